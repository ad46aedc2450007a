// Stand-in for the NPAW SDK's logger (not served here); categories are added as extensions
// (see com.npaw.analytics.utils.Log.analytics). Messages go to android.util.Log.
package com.npaw.shared.extensions

object Log {
    class Category(private val tag: String) {
        fun verbose(message: String) {
            android.util.Log.v(tag, message)
        }

        fun debug(message: String) {
            android.util.Log.d(tag, message)
        }
    }
}
