package app.download;

import android.net.Uri;
import android.util.Log;

import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadCursor;
import androidx.media3.exoplayer.offline.DownloadRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tracks the downloads of a media3 DownloadManager by URI, so the player can play a downloaded
 * copy in place of the stream.
 */
public class DownloadTracker {

    /**
     * Told whenever the set of downloads changes.
     */
    public interface Listener {
        void onDownloadsChanged();
    }

    public final HashMap<Uri, Download> downloads = new HashMap<>();
    public final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    public final androidx.media3.exoplayer.offline.DownloadManager downloadManager;
    public DownloadManager.DownloadChangeListener downloadCallback;
    public boolean adsEnabled;

    public DownloadTracker(androidx.media3.exoplayer.offline.DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
        if (downloadManager != null) {
            downloadManager.addListener(new DownloadTrackerListener(this));
            loadDownloads();
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * A download change listener becomes the tracker's download callback.
     */
    public void addListener(DownloadManager.DownloadChangeListener callback) {
        this.downloadCallback = callback;
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    public boolean isDownloaded(Uri uri) {
        Download download = downloads.get(uri);
        return download != null && download.state == Download.STATE_COMPLETED;
    }

    /**
     * The request of a download of this URI that has not failed, or null.
     */
    public DownloadRequest getDownloadRequest(Uri uri) {
        Download download = downloads.get(uri);
        return download != null && download.state != Download.STATE_FAILED ? download.request : null;
    }

    private void loadDownloads() {
        try (DownloadCursor cursor = downloadManager.getDownloadIndex().getDownloads()) {
            while (cursor.moveToNext()) {
                Download download = cursor.getDownload();
                downloads.put(download.request.uri, download);
            }
        } catch (IOException e) {
            Log.w("DownloadTracker", "Failed to query downloads", e);
        }
    }
}
