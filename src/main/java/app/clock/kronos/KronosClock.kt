package app.clock.kronos

import app.clock.Clock
import app.clock.FallbackClock
import app.clock.KronosTime
import com.lyft.kronos.internal.ntp.i_2

class KronosClock(
    private val ntpService: i_2,
    private val fallbackClock: FallbackClock
) : Clock {
    /**
     * A null result from d() falls back to the fallback clock, with no sync age.
     */
    override fun getKronosTime(): KronosTime = ntpService.d() ?: KronosTime(
        posixTimeMs = fallbackClock.getCurrentTimeMs(),
        timeSinceLastNtpSyncMs = null // There is no way to know when was the last time that the device was synced with an NTP server
    )

    override fun sync() = ntpService.c()

    /**
     * Uptime always comes from the fallback clock, never from NTP.
     */
    override fun getUptimeMs() = fallbackClock.getUptimeMs()
}
