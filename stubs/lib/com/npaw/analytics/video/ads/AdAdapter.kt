// Stand-in for the NPAW SDK's ad adapter base (not served here): the fire* events only update the
// adapter's own flags, nothing is reported.
package com.npaw.analytics.video.ads

import com.npaw.analytics.video.BaseAdapter
import com.npaw.analytics.video.VideoAdapter
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Ad adapter base whose fire methods only change the flags in its own flagsState, not the video
 * adapter's, and send nothing, unlike the NPAW SDK, which reports each event.
 */
abstract class AdAdapter<T>(open var player: T?) : BaseAdapter() {
    enum class AdPosition { PRE, MID, POST, UNKNOWN }

    enum class InsertionType(val value: String) {
        CLIENT_SIDE("csai"),
        SERVER_SIDE("ssai")
    }

    enum class ManifestError { NO_RESPONSE, EMPTY_RESPONSE, WRONG_RESPONSE }

    class AdFlags {
        val shouldDelayAdBreakStart: AtomicBoolean = AtomicBoolean(false)
    }

    class AdViewability {
        private val startTime = System.currentTimeMillis()

        fun getDeltaTime(stop: Boolean): Long = System.currentTimeMillis() - startTime
    }

    class AdChronos {
        val adViewability: AdViewability = AdViewability()
    }

    var videoAdapter: VideoAdapter? = null
    val adFlags: AdFlags = AdFlags()
    val adChronos: AdChronos = AdChronos()
    val adapterId: String = Integer.toHexString(System.identityHashCode(this))

    open val playerName: String? get() = null
    open val title: String? get() = null
    open val givenAds: Int? get() = null
    open val isAdSkippable: Boolean? get() = null
    open val playhead: Double? get() = null
    open val givenBreaks: Int? get() = null
    open val adProvider: String? get() = null
    open val adCreativeId: String? get() = null
    open val adapterVersion: String? get() = null
    open val position: AdPosition? get() = AdPosition.UNKNOWN
    open val duration: Double? get() = null
    open val adInsertionType: String? get() = null
    open val breaksTime: List<*> get() = emptyList<Any>()

    open fun registerListeners() {}

    open fun unregisterListeners() {}

    open fun fireAdBreakStart(params: Map<String, String>? = null) {
        flagsState.isAdBreakStarted = true
    }

    open fun fireAdBreakStop(params: Map<String, String>? = null) {
        flagsState.isAdBreakStarted = false
    }

    open fun fireStart(params: Map<String, String>? = null) {
        flagsState.isInitialized = true
        flagsState.isStarted = true
    }

    open fun fireJoin(params: Map<String, String>? = null) {
        // Calling fireJoin before fireStart leaves isJoined false; fireStop and fireSkip both
        // clear the started, joined and paused flags.
        if (flagsState.isStarted) flagsState.isJoined = true
    }

    open fun firePause(params: Map<String, String>? = null) {
        flagsState.isPaused = true
    }

    open fun fireResume(params: Map<String, String>? = null) {
        flagsState.isPaused = false
    }

    open fun fireStop(params: Map<String, String>? = null) {
        flagsState.isStarted = false
        flagsState.isJoined = false
        flagsState.isPaused = false
    }

    open fun fireSkip(params: Map<String, String>? = null) {
        fireStop(params)
    }

    open fun fireClick(url: String?) {}

    open fun fireQuartile(quartile: Int) {}

    open fun fireError(code: String?, message: String?, params: Map<String, String>? = null) {}

    open fun fireManifest(error: ManifestError, message: String?) {}
}
