/*
 * Callback contract for touch movement, with its event and distance, and for release.
 */
package gesture.input;

import android.view.MotionEvent;

public interface TouchEventListener {

    void onTouchMove(MotionEvent event, float distance);

    void onTouchUp();
}
