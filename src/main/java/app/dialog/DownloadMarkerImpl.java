package app.dialog;

/**
 * The download progress dialog's owner, for its cancel button.
 */
public class DownloadMarkerImpl implements DownloadMarker {

    public final UpdateDownloader this$0;

    public DownloadMarkerImpl(UpdateDownloader updateDownloader) {
        this$0 = updateDownloader;
    }
}
