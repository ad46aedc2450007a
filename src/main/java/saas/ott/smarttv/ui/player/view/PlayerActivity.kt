package saas.ott.smarttv.ui.player.view

import android.os.CountDownTimer
import android.util.Log
import android.view.View
import ui.base.OnClickBaseDialogListener
import saas.ott.smarttv.R
import saas.ott.smarttv.ui.custom.GracePeriodWarningDialog
import saas.ott.smarttv.ui.home.model.ContentItem
import saas.ott.smarttv.ui.home.model.Widget

class PlayerActivity {
    /**
     * Gson needs a concrete subclass of TypeToken to keep the generic list type at runtime. A
     * plain List class would lose the element type to erasure.
     */
    class PlayerWidgetListTypeToken : com.google.gson.reflect.TypeToken<List<Widget?>?>()

    class PlayerContentListTypeToken : com.google.gson.reflect.TypeToken<List<ContentItem?>?>()

    class PlayerRelatedContentListTypeToken :
        com.google.gson.reflect.TypeToken<List<ContentItem?>?>()

    /**
     * The constructor takes the tick interval first and the duration last, the reverse of
     * CountDownTimer's own order. Check argument order at call sites.
     */
    internal class PlayerCountdownTimer(
        countDownInterval: Long,
        private val activity: PlayerActivity,
        millisInFuture: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            Log.d(
                "---PlayerActivity",
                "createTimer: onFinish: timerCountdown: " + activity.autoplayCountdown
            )
            // Errors are logged and swallowed so that a failure in the timer callback does not
            // crash the player.
            try {
                // Autoplay moves on only while the countdown window is still shown. Hiding the
                // window is enough to stop the next item from starting.
                if (activity.timerWindow != null && activity.timerWindow!!.visibility == View.VISIBLE) {
                    PlayerActivity.playContentDetails(
                        activity,
                        PlayerActivity.getNextContent(activity)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            Log.d(
                "---PlayerActivity",
                "createTimer: onTick: timerCountdown: " + activity.autoplayCountdown
            )
            try {
                PlayerActivity.decrementAutoplayCountdown(activity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private class GraceStateListener(private val activity: PlayerActivity) :
        GracePeriodListener {
        override fun onGetGracePreiod(graceState: Boolean?) {
            Log.d("---PlayerActivity", "onGetGracePreiod() called with: graceState = $graceState")
            // A null state shows the warning and true runs the check. False does nothing.
            if (graceState == null) {
                val warningMessage = activity.getString(R.string.warningMessage)
                PlayerActivity.showGracePeriodWarning(activity, warningMessage)
            }
            if (graceState == true) {
                PlayerActivity.checkGraceStateFor(activity)
            }
        }
    }

    private class GracePeriodDialogListener(private val dialog: GracePeriodWarningDialog) :
        OnClickBaseDialogListener {
        override fun onClickedPositiveButton() {
            // Only the positive button dismisses. The negative button leaves the dialog open.
            dialog.dismiss()
        }

        override fun onClickedNegativeButton() {
            // Dummy override
        }
    }
}
