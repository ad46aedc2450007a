package timebar;

/**
 * A seek bar whose scrub gestures can be listened to.
 */
public interface TimeBar {

    void addListener(OnScrubListener listener);

    interface OnScrubListener {
        void onScrubStart(TimeBar timeBar);

        void onScrubMove(TimeBar timeBar, int position, boolean fromUser);

        void onScrubStop(TimeBar timeBar);
    }
}
