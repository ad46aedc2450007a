package app.download;

/**
 * Callback types of the app's download handling.
 */
public final class DownloadManager {
    private DownloadManager() {
    }

    /**
     * Told about every change or removal of a download.
     */
    public interface DownloadChangeListener {
        void onDownloadChanged(androidx.media3.exoplayer.offline.DownloadManager downloadManager,
                               androidx.media3.exoplayer.offline.Download download);
    }
}
