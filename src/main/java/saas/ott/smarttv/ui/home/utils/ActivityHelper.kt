package saas.ott.smarttv.ui.home.utils

import android.app.Activity
import android.view.WindowManager

/**
 * Window set-up of a screen with a text field (Settings' coupon code): the on-screen keyboard
 * stays hidden until the field is chosen.
 */
class ActivityHelper(private val activity: Activity?) {

    fun setup() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }
}
