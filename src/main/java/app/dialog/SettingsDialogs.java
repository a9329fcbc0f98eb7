/*
 * Groups static nested host classes. The private constructor means the outer class is never
 * instantiated.
 */
package app.dialog;

import android.content.Context;
import android.widget.TextView;

/**
 * The settings' dialogs' hosts.
 */
public final class SettingsDialogs {

    private SettingsDialogs() {
    }

    /**
     * The recording folder picker's host: the label that shows the chosen folder.
     */
    public static class RecordingPathHost implements PathPickerHost {
        /**
         * Holds a label view and a context, both fixed at construction.
         */
        public final TextView pathLabel;
        public final Context context;

        public RecordingPathHost(Context context, TextView pathLabel) {
            this.context = context;
            this.pathLabel = pathLabel;
        }
    }
}
