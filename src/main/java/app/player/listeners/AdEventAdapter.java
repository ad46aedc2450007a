/*
 * Relays each IMA ad event first to the ad-analytics adapter it extends, then to the controller's
 * playback listener, so analytics always sees an event before the app does.
 */
package app.player.listeners;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.npaw.analytics.video.ads.AdAdapter;
import com.npaw.ima.ImaAdapter;

import app.player.PlayerController;
import player.events.PlaybackListener;

public final class AdEventAdapter extends ImaAdapter {
    public final PlayerController player;

    /**
     * The insertion type goes straight to the superclass; the controller is kept only to reach its
     * listener.
     */
    public AdEventAdapter(final PlayerController adapter, final AdAdapter.InsertionType insertionType) {
        super(insertionType);
        this.player = adapter;
    }

    @Override
    public final void onAdEvent(final AdEvent adEvent) {
        super.onAdEvent(adEvent);
        final PlaybackListener playbackListener = this.player.playbackListener;
        // The listener is optional and is skipped when unset.
        if (playbackListener != null) {
            playbackListener.onAdEvent(adEvent);
        }
        this.player.getClass();
    }
}
