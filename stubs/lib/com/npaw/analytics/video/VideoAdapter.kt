// Stand-in for the NPAW SDK's video adapter and its builder (not served here): nothing is reported.
package com.npaw.analytics.video

import com.npaw.NpawPlugin
import com.npaw.analytics.video.ads.AdAdapter

/**
 * Links an ad adapter to the video adapter built with it until destroy is called; unlike the NPAW
 * SDK, nothing is reported, and setIsPlayingAd does nothing.
 */
open class BaseAdapter {
    class FlagsState {
        var isInitialized: Boolean = false
        var isStarted: Boolean = false
        var isJoined: Boolean = false
        var isPaused: Boolean = false
        var isAdBreakStarted: Boolean = false
    }

    val flagsState: FlagsState = FlagsState()
}

open class PlayerAdapter<T>(var player: T?) : BaseAdapter() {
    open val isLive: Boolean?
        get() = false
    open val duration: Double?
        get() = null

    fun setIsPlayingAd(playingAd: Boolean) {}
}

class VideoAdapter internal constructor(val playerAdapter: PlayerAdapter<*>?, val adAdapter: AdAdapter<*>?) {
    val flagsState: BaseAdapter.FlagsState = BaseAdapter.FlagsState()

    init {
        adAdapter?.videoAdapter = this
    }

    fun destroy() {
        adAdapter?.videoAdapter = null
    }
}

class VideoBuilder(private val plugin: NpawPlugin) {
    private var playerAdapter: PlayerAdapter<*>? = null
    private var adAdapter: AdAdapter<*>? = null

    fun setPlayerAdapter(adapter: PlayerAdapter<*>?): VideoBuilder {
        playerAdapter = adapter
        return this
    }

    fun setAdAdapter(adapter: AdAdapter<*>?): VideoBuilder {
        adAdapter = adapter
        return this
    }

    fun build(): VideoAdapter = VideoAdapter(playerAdapter, adAdapter)
}
