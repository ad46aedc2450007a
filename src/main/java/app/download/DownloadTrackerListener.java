/*
 * Keeps the tracker's download map in step with download manager events. Each change or removal is
 * first passed to the tracker's optional callback. It is then applied to the map, keyed by request
 * URI, and finally announced to every registered tracker listener.
 */
package app.download;

import androidx.media3.exoplayer.offline.Download;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Forwards download manager events to the download tracker and its listeners.
 */
public final class DownloadTrackerListener implements androidx.media3.exoplayer.offline.DownloadManager.Listener {

    public final DownloadTracker tracker;

    public DownloadTrackerListener(DownloadTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onDownloadChanged(androidx.media3.exoplayer.offline.DownloadManager downloadManager, Download download, final Exception finalException) {
        // The callback runs before the map update, so it still sees the previous entry for this
        // URI.
        DownloadManager.DownloadChangeListener callback = tracker.downloadCallback;
        if (callback != null) {
            callback.onDownloadChanged(downloadManager, download);
        }

        tracker.downloads.put(download.request.uri, download);

        // Listeners are notified after the map changes, so they read the new state. Iterating the
        // copy-on-write set walks a snapshot, which lets a listener unregister itself mid-loop.
        for (DownloadTracker.Listener listener
                : (CopyOnWriteArraySet<DownloadTracker.Listener>) tracker.listeners) {
            listener.onDownloadsChanged();
        }
    }

    @Override
    public final void onDownloadRemoved(androidx.media3.exoplayer.offline.DownloadManager downloadManager, Download download) {
        // Removals are reported through the same onDownloadChanged callback as changes.
        DownloadManager.DownloadChangeListener callback = tracker.downloadCallback;
        if (callback != null) {
            callback.onDownloadChanged(downloadManager, download);
        }

        tracker.downloads.remove(download.request.uri);

        for (DownloadTracker.Listener listener
                : (CopyOnWriteArraySet<DownloadTracker.Listener>) tracker.listeners) {
            listener.onDownloadsChanged();
        }
    }
}
