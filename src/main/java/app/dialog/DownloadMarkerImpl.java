/*
 * Holds an UpdateDownloader in a final field and has no behaviour of its own.
 */
package app.dialog;

/**
 * The download progress dialog's owner, for its cancel button.
 */
public class DownloadMarkerImpl implements DownloadMarker {

    public final UpdateDownloader downloader;

    public DownloadMarkerImpl(UpdateDownloader updateDownloader) {
        downloader = updateDownloader;
    }
}
