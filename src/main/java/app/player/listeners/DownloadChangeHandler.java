/*
 * Listens for download changes on behalf of a PlayerController; onDownloadChanged receives the
 * Media3 DownloadManager and Download but reacts to neither of them.
 */
package app.player.listeners;

import app.download.DownloadManager;
import app.player.PlayerController;

public final class DownloadChangeHandler implements DownloadManager.DownloadChangeListener{

    public final PlayerController player;

    public DownloadChangeHandler(PlayerController playerController) {
        this.player = playerController;
    }

    @Override
    public final void onDownloadChanged(androidx.media3.exoplayer.offline.DownloadManager downloadManager,
            androidx.media3.exoplayer.offline.Download download) {
        // Nothing to do when a download changes.
    }
}
