package saas.ott.smarttv.ui.custom

import android.content.Context
import androidx.fragment.app.FragmentManager
import saas.ott.smarttv.R

/**
 * DialogHelper:
 * --------------
 * Shows a simple cancelable information dialog with a single positive button.
 */
object DialogHelper {
    
    /**
     * Shows an information dialog.
     * 
     * @param fm FragmentManager instance required for the XDialog operations.
     * @param context Context required for accessing resources.
     */
    fun show(fm: FragmentManager, context: Context) {
        // Message and button text are resolved from context because the builder takes plain
        // strings; cancelable lets the dialog close without a button press.
        XDialog.DialogBuilder(fm)
            .setLayoutId(R.layout.default_dialog)
            .setMessage(context.getString(R.string.txt_404_message))
            .setPosButtonText(context.getString(R.string.oh_ah))
            .setCancelable(true)
            .setListener(EmptyDialogListener())
            .build()
            .show()
    }
    
    /**
     * Empty implementation of DialogListener for use with the show method.
     * Provides default empty implementations of all callback methods.
     */
    private class EmptyDialogListener : XDialog.DialogListener {
        override fun onClickPositiveButton() { }
        override fun onClickNegativeButton() { }
        override fun onClickNeutralButton() { }
    }
}
