/*
 * Handles a download dialog's cancel button. When a callback is given it must be a
 * DownloadMarkerImpl, and its downloader's running task is cancelled with interruption. The dialog
 * is dismissed in every case.
 */
package app.dialog;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

public final class CancelTaskClickListener
        implements View.OnClickListener {
    public final DownloadMarker callback;
    public final Dialog dialog;

    public CancelTaskClickListener(DownloadMarker downloadMarker, Dialog dialog) {
        this.callback = downloadMarker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View paramView) {
        if (this.callback != null) {
            UpdateDownloader updateDownloader = ((DownloadMarkerImpl) this.callback).downloader;
            AsyncTask downloadTask = updateDownloader.downloadTask;
            // Only a running task is cancelled; pending or finished tasks are left alone.
            if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                updateDownloader.downloadTask.cancel(true);
            }
        }
        this.dialog.dismiss();
    }
}
