/*
 * Reacts to time-bar position changes by pausing playback. When thumbnails and preview are
 * enabled, it also loads the preview image for that position into the player's preview thumbnail
 * view with Glide.
 */
package app.player.listeners;

import androidx.media3.common.Player;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.player.PlayerController;
import timebar.PositionListener;

public final class PositionUpdater implements PositionListener {
    public final PlayerController player;

    public PositionUpdater(PlayerController playerController) {
        this.player = playerController;
    }

    @Override
    public final void onPositionChanged(long position, long bufferedPosition) {
        // Without a thumbnail view there is nothing to update, so playback is left untouched too.
        if (this.player.previewThumb == null) {
            return;
        }

        Player player = this.player.player;
        if (player != null && player.isPlaying()) {
            this.player.player.setPlayWhenReady(false);
        }

        if (this.player.thumbnailsEnabled && this.player.previewTimeBar.isPreviewEnabled()) {
            String previewUrl = this.player.getPreviewUrl(position);
            // A null URL loads nothing, leaving the previous image in place.
            if (previewUrl != null) {
                Glide.with(this.player.previewThumb)
                        .load(previewUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(this.player.previewThumb);
            }
        }
    }
}
