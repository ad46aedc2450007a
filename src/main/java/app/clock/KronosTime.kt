/*
 * Pairs a millisecond POSIX time with the time since the last NTP sync.
 */
package app.clock

/**
 * A null sync age means the fallback clock supplied the time.
 */
data class KronosTime(
    val posixTimeMs: Long,
    val timeSinceLastNtpSyncMs: Long?
)
