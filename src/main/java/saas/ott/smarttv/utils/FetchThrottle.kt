package saas.ott.smarttv.utils

import android.os.SystemClock

/**
 * Keeps a fetch from being repeated in quick succession: a call within MIN_INTERVAL_MS of the last
 * allowed one is throttled.
 */
object FetchThrottle {

    private const val MIN_INTERVAL_MS = 2000L

    private var lastFetchAt = 0L

    @JvmStatic
    fun isThrottled(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastFetchAt != 0L && now - lastFetchAt < MIN_INTERVAL_MS) {
            return true
        }
        lastFetchAt = now
        return false
    }
}
