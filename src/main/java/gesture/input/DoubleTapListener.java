package gesture.input;

/**
 * Receives double-tap phases: start point, upward or downward movement with distance, and end.
 */
public interface DoubleTapListener {
    /**
     * Called when a double tap starts.
     */
    default void onDoubleTapStarted(float touchPointX, float touchPointY) {
    }

    /**
     * Called while a double tap moves up.
     */
    default void onDoubleTapProgressUp(float x, float distance) {
    }

    /**
     * Called while a double tap moves down.
     */
    default void onDoubleTapProgressDown(float x, float distance) {
    }

    /**
     * Called when the double tap ends.
     */
    default void onDoubleTapEnd() {
    }

    /**
     * Static no-op defaults; they never call the listener, so nothing is forwarded through them.
     */
    abstract class DoubleTapAdapter {
        public static void onDoubleTapStarted(DoubleTapListener doubleTapListener, float x, float y) {
        }

        public static void onDoubleTapProgressUp(DoubleTapListener doubleTapListener, float x, float distance) {
        }

        public static void onDoubleTapProgressDown(DoubleTapListener doubleTapListener, float x, float distance) {
        }

        public static void onDoubleTapFinished(DoubleTapListener doubleTapListener) {
        }
    }
}
