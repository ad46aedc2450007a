/*
 * Gates Log.d, Log.e and Log.i behind the constant DEBUG; with it false, every method returns
 * without writing anything.
 */
package saas.ott.smarttv.utils

import android.util.Log

object DebugLog {

    private const val DEBUG = false

    @JvmStatic
    fun logDebug(tag: String, string: String) {
        if (DEBUG) {
            Log.d(tag, string)
        }
    }

    @JvmStatic
    fun logError(tag: String, string: String) {
        if (DEBUG) {
            Log.e(tag, string)
        }
    }

    @JvmStatic
    fun logInfo(tag: String, string: String) {
        if (DEBUG) {
            Log.i(tag, string)
        }
    }
}
