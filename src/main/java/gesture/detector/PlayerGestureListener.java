package gesture.detector;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.player2.CustomPlayerView;
import gesture.input.DoubleTapListener;

/**
 * Gestures on a CustomPlayerView: a single tap toggles the controller, a double tap (and every
 * further tap inside the tap window) goes to the view's DoubleTapListener, and a mainly vertical
 * scroll hands the following moves to the view's scroll listener.
 */
public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final CustomPlayerView playerView;

    public PlayerGestureListener(CustomPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (playerView.isTapPending()) {
            DoubleTapListener listener = playerView.getPlayerDoubleTapListener();
            if (listener != null) {
                listener.onDoubleTapProgressDown(e.getX(), e.getY());
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Inside the tap window each tap counts as one more seek step.
        if (playerView.isTapPending()) {
            DoubleTapListener listener = playerView.getPlayerDoubleTapListener();
            if (listener != null) {
                listener.onDoubleTapProgressUp(e.getX(), e.getY());
            }
            return true;
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (playerView.isTapPending()) return true;
        if (!playerView.getUseController()) return false;
        if (playerView.isControllerFullyVisible()) {
            playerView.hideController();
        } else {
            playerView.showController();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        DoubleTapListener listener = playerView.getPlayerDoubleTapListener();
        if (listener == null) return false;
        if (!playerView.isTapPending()) {
            playerView.startTapWindow();
            listener.onDoubleTapStarted(e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        DoubleTapListener listener = playerView.getPlayerDoubleTapListener();
        if (listener == null) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_UP && playerView.isTapPending()) {
            listener.onDoubleTapProgressUp(e.getX(), e.getY());
            return true;
        }
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Only a mainly vertical drag with a scroll listener and a player starts the scroll state.
        if (playerView.getPlayerScrollListener() == null || playerView.getPlayer() == null) return false;
        if (Math.abs(distanceY) <= Math.abs(distanceX)) return false;
        playerView.setScrollGestureActive(true);
        playerView.setLastTouchY(e2.getY());
        return true;
    }
}
