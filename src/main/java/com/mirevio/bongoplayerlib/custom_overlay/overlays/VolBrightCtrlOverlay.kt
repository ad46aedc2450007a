/*
 * Turns vertical touch drags into screen brightness and music volume changes, and shows a rounded
 * progress bar with optional value text for whichever one is being changed. configure must run
 * first: it finds the hosting Activity, reads the saved brightness and the current stream volume,
 * and seeds the 0 to 100 bar values. Each onTouchMove cancels the pending hide and sends the drag
 * to the brightness handler (left half of the display) or the volume handler (right half). Those
 * handlers collect pixels into whole bar steps, clamp the bar, update the views and apply the
 * result to the window or the AudioManager. onTouchUp and onKeyUp post a delayed hide through a
 * shared Handler and Runnable.
 */
package com.mirevio.bongoplayerlib.custom_overlay.overlays

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.media.AudioManager
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.media3.ui.PlayerView

import saas.ott.smarttv.R

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar

import androidx.viewbinding.ViewBindings
import databinding.BrightVolViews
import display.DisplayUtils
import gesture.input.TouchEventListener
import math.VolumeMath
import settings.prefs.PlayerPreferences

class VolBrightCtrlOverlay(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet), TouchEventListener {
    var audioManager: AudioManager? = null

    /**
     * Placeholder divisor used only until configure reads the real maximum of STREAM_MUSIC when
     * volume is enabled.
     */
    var maxSystemVolume : Int = 15

    var currentSystemVolume : Int = 0

    private var brightnessEnabled : Boolean = false

    private var volumeEnabled : Boolean = false

    private var playerView : PlayerView? = null

    /**
     * Milliseconds the overlay stays visible after a touch up; the XML attribute overrides it,
     * with 500 as its default as well.
     */
    private var visibilityDuration : Long = 500L

    private val hideHandler = Handler()

    /**
     * Inside this lambda, this is the overlay instance, so the posted task hides this view.
     */
    private val hideRunnable = Runnable { hideOverlay(this) }

    private val volumeBarMax = 100

    private val brightnessBarMax = 100

    private val volumeProgressScale = 100

    /**
     * Leftover drag pixels, as a magnitude only, that have not yet added up to a full bar step.
     */
    private var volumeScrollAccum : Int = 0

    private var brightnessScrollAccum : Int = 0

    var activity : Activity? = null

    /**
     * Assigned only when all four child views are found, because init throws otherwise, so it is
     * never null after construction.
     */
    val views : BrightVolViews?
    var showCenterProgressValue = false


    // For storing the progress values of the text views
    var volumeProgress : Int = 0
    /**
     * Both values are bar units from 0 to 100, and each scroll step starts from them.
     */
    var brightnessProgress : Int = 0


    var preferences: PlayerPreferences? = null

    init {
        val mInflater = LayoutInflater.from(context)
        // The layout is inflated without attaching and then added as the only child, so all
        // lookups below search that child.
        val view = mInflater.inflate(
            R.layout.volume_brightness_overlay,
            parent as ViewGroup?, false
        ) as RelativeLayout
        addView(view)

        // Initializing brightness views
        val brightnessBar = ViewBindings.findChildViewById<View>(view, R.id.brightness_progress_bar) as RoundCornerProgressBar?
        val brightnessText = ViewBindings.findChildViewById<View>(view, R.id.brightness_progress_value_tv) as TextView?


        val volumeBar = ViewBindings.findChildViewById<View>(view, R.id.volume_progress_bar) as RoundCornerProgressBar?
        val volumeText = ViewBindings.findChildViewById<View>(view, R.id.volume_progress_value_tv) as TextView?
        if (brightnessBar != null && brightnessText != null && volumeBar != null && volumeText != null) {
            views = BrightVolViews(
                view,
                brightnessBar,
                brightnessText,
                volumeBar,
                volumeText
            )
        } else {
            // Reports the first view that could not be found
            val missingId = when {
                brightnessBar == null -> R.id.brightness_progress_bar
                brightnessText == null -> R.id.brightness_progress_value_tv
                volumeBar == null -> R.id.volume_progress_bar
                else -> R.id.volume_progress_value_tv
            }
            // The exception names the resource of the first missing ID, in the order checked
            // above.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        if (attributeSet != null) {
            // Getting attributes from our custom xml view
            val a = context.obtainStyledAttributes(attributeSet, R.styleable.VolBrightCtrlOverlay, 0, 0)
            // The attribute is read, but its result is not stored.
            a.getResourceId(R.styleable.VolBrightCtrlOverlay_vol_bright_control_overlay_playerView, -1)
            visibilityDuration = a.getInt(R.styleable.VolBrightCtrlOverlay_vol_bright_control_overlay_visibilityDuration, 500).toLong()
            showCenterProgressValue = a.getBoolean(R.styleable.VolBrightCtrlOverlay_vol_bright_control_overlay_show_center_progress_value, false)
            a.recycle()
        }
    }

    // Updates the visual progress of brightness bar of Brightness Overlay
    @JvmName("applyBrightnessProgress")
    private fun setBrightnessProgress(progress:Int) {
        views?.brightnessBar?.run {
            setProgress(progress)
        }
    }

    private fun setBrightnessProgressText( progressText:String) {
        // Updates the text value of brightness of Brightness Overlay
        Log.d(".VolBrightCtrlOverlay", "progressText: $progressText")
        views?.brightnessText?.run {
            text = "$progressText"
        }
    }

    /**
     * Only the exact strings "Volume" and "Brightness" change an icon; any other value leaves both
     * icons as they are.
     */
    private fun setIconImageView(requester: String) {
        if (requester == "Volume") {
            // Updates the icon image of volume of Volume Overlay
            views?.volumeText?.run{
                setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        this@VolBrightCtrlOverlay.context,
                        R.drawable.ic_volume
                    ),
                    null,
                    null,
                    null
                )
            }
        } else if (requester == "Brightness") {
            // Updates the icon image of brightness of Brightness Overlay
            views?.brightnessText?.run{
                setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        this@VolBrightCtrlOverlay.context,
                        R.drawable.ic_brightness
                    ), null, null, null
                )
            }

        }
    }

    @JvmName("applyVolumeProgress")
    private fun setVolumeProgress(progress:Int) {
        // Updates the visual progress of volume bar of Volume Overlay
        views?.volumeBar?.run {
            setProgress(progress)
        }
    }


    private fun setVolumeProgressText(progressText:String) {
        // Updates the text value of volume bar of Volume Overlay
        Log.d(".VolBrightCtrlOverlay", "progressText: $progressText")
        views?.volumeText?.run{
            text = "$progressText"
        }

    }

    /**
     * Maps the system volume to the 0 to 100 bar. For example, 7 of 15 gives 46.67, and toInt
     * keeps 46. It does not read the AudioManager, so currentSystemVolume must be set first.
     */
    fun updateVolumeProgress() {
        // Converting the system volume to the scale of the volume bar
        val uiVolume = (currentSystemVolume.toDouble() / maxSystemVolume * volumeProgressScale).toInt()
        volumeProgress = uiVolume
        setVolumeProgress(volumeProgress)
        setVolumeProgressText("$volumeProgress")
        Log.d(".VolBrightCtrlOverlay", "mCurrentSystemVolume: $currentSystemVolume, mVolumeProgressBarFinalValue: $volumeProgress")
    }

    fun handleBrightnessScroll(deltaY:Float) {
        val screenHeight : Int = DisplayUtils.getScreenHeight(context)/2
        // Integer division, so a 1920 px tall display gives 960 / 100 = 9 px per step.
        val pixelPerBrightnessBarProgress = screenHeight/brightnessBarMax

        Log.d(".VolBrightCtrlOverlay", "pixelPerBrightnessBarProgress: $pixelPerBrightnessBarProgress")

        // Only reacts once the accumulated scroll reaches at least one pixels-per-progress step
        brightnessScrollAccum += kotlin.math.abs(deltaY.toInt())
        // toInt truncates toward zero, so sub-pixel deltas add nothing; while the sum is still 0
        // there is nothing to apply.
        if (brightnessScrollAccum == 0)
            return

        // With 10 px per step, every full 10 px of the running sum is one step; the remainder is
        // kept for the next event.
        val brightnessSteps = brightnessScrollAccum / pixelPerBrightnessBarProgress
        if (brightnessSteps == 0)
            return
        brightnessScrollAccum -= brightnessSteps * pixelPerBrightnessBarProgress

        Log.d(".VolBrightCtrlOverlay", "deltaY: $deltaY")
        showControlFor("Brightness")

        // Whole steps in the direction of deltaY are added as bar units, then clamped to 0..100;
        // for example, progress 95 with 12 steps up becomes 100.
        var newBrightnessBarProgress = brightnessProgress + brightnessSteps * kotlin.math.sign(deltaY)
        if (newBrightnessBarProgress > brightnessBarMax) {
            newBrightnessBarProgress = brightnessBarMax.toFloat()
        } else if (newBrightnessBarProgress < 0) {
            newBrightnessBarProgress = 0F
        }
        brightnessProgress = newBrightnessBarProgress.toInt()


        // The new value is written and committed on every step, so configure can restore it later.
        // Without preferences, nothing is stored.
        preferences?.editor?.let {
            it.apply {
                putInt(SET_SELECTED_BRIGHTNESS, brightnessProgress)
                commit()
            }
        }

        setBrightnessProgress(brightnessProgress)
        setBrightnessProgressText(
            brightnessProgress.toString()
        )


        // The window expects brightness from 0 to 1, so bar 37 becomes 0.37. The !! needs an
        // Activity, which configure sets.
        val finalBrightness : Float =
            (brightnessProgress.toDouble() / brightnessBarMax.toDouble()).toFloat()
        val lp = activity?.window?.attributes
        lp!!.screenBrightness = finalBrightness
        activity?.window?.attributes = lp

        Log.d(".VolBrightCtrlOverlay", "playerBrightnessBarFinalProgress: $brightnessProgress")
        Log.d(".VolBrightCtrlOverlay", "finalBrightness: $finalBrightness")

    }

    /**
     * Makes the overlay visible with only the requested bar showing. The value text appears only
     * when showCenterProgressValue is true.
     */
    fun showControlFor(requester: String) {
        // Showing the bar of the requested control and hiding the other one
        setIconImageView(requester)

        if (requester == "Volume") {

            views?.brightnessBar?.visibility = View.GONE
            views?.brightnessText?.run{
                visibility = View.GONE
            }
            views?.volumeBar?.run {
                visibility = View.VISIBLE
            }

        } else if (requester == "Brightness") {

            views?.volumeBar?.visibility = View.GONE
            views?.volumeText?.run {
                visibility = View.GONE
            }
            views?.brightnessBar?.visibility = View.VISIBLE

        }

        if (showCenterProgressValue) {
            // Showing the text value of the requested control
            if (requester == "Volume") {
                views?.volumeText?.run {
                    visibility = View.VISIBLE
                }
            } else if (requester == "Brightness") {
                views?.brightnessText?.run {
                    visibility = View.VISIBLE
                }
            }
        } else {
            // Hiding the text from UI, hiding the progress-value
            views?.volumeText?.visibility = View.GONE
            views?.brightnessText?.visibility = View.GONE
        }
        // A fully shown player controller is hidden so that it does not overlap the bar.
        playerView?.let {
            if (it.isControllerFullyVisible) {
                it.hideController()
            }
        }

        // Each call sets the overlay height to the full display height.
        val params = layoutParams
        params.height = DisplayUtils.getScreenHeight(context)
        layoutParams = params

        visibility = View.VISIBLE
    }

    /**
     * Uses the same pixel-to-step accumulation as brightness, with its own running sum, so a drag
     * on one side does not feed the other.
     */
    fun handleVolumeScroll(deltaY:Float) {
        val screenHeight : Int = DisplayUtils.getScreenHeight(context)/2
        val pixelPerVolumeBarProgress =
            screenHeight/volumeBarMax
        Log.d(".VolBrightCtrlOverlay", "pixelPerVolumeBarProgress: $pixelPerVolumeBarProgress")

        volumeScrollAccum += kotlin.math.abs(deltaY.toInt())
        if (volumeScrollAccum == 0)
            return

        // Whole steps, as for brightness; the remainder is kept for the next event.
        val volumeSteps = volumeScrollAccum / pixelPerVolumeBarProgress
        if (volumeSteps == 0)
            return
        volumeScrollAccum -= volumeSteps * pixelPerVolumeBarProgress

        Log.d(".VolBrightCtrlOverlay", "deltaY: $deltaY")
        showControlFor("Volume")

        // Adds the whole steps in the direction of deltaY's sign and clamps the result to 0 to
        // 100. For example, bar 3 with 5 steps down gives -2, which becomes 0.
        var newVolumeBarProgress : Float = volumeProgress + volumeSteps * kotlin.math.sign(deltaY)
        if (newVolumeBarProgress > volumeBarMax) {
            newVolumeBarProgress = volumeBarMax.toFloat()
        } else if (newVolumeBarProgress < 0) {
            newVolumeBarProgress = 0F
        }
        volumeProgress = newVolumeBarProgress.toInt()
        setVolumeProgress(volumeProgress)
        setVolumeProgressText(
            volumeProgress.toString()
        )


        // Converts back to the system scale. Bar 46 with a maximum of 15 gives 6.9 before
        // VolumeMath.toStreamVolume turns it into an int. A flags value of 0 asks the system for
        // no UI of its own.
        val finalStreamVolume : Int = VolumeMath.toStreamVolume(volumeProgress.toDouble()/volumeBarMax*maxSystemVolume)
        if (audioManager != null) {
            audioManager?.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                finalStreamVolume,
                0
            )
        }

        Log.d(".VolBrightCtrlOverlay", "playerVolumeBarFinalProgress: $volumeProgress")
        Log.d(".VolBrightCtrlOverlay", "finalStreamVolume: $finalStreamVolume")
    }


    /**
     * Must run before scrolling. The view's context, or a context that it wraps (a themed one),
     * must be an Activity when brightness or volume is enabled, or the !! and cast below throw.
     */
    fun configure(isEnableBrightness:Boolean, isEnableVolume:Boolean) {
        // Unwraps ContextWrapper layers, such as a themed context, until an Activity is found or
        // nothing wraps further. If no Activity is found, activity keeps its old value.
        var host = context
        while (host is ContextWrapper && host !is Activity) host = host.baseContext
        if (host is Activity) {
            this.activity = host
        }

        val sp = PlayerPreferences(context)
        preferences = sp

        // Storing which controls are enabled
        brightnessEnabled = isEnableBrightness
        volumeEnabled = isEnableVolume

        // Initializing brightness
        if (brightnessEnabled) {
            val layoutParams = activity?.window?.attributes!!

            var currentBrightness : Float
            // A stored -1 means nothing has been saved yet, so the brightness starts at 0.5 and
            // the bar at 50. Otherwise a saved 30 gives bar 30 and brightness 0.3.
            val currentBrightnessBarProgress = if (preferences?.let { it.prefs?.getInt(SET_SELECTED_BRIGHTNESS, -1)?: 0 == -1 } == true) {
                currentBrightness = 0.5F
                50
            } else {
                // converting brightness to range between (0 - 1) and applying user brightness
                val savedProgress = preferences?.let { it.prefs?.getInt(SET_SELECTED_BRIGHTNESS, -1) ?: 0 }!!
                currentBrightness = (savedProgress.toDouble() / brightnessBarMax).toFloat()
                savedProgress
            }
            layoutParams.screenBrightness = currentBrightness

            activity?.window?.attributes = layoutParams
            brightnessProgress = currentBrightnessBarProgress
            setBrightnessProgress(currentBrightnessBarProgress)
            setBrightnessProgressText(currentBrightnessBarProgress.toString())
        }

        // Initializing volume
        if (volumeEnabled) {
            // Both the current and the maximum volume are read once here. Volume changes made
            // elsewhere are not seen until configure or updateVolumeProgress runs again.
            audioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            currentSystemVolume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
            maxSystemVolume = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            updateVolumeProgress()
        }
    }

    override fun onTouchUp() {
        // Each call replaces any pending hide, and a move cancels it. The handler binds to the
        // constructing thread's looper.
        hideHandler.removeCallbacks(hideRunnable)
        hideHandler.postDelayed(hideRunnable, visibilityDuration)
    }

    /**
     * The split point is half of the display width, not of the view's width. A null event leaves x
     * null, and nothing happens.
     */
    override fun onTouchMove(event: MotionEvent?, deltaY:Float) {
        hideHandler.removeCallbacks(hideRunnable)
        val x = event?.x
        val midX = resources.displayMetrics.widthPixels.toFloat() / 2

        Log.d(".VolBrightCtrlOverlay", "deltaY: $deltaY")
        // These two exception types are dropped without action, so that move has no effect.
        try {
            x?.let {
                if (x <= midX) {
                    if (brightnessEnabled) {
                        handleBrightnessScroll(deltaY)
                    }
                } else {
                    if (volumeEnabled) {
                        handleVolumeScroll(deltaY)
                    }
                }
            }


        } catch (e: IllegalArgumentException) {
        } catch (e: IndexOutOfBoundsException) {
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Returns false, so key presses are left for other handlers.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Log.d(".VolBrightCtrlOverlay", "I am inside VolBrightOverlay.onKeyDown()")
        return false
    }

    /**
     * A key release schedules the same delayed hide as lifting a finger.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        Log.d(".VolBrightCtrlOverlay", "I am inside VolBrightOverlay.onKeyUp()")
        onTouchUp()
        return false
    }

    /**
     * This PlayerView's controller is hidden whenever a bar is shown. If it is never set, the
     * controller is left alone.
     */
    fun setPlayerView(styledPlayerView: PlayerView) {
        this.playerView = styledPlayerView
    }

    companion object {
        private const val SET_SELECTED_BRIGHTNESS = "set_selected_brightness"

        /**
         * Acts only on a visible overlay, so calling it when the overlay is already hidden changes
         * nothing.
         */
        fun hideOverlay(overlay: VolBrightCtrlOverlay) {
            if (overlay.visibility == View.VISIBLE) {
                overlay.visibility = View.GONE
            }
        }
    }
}
