/*
 * Extends the media3 time bar so that its own scrub events are passed on to listeners of a second
 * time-bar interface. During a scrub, each new position is handed to a preview loader together
 * with the last buffered position. The loader is called only when previews are enabled, playback
 * has been marked ready and a loader is set.
 */
package com.mirevio.bongoplayerlib.custom_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.TimeBar;

import java.util.concurrent.CopyOnWriteArraySet;

import timebar.PositionListener;

/**
 * A DefaultTimeBar that, while previews are enabled, tells its preview loader each scrub
 * position so a thumbnail for it can be shown.
 */
public class PreviewTimeBar extends DefaultTimeBar implements TimeBar.OnScrubListener, timebar.TimeBar {
    /**
     * A copy-on-write set ignores duplicate listeners and lets a listener add another while events
     * are being sent out.
     */
    private final CopyOnWriteArraySet<timebar.TimeBar.OnScrubListener> scrubListeners = new CopyOnWriteArraySet<>();
    private PositionListener previewLoader;
    private boolean previewEnabled = true;
    private boolean playbackReady;
    private long bufferedPosition;

    public PreviewTimeBar(Context context) {
        this(context, null);
    }

    public PreviewTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers the bar for its own scrub events, so the three onScrub methods below run on
        // each gesture.
        addListener(this);
    }

    /** Also told the scrub gestures, with positions in milliseconds. */
    @Override
    public void addListener(timebar.TimeBar.OnScrubListener listener) {
        scrubListeners.add(listener);
    }

    public void setPreviewLoader(PositionListener previewLoader) {
        this.previewLoader = previewLoader;
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    /** Called once the player is ready and playing; scrub previews load from then on. */
    public void onPlaybackReady() {
        playbackReady = true;
    }

    public boolean isPlaybackReady() {
        return playbackReady;
    }

    @Override
    public void setBufferedPosition(long bufferedPosition) {
        super.setBufferedPosition(bufferedPosition);
        // Kept so loadPreview can pass how far the media has buffered along with the scrub
        // position.
        this.bufferedPosition = bufferedPosition;
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
        for (timebar.TimeBar.OnScrubListener listener : scrubListeners) {
            listener.onScrubStart(this);
        }
        loadPreview(position);
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        for (timebar.TimeBar.OnScrubListener listener : scrubListeners) {
            listener.onScrubMove(this, (int) position, true);
        }
        loadPreview(position);
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        for (timebar.TimeBar.OnScrubListener listener : scrubListeners) {
            listener.onScrubStop(this);
        }
    }

    private void loadPreview(long position) {
        // Before onPlaybackReady is called, or after setPreviewEnabled(false), scrubbing moves the
        // bar but loads no preview.
        if (previewEnabled && playbackReady && previewLoader != null) {
            previewLoader.onPositionChanged(position, bufferedPosition);
        }
    }
}
