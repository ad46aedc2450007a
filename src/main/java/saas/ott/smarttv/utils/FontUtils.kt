package saas.ott.smarttv.utils

import android.graphics.Typeface
import android.widget.TextView

/**
 * The app's text face for labels set up in code. The app ships no font file, so this is the
 * platform's sans-serif in the view's current style.
 */
object FontUtils {

    @JvmStatic
    fun applyFont(textView: TextView) {
        textView.setTypeface(Typeface.SANS_SERIF, textView.typeface?.style ?: Typeface.NORMAL)
    }
}
