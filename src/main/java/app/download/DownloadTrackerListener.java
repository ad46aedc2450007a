package app.download;

import androidx.media3.exoplayer.offline.c_2;
import androidx.media3.exoplayer.offline.k_2;
import androidx.media3.exoplayer.offline.m_2;
import androidx.media3.exoplayer.scheduler.Requirements;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Forwards download manager events to the download tracker and its listeners.
 */
public final class DownloadTrackerListener implements k_2.d_2 {

    public final DownloadTracker tracker;

    public DownloadTrackerListener(DownloadTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onDownloadChanged(k_2 downloadManager, c_2 download, final Exception finalException) {
        // Read once so the null check and the call use the same callback.
        DownloadTracker.DownloadCallback callback = tracker.downloadCallback;
        if (callback != null) {
            callback.onDownloadChanged(downloadManager, download);
        }

        // The callback runs before the downloads entry is updated. Listeners run after it, so they
        // see the new entry.
        tracker.downloads.put(download.a.d, download);

        for (DownloadTracker.DownloadsChangedListener listener
                : (CopyOnWriteArraySet<DownloadTracker.DownloadsChangedListener>) tracker.listeners) {
            listener.onDownloadsChanged();
        }
    }

    @Override
    public final void onDownloadRemoved(k_2 downloadManager, c_2 download) {
        DownloadTracker.DownloadCallback callback = tracker.downloadCallback;
        if (callback != null) {
            // Removal is reported through the same onDownloadChanged callback as changes.
            callback.onDownloadChanged(downloadManager, download);
        }

        tracker.downloads.remove(download.a.d);

        for (DownloadTracker.DownloadsChangedListener listener
                : (CopyOnWriteArraySet<DownloadTracker.DownloadsChangedListener>) tracker.listeners) {
            listener.onDownloadsChanged();
        }
    }

    @Override
    public void onDownloadsPausedChanged(k_2 downloadManager, boolean downloadsPaused) {
        // The remaining events are passed to m_2 statics with this listener as the first argument.
        m_2.c(this, downloadManager, downloadsPaused);
    }

    @Override
    public void onIdle(k_2 downloadManager) {
        m_2.d(this, downloadManager);
    }

    @Override
    public void onInitialized(k_2 downloadManager) {
        m_2.e(this, downloadManager);
    }

    @Override
    public void onRequirementsStateChanged(k_2 downloadManager, Requirements requirements, int notMetRequirements) {
        m_2.f(this, downloadManager, requirements, notMetRequirements);
    }

    @Override
    public void onWaitingForRequirementsChanged(k_2 downloadManager, boolean waitingForRequirements) {
        m_2.g(this, downloadManager, waitingForRequirements);
    }
}
