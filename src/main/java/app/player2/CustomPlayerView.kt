/*
 * Routes touches to a gesture detector or, while a scroll gesture is active, to the scroll
 * listener as per-move vertical deltas. A separate tap window, opened by startTapWindow and closed
 * by timeout or cancelTapWindow, tracks a pending double tap and ends it with onDoubleTapEnd.
 */
package app.player2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat
import androidx.media3.ui.PlayerView
import gesture.detector.PlayerGestureListener
import gesture.input.DoubleTapListener
import gesture.input.TouchEventListener

abstract class CustomPlayerView(context: Context?, attrs: AttributeSet?) : PlayerView(context!!, attrs) {

    var playerScrollListener: TouchEventListener? = null
    var playerDoubleTapListener: DoubleTapListener? = null

    var isTapPending = false
        private set
    /**
     * Set from outside this class; the class itself only clears it when the scroll gesture ends.
     */
    var isScrollGestureActive = false
    /**
     * Must hold the Y of the previous event before moves arrive, because each move is measured
     * from it.
     */
    var lastTouchY = 0f

    private val handler = Handler()
    /**
     * Runs when the tap window expires without being cancelled or restarted.
     */
    private val dismissRunnable =
        Runnable {
            Log.d(".CustomPlayerView", "Runnable called")
            isTapPending = false
            playerDoubleTapListener?.onDoubleTapEnd()
        }

    private val doubleTapTimeoutMs = 650L

    private val gestureDetector = GestureDetectorCompat(context!!, PlayerGestureListener(this))

    fun cancelTapWindow() {

        handler.removeCallbacks(dismissRunnable)
        isTapPending = false
        playerDoubleTapListener?.onDoubleTapEnd()
    }

    fun setDoubleTapListener(listener: DoubleTapListener?) {

        // A null listener is ignored, so the current one stays.
        listener?.let { playerDoubleTapListener = it }
    }

    fun startTapWindow() {

        isTapPending = true
        // Removing first makes each call restart the full 650 ms window instead of stacking
        // timers.
        handler.removeCallbacks(dismissRunnable)
        handler.postDelayed(dismissRunnable, doubleTapTimeoutMs)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (!isScrollGestureActive) {
            gestureDetector?.onTouchEvent(event)
        } else {

            if (player != null) {

                when (event.action) {

                    MotionEvent.ACTION_MOVE -> {

                        val currentY = event.y
                        // Positive when the finger moves up: lastTouchY 500 and y 480 give 20.
                        val rawDy = lastTouchY - currentY
                        if (rawDy != 0f) {
                            playerScrollListener?.onTouchMove(event, rawDy)
                            lastTouchY = event.y
                        }
                    }

                    MotionEvent.ACTION_UP -> {

                        playerScrollListener?.onTouchUp()
                        isScrollGestureActive = false
                    }
                }
            } else {

                // With no player, any event ends the scroll gesture.
                playerScrollListener?.onTouchUp()
                isScrollGestureActive = false
            }
        }
        return true
    }
}
