/*
 * Reacts to player callbacks by updating the shared PlayerController's overlays, progress updates,
 * retry counter and track state, and forwards lifecycle events to its playbackListener and
 * analyticsManager. Playback state drives most of the work. Buffering hides the controls, ready
 * restores the overlays and clears the error overlay and retry count, and ended hides the
 * overlays, stops the progress runnable and reports completion. Errors are handled here only for
 * falling behind the live window; PlaybackErrorMessageProvider supplies the message for other
 * errors and counts its retries in the same pendingIndex.
 */
package app.player;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;

import java.util.List;

import saas.ott.smarttv.R;

public final class PlayerListener implements Player.Listener {

    public final PlayerController playerView;


    public PlayerListener(PlayerController playerView) {
        this.playerView = playerView;
    }


    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY) {
            // The preview time bar is told only when the player is ready with play-when-ready set.
            if (playerView.player.getPlayWhenReady()) {
                if (playerView.previewTimeBar != null) {
                    playerView.previewTimeBar.onPlaybackReady();
                }
            }
        }
        if (state == Player.STATE_IDLE) {
            if (playerView.playbackListener != null) {
                playerView.playbackListener.onIdle();
            }
        } else if (state == Player.STATE_BUFFERING) {
            if (playerView.playerView != null) {
                playerView.playerView.hideController();
            }
            if (playerView.playbackListener != null) {
                playerView.playbackListener.onBuffering();
            }
        } else if (state == Player.STATE_READY) {
            // overlaysHidden keeps the primary and secondary overlays hidden even after playback
            // becomes ready.
            if (!playerView.overlaysHidden) {
                if (playerView.primaryOverlay != null) {
                    playerView.primaryOverlay.setVisibility(View.VISIBLE);
                }
                if (playerView.secondaryOverlay != null) {
                    playerView.secondaryOverlay.setVisibility(View.VISIBLE);
                }
            }
            if (playerView.errorOverlay != null) {
                playerView.errorOverlay.setVisibility(View.GONE);
            }
            if (playerView.playbackListener != null) {
                playerView.playbackListener.onReady();
                // Report the start only when playing from the beginning
                if (playerView.player != null && playerView.player.getCurrentPosition() <= 0L && playerView.player.getPlayWhenReady()) {
                    playerView.playbackListener.onStart();
                }
            }
            playerView.setResumeOffset(10);
            // Reaching ready ends a run of failures: the counter that the error provider checks
            // against 5 is reset, so a later failure gets a fresh set of retries.
            playerView.pendingIndex = 0;
        } else if (state == Player.STATE_ENDED) {
            if (playerView.primaryOverlay != null) {
                playerView.primaryOverlay.setVisibility(View.GONE);
            }
            if (playerView.secondaryOverlay != null) {
                playerView.secondaryOverlay.setVisibility(View.GONE);
            }
            if (playerView.playbackListener != null) {
                playerView.playbackListener.onEnded();
            }
            if (playerView.analyticsManager != null) {
                playerView.analyticsManager.onComplete();
            }
            if (playerView.handler != null) {
                // Progress updates stop at the end; onIsPlayingChanged restarts them through
                // startProgressUpdates once playback is playing again.
                playerView.handler.removeCallbacks(playerView.progressRunnable);
            }
        }
    }


    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            if (playerView.playbackListener != null) {
                playerView.playbackListener.onResume();
            }
            playerView.startProgressUpdates();

        } else {
            if (playerView.playbackListener != null) {
                playerView.playbackListener.onPause();
            }
        }
    }

    @Override
    public void onTracksChanged(@NonNull Tracks tracks) {
        if (playerView.subtitleSettingEnabled) {
            // Subtitles are refreshed on every tracks event, before the identity check below, so
            // they stay current even when the rest of the method is skipped.
            PlayerController.updateSubtitles(playerView, tracks);
        }
        // Update the UI if tracks were changed.
        if (tracks == playerView.tracks) {
            return;
        }
        // These checks run only for a new Tracks instance, since the comparison above is by
        // reference; each missing type shows its own error, and if both are missing the audio
        // error comes second.
        if (!tracks.isTypeSupported(C.TRACK_TYPE_VIDEO)) {
            playerView.showError(R.string.error_unsupported_video);
        }
        if (!tracks.isTypeSupported(C.TRACK_TYPE_AUDIO)) {
            playerView.showError(R.string.error_unsupported_audio);
        }
        // Stored so that a repeat delivery of the same instance is skipped above, then
        // setLowestTrack runs.
        playerView.tracks = tracks;
        playerView.setLowestTrack();
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        //retry if the source fell behind the live window
        if (error.errorCode == 1002) {
            // Seeking to the default position comes before prepare() so loading restarts at that
            // position; other error codes get no handling here.
            playerView.player.seekToDefaultPosition();
            playerView.player.prepare();
        }
    }

    @Override
    public void onCues(List cues) {}
}
