/*
 * Shows a themed alert dialog with a single OK button. Pressing it dismisses the dialog and then
 * either runs the caller's callback or, when finishActivity is set, closes a DetailsActivity host.
 */
package saas.ott.smarttv.ui.subscription.utils

import android.app.AlertDialog
import android.content.Context
import saas.ott.smarttv.R
import saas.ott.smarttv.ui.details.view.DetailsActivity

object SubscriptionDialogs {

    interface OkCallback {
        fun onOkClicked()
    }

    fun showDialog(
        context: Context?,
        title: String?,
        message: String?,
        cancelable: Boolean,
        finishActivity: Boolean,
        callback: OkCallback?
    ) {
        // A null context makes the call a no-op, and no callback runs.
        if (context == null) return

        AlertDialog.Builder(context, R.style.Theme_Player)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(context.getString(R.string.ok)) { dialog, _ ->
                dialog.dismiss()

                // The branches split on finishActivity, so with it set the callback never runs; a
                // host other than DetailsActivity is then only dismissed.
                if (!finishActivity && callback != null) {
                    callback.onOkClicked()
                }

                if (finishActivity && context is DetailsActivity) {
                    context.finish()
                }
            }
            .show()
    }
}
