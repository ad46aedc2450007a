/*
 * Shows a double-tap seek overlay over a Media3 PlayerView: taps in the left 35% of the view's
 * width rewind and taps beyond 65% fast-forward, each by fastForwardDuration milliseconds. A
 * gesture source calls onDoubleTapProgressUp once per tap. The first side tap disables the
 * controller and makes the overlay visible, and later taps on the same side add to a running
 * seconds label while each one seeks the player. When the circle animation ends, performAtEnd
 * hides the overlay, re-enables the controller and stops both arrow animations. Taps are ignored
 * until setPlayer and setPlayerView have been called.
 */
package com.mirevio.bongoplayerlib.custom_overlay.overlays

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import app.databinding.DoubleTapOverlayBinding
import saas.ott.smarttv.R
import app.player2.CustomPlayerView
import com.mirevio.bongoplayerlib.custom_overlay.views.CircleClipTapView
import gesture.input.DoubleTapListener

/**
 * The context is force-unwrapped for the ConstraintLayout constructor, so a null Context fails at
 * construction.
 */
class DoubleTapOverlay(
    context: Context?,
    attributeSet: AttributeSet?
) :
    ConstraintLayout(context!!, attributeSet),
    DoubleTapListener {

    private var playerView: PlayerView? = null
    private var player: Player? = null

    /**
     * Running total shown in the active side's label: it resets to 0 when that side first becomes
     * visible and rises by fastForwardDuration / 1000 per tap, e.g. three right taps at 10000 ms
     * show "30 seconds".
     */
    private var seekSeconds: Int = 0

    // Seek step in milliseconds; may be overridden by the ffrDuration attribute below.
    private var fastForwardDuration: Int = 10000

    private val binding: DoubleTapOverlayBinding
    private val tapCircleView: CircleClipTapView
    private val forwardTextView: TextView?
    private val rewindTextView: TextView?

    private val forwardAnimation: AnimationDrawable
    private val rewindAnimation: AnimationDrawable

    init {
        // Inflating with attachToParent true makes the layout's views children of this
        // ConstraintLayout.
        binding = DoubleTapOverlayBinding.inflate(LayoutInflater.from(context), this, true)
        tapCircleView = binding.circleClipTapView
        forwardTextView = binding.textviewForward
        rewindTextView = binding.textviewRewind
        forwardAnimation =
            ContextCompat.getDrawable(this.context, R.drawable.double_tap_forward_animation) as AnimationDrawable
        rewindAnimation =
            ContextCompat.getDrawable(this.context, R.drawable.double_tap_rewind_animation) as AnimationDrawable
        // Setting the animation lists as top compound drawables makes the arrows animate above
        // each label; they are started on the first side tap and stopped in performAtEnd.
        forwardTextView!!.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            forwardAnimation,
            null,
            null
        )
        rewindTextView!!.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            rewindAnimation,
            null,
            null
        )
        // XML attributes override the defaults; without an AttributeSet, the run block applies the
        // same fallbacks of 650 ms animation, 800 ms visibility, and the arc size and color
        // resources.
        attributeSet?.let {
            val typedArray =
                this.context.obtainStyledAttributes(attributeSet, R.styleable.DoubleTapOverlay, 0, 0)
            // Init custom attributes.
            typedArray.getResourceId(R.styleable.DoubleTapOverlay_double_tap_overlay_playerView, -1)

            tapCircleView.animationDuration =
                typedArray.getInt(R.styleable.DoubleTapOverlay_double_tap_overlay_animationDuration, 650)
                    .toLong()
            tapCircleView.circleAnimator?.setDuration(
                typedArray.getInt(R.styleable.DoubleTapOverlay_double_tap_overlay_visibilityDuration, 800)
                    .toLong()
            )
            // Sets the seek step in ms; each tap adds its whole seconds to the label, e.g. 15000
            // adds 15.
            fastForwardDuration = typedArray.getInt(R.styleable.DoubleTapOverlay_double_tap_overlay_ffrDuration, 10000)
            tapCircleView.arcSize = typedArray.getDimensionPixelSize(
                R.styleable.DoubleTapOverlay_double_tap_overlay_arcSize,
                this.context.resources.getDimensionPixelSize(R.dimen.double_tap_overlay_arc_size)
            )
            tapCircleView.circleColor = typedArray.getColor(
                R.styleable.DoubleTapOverlay_double_tap_overlay_tapCircleColor,
                ContextCompat.getColor(
                    this.context,
                    R.color.double_tap_overlay_tap_circle_color
                )
            )
            tapCircleView.circleBackgroundColor = typedArray.getColor(
                R.styleable.DoubleTapOverlay_double_tap_overlay_backgroundCircleColor,
                ContextCompat.getColor(
                    this.context,
                    R.color.double_tap_overlay_background_circle_color
                )
            )
            // Returns the TypedArray to its pool, so every attribute read must come before this
            // call.
            typedArray.recycle()
        } ?: run {
            tapCircleView.animationDuration = 650
            tapCircleView.circleAnimator?.setDuration(800)
            tapCircleView.arcSize =
                this.context.resources.getDimensionPixelSize(R.dimen.double_tap_overlay_arc_size)
            tapCircleView.circleColor =
                ContextCompat.getColor(
                    this.context,
                    R.color.double_tap_overlay_tap_circle_color
                )
            tapCircleView.circleBackgroundColor =
                ContextCompat.getColor(this.context,
                    R.color.double_tap_overlay_background_circle_color)
        }

        // Called when the circle animation finishes. It shows the controller again only when the
        // player is paused (playWhenReady false), and it resets both containers to INVISIBLE so
        // the next side tap starts a new count.
        tapCircleView.performAtEnd = {
            visibility = View.GONE
            playerView?.useController = true
            if (!player?.playWhenReady!!) {
                playerView?.showController()
            }
            binding?.rewindContainer?.visibility = View.INVISIBLE
            binding?.forwardContainer?.visibility = View.INVISIBLE
            forwardAnimation.stop()
            rewindAnimation.stop()
        }
    }

    fun setPlayer(player: Player) {
        this.player = player
    }

    fun setPlayerView(styledPlayerView: PlayerView) {
        playerView = styledPlayerView
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDoubleTapProgressUp(x: Float, y: Float) {
        Log.d(".DoubleTapOverlay", "onDoubleTapProgressUp: "+x)
        // Returns early while no player or player view has been set.
        if (player?.currentPosition == null) return
        if (playerView?.width == null) return

        // A 500 ms margin: a left tap within the first half second, or a right tap within the last
        // half second of the duration, does nothing; e.g. at position 300 ms a rewind tap is
        // ignored.
        val timeLimit = 500

        player?.let {
            val currentPos = it.currentPosition

            if (x < playerView?.width!! * 0.35 && currentPos <= timeLimit) return
            // don't show user interface if player is playing near her starting position.

            if (x > playerView?.width!! * 0.65 && (currentPos >= player?.duration?.minus(timeLimit)!!))
                return
            // don't show user interface if player is playing near her ending position.
        }

        // Only a side tap can open the overlay; a middle tap while it is hidden does nothing, and
        // opening turns off useController so the controller stays hidden while seeking.
        if (visibility != View.VISIBLE) {
            if (
                !(x < playerView?.width!! * 0.35
                        || x > playerView?.width!! * 0.65)
            )
                return
            playerView?.useController = false
            visibility = View.VISIBLE
        }


        // With a width of 1000 px, x < 350 rewinds, x > 650 fast-forwards, and anything in between
        // takes the last branch.
        if (x < playerView?.width!! * 0.35) {
            if (binding?.rewindContainer?.visibility != View.VISIBLE) {
                seekSeconds = 0 //if not visible yet then reset the value
                binding?.forwardContainer?.visibility = View.INVISIBLE
                binding?.rewindContainer?.visibility = View.VISIBLE
                rewindAnimation.start()
            }
            // The ripple is restarted and moved to the tap point through the callback passed to
            // resetAnimation.
            tapCircleView?.resetAnimation {
                tapCircleView?.updatePosition(x, y)
            }
            seekSeconds += (fastForwardDuration / 1000)
            rewindTextView?.text = "$seekSeconds seconds"

            // Each seek is taken from the player's current position, not from a stored target, and
            // seekToPosition clamps the result at 0.
            seekToPosition(player?.currentPosition?.minus(fastForwardDuration)!!)
        } else if (x > playerView?.width!! * 0.65) {
            if (binding?.forwardContainer?.visibility != View.VISIBLE) {
                seekSeconds = 0

                binding?.rewindContainer?.visibility = View.INVISIBLE
                binding?.forwardContainer?.visibility = View.VISIBLE
                forwardAnimation.start()
            }
            tapCircleView?.resetAnimation {
                tapCircleView?.updatePosition(x, y)
            }
            seekSeconds += (fastForwardDuration / 1000)
            forwardTextView?.text = "$seekSeconds seconds"

            seekToPosition(player?.currentPosition?.plus(fastForwardDuration)!!)
        } else {
            // A middle tap while the overlay is visible cancels a CustomPlayerView's tap window
            // and ends the circle animation at once.
            if (playerView is CustomPlayerView)
                (playerView as CustomPlayerView).cancelTapWindow()
            tapCircleView?.circleAnimator?.end()
        }
    }

    /**
     * Clamps the target to the range from 0 to duration: e.g. 4000 minus 10000 gives -6000, which
     * seeks to 0, and a target past the end seeks to the duration. Only an in-range seek starts
     * the CustomPlayerView tap window.
     */
    fun seekToPosition(newPosition: Long) {
        Log.d(".DoubleTapOverlay","seekToPosition: newPosition = $newPosition, duration = ${player?.duration}")
        if (newPosition <= 0) { //if min pos is achieved, stop on that position
            player?.seekTo(0L)
            return
        }
        player?.let {
            val duration = it.duration
            if (newPosition >= duration) { //if max pos is achieved, stop on that position
                player?.seekTo(duration)
                return
            }
        }
        if (playerView is CustomPlayerView)
            (playerView as CustomPlayerView).startTapWindow()
        player?.seekTo(newPosition)
    }

    companion object
}
