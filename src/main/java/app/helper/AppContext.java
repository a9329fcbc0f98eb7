/*
 * Holds the Activity as a plain Context in a public, reassignable field.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;

/**
 * The screen's context, kept by BaseActivity for the views it inflates.
 */
public class AppContext {

    public Context context;

    public AppContext(Activity activity) {
        this.context = activity;
    }
}
