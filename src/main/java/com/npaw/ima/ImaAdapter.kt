/*
 * Translates Google IMA SDK ad callbacks into the analytics ad adapter's lifecycle calls. Events
 * from either a client-side AdsManager or a DAI StreamManager arrive in onAdEvent and onAdError,
 * which map them onto the base class's fire methods. When an AdsLoader is supplied, init hooks its
 * listeners, so each loaded AdsManager becomes the player and feeds events back here. The current
 * ad, the pod's ad count and a few flags are cached from events and read by the getters. Ending a
 * break through fireAdBreakStop clears the cached ad and count.
 */
package com.npaw.ima

import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.BaseManager
import com.google.ads.interactivemedia.v3.api.StreamManager
import math.VolumeMath
import com.npaw.analytics.utils.Log.analytics
import com.npaw.analytics.video.ads.AdAdapter
import com.npaw.analytics.video.ads.AdAdapter.AdPosition
import com.npaw.analytics.video.ads.AdAdapter.InsertionType
import com.npaw.analytics.video.ads.AdAdapter.ManifestError
import com.npaw.shared.extensions.Log

/**
 * An explicit adsInsertionType overrides the reported insertion type; when it is null, the type is
 * inferred from the player's class.
 */
open class ImaAdapter @JvmOverloads constructor(private val adsInsertionType: InsertionType? = null, protected open var adsLoader: AdsLoader? = null) :
    AdAdapter<BaseManager>(null), AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {

    /* Adapter getters */

    override val playerName: String
        get() = "IMA"

    override val title: String?
        get() = currentAd?.title

    override val givenAds: Int?
        get() = totalAds

    override val isAdSkippable: Boolean?
        get() = currentAd?.isSkippable

    override val playhead: Double
        get() {
            val player = player
            val progress = player?.adProgress
            // Prefers IMA's own ad progress; with no player or no progress, falls back to the
            // viewability chrono delta, which is in milliseconds, so 2500 gives 2.5 seconds.
            val playhead = if (player == null || progress == null) {
                adChronos.adViewability.getDeltaTime(false) / 1000.0
            } else {
                progress.currentTime.toDouble()
            }

            // Negative readings are clamped to 0.0.
            return if (playhead > 0.0) playhead else 0.0
        }

    override val givenBreaks: Int?
        get() {
            // Starts from the base value and replaces it with the cue point count of whichever
            // manager type is attached; a null or other player keeps the base value.
            var givenBreaks = super.givenBreaks
            player?.let { player ->
                when(player) {
                    is AdsManager -> {
                        givenBreaks = player.adCuePoints.size
                    }
                    is StreamManager -> {
                        givenBreaks = player.cuePoints.size
                    }
                    else -> {}
                }
            }
            return givenBreaks
        }

    override val adProvider: String?
        get() = "DFP"

    override val adCreativeId: String?
        get() = currentAd?.creativeId

    override val adapterVersion: String
        get() = "7.2.40"

    // Defaults to UNKNOWN when the ad pod info doesn't tell the position
    override val position: AdPosition?
        get() {
            // Pod index 0 gives PRE, -1 gives POST and any positive index gives MID; indexes below
            // -1, or a missing ad or pod info, leave UNKNOWN.
            var position = AdPosition.UNKNOWN
            currentAd?.adPodInfo?.podIndex?.let { podIndex ->
                when {
                    podIndex == 0 -> position = AdPosition.PRE
                    podIndex == -1 -> position = AdPosition.POST
                    podIndex > 0 -> position = AdPosition.MID
                }
            }

            // Check if it's DAI
            player?.let {
                // For DAI the pod-index result is discarded and getDAIPosition decides alone.
                if (it is StreamManager) {
                    position = getDAIPosition()
                }
            }

            return position
        }

    override val duration: Double?
        get() = currentAd?.duration // Must be a double

    override val adInsertionType: String?
        get() {
            // The constructor value wins; otherwise StreamManager means server side, and any other
            // player, including null, means client side.
            val insertionType = adsInsertionType?.value
                ?: if (player is StreamManager) {
                    InsertionType.SERVER_SIDE.value
                } else {
                    InsertionType.CLIENT_SIDE.value
                }

            return insertionType
        }

    override val breaksTime: List<*>
        get() {
            var breaksTime = super.breaksTime
            player?.let { player ->
                when(player) {
                    is AdsManager -> {
                        // Client-side cue points are passed through exactly as the SDK returns
                        // them.
                        breaksTime = player.adCuePoints
                    }
                    is StreamManager -> {
                        val cuePoints = mutableListOf<Double>()
                        player.cuePoints.forEach {
                            // DAI cue point start times are converted from milliseconds to
                            // seconds, so 90000 becomes 90.0.
                            cuePoints.add(it.startTimeMs / 1000.0)
                        }

                        breaksTime = cuePoints
                    }
                    else -> {}
                }
            }

            return breaksTime
        }

    // Event types that carry the current ad
    private var updateAdEvents: List<AdEvent.AdEventType> = listOf(
        AdEvent.AdEventType.LOADED,
        AdEvent.AdEventType.STARTED,
        AdEvent.AdEventType.RESUMED,
        AdEvent.AdEventType.FIRST_QUARTILE,
        AdEvent.AdEventType.MIDPOINT,
        AdEvent.AdEventType.THIRD_QUARTILE,
        AdEvent.AdEventType.PAUSED,
        AdEvent.AdEventType.AD_PROGRESS,
        AdEvent.AdEventType.AD_BUFFERING,
        AdEvent.AdEventType.COMPLETED,
        AdEvent.AdEventType.TAPPED,
        AdEvent.AdEventType.CLICKED,
        AdEvent.AdEventType.SKIPPED
    )

    /* stored variables */

    protected open var totalAds: Int? = super.givenAds

    /**
     * Set in onAdEvent for every event type in updateAdEvents and cleared by resetValues; most
     * getters read it, so they return null once a break has ended.
     */
    protected open var currentAd: Ad? = null

    // If true, the content player was paused when the break started, so a pause is fired once the ad starts
    protected open var fireBreakStartWhenIsPause = false

    // Position of the last completed ad
    protected open var lastPosition: AdPosition? = null

    // If true, a postroll has completed, so start is fired when a preroll resumes
    protected open var fireStartAfterPostRoll = false

    /* Listeners */

    override fun registerListeners() {
        // Attaches this adapter after the base registration. With a null player nothing is
        // attached here; adsLoadedListener attaches to the manager later.
        super.registerListeners()
        player?.let {
            it.addAdEventListener(this)
            it.addAdErrorListener(this)
        }
    }

    override fun unregisterListeners() {
        super.unregisterListeners()

        // Removes both the manager listeners and the loader listeners added in init, so managers
        // loaded afterwards are no longer picked up.
        player?.let {
            it.removeAdEventListener(this)
            it.removeAdErrorListener(this)
        }

        adsLoader?.let { loader ->
            loader.removeAdErrorListener(adsErrorListener)
            loader.removeAdsLoadedListener(adsLoadedListener)
        }
    }

    protected open val adsLoadedListener = AdsLoader.AdsLoadedListener { event ->
        val adsManager = event.adsManager
        // The loaded manager replaces the player, and this adapter subscribes to it directly
        // rather than through registerListeners.
        player = adsManager
        adsManager.addAdEventListener(this)
        adsManager.addAdErrorListener(this)
    }

    protected open val adsErrorListener = AdErrorEvent.AdErrorListener { event ->
        val adError = event.error
        Log.analytics.verbose("[$adapterId] AdErrorEvent (ads error listener): ${event.error.message}")

        // After an ad has started, loader errors are plain errors carrying the numeric code.
        // Before that, request failures map to manifest categories: network error or timeout to
        // NO_RESPONSE, an empty VAST to EMPTY_RESPONSE, and a malformed or unknown response to
        // WRONG_RESPONSE. Anything else remains a plain error.
        if (flagsState.isStarted) {
            fireError(adError.errorCode.errorNumber.toString(), adError.message)
        } else {
            when (adError.errorCode) {
                AdError.AdErrorCode.ADS_REQUEST_NETWORK_ERROR,
                AdError.AdErrorCode.VAST_LOAD_TIMEOUT ->
                    fireManifest(ManifestError.NO_RESPONSE, adError.message)
                AdError.AdErrorCode.VAST_EMPTY_RESPONSE ->
                    fireManifest(ManifestError.EMPTY_RESPONSE, adError.message)
                AdError.AdErrorCode.VAST_MALFORMED_RESPONSE,
                AdError.AdErrorCode.UNKNOWN_AD_RESPONSE ->
                    fireManifest(ManifestError.WRONG_RESPONSE, adError.message)
                else ->
                    fireError(adError.errorCode.errorNumber.toString(), adError.message)
            }
        }
    }

    init {
        adsLoader?.let { loader ->
            loader.addAdsLoadedListener(adsLoadedListener)
            loader.addAdErrorListener(adsErrorListener)
        }

        adFlags.shouldDelayAdBreakStart.set(true)
    }

    /* Listener */

    override fun onAdEvent(event: AdEvent) {
        // AD_PROGRESS is left out of the log because it arrives repeatedly during playback.
        if (event.type != AdEvent.AdEventType.AD_PROGRESS)
            Log.analytics.verbose("[$adapterId] AdEvent: ${event.type.toString()}")
        // Updated before the dispatch below, so the handlers and getters they call see this
        // event's ad.
        if (updateAdEvents.contains(event.type)) currentAd = event.ad

        when (event.type) {
            AdEvent.AdEventType.LOADED -> {
                // Records the pod's ad count. Start fires here only for DAI, or when the video
                // adapter already reports an open break; otherwise it waits for
                // CONTENT_PAUSE_REQUESTED.
                currentAd?.let { totalAds = it.adPodInfo.totalAds }

                if (player is StreamManager || videoAdapter?.flagsState?.isAdBreakStarted == true) return fireStart()
                return
            }

            AdEvent.AdEventType.AD_BREAK_STARTED -> {
                // Skipped when this adapter is initialized and the video adapter's break flag is
                // true or unavailable. The break opens here only before initialization or when the
                // video adapter explicitly reports no break.
                if (flagsState.isInitialized && videoAdapter?.flagsState?.isAdBreakStarted != false) return
                return fireAdBreakStartIMA()
            }

            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                // Opens the break if it is not already open and marks the content player as
                // playing an ad. Start then fires for a null player or either manager type.
                if (!flagsState.isInitialized || videoAdapter?.flagsState?.isAdBreakStarted == false) {
                    fireAdBreakStartIMA()
                    videoAdapter?.playerAdapter?.setIsPlayingAd(true)
                }

                if (player == null || player is AdsManager || player is StreamManager) {
                    return fireStart()
                }
                return
            }

            AdEvent.AdEventType.AD_PROGRESS -> {
                // The first progress tick after a start with no join fires join and then resume,
                // so an ad that never sent STARTED still gets joined.
                if (flagsState.isStarted && !flagsState.isJoined) {
                    fireJoin()
                    fireResume()
                }
                return
            }

            AdEvent.AdEventType.STARTED -> {
                fireJoin()

                // If the content was paused when the break opened, a pause is reported once after
                // the join. Clearing the flag limits this to the first ad.
                if (fireBreakStartWhenIsPause) {
                    firePause()
                    fireBreakStartWhenIsPause = false
                }
                return
            }

            AdEvent.AdEventType.PAUSED -> {
                return firePause()
            }

            AdEvent.AdEventType.RESUMED -> {
                // When a postroll finished earlier and the resumed ad is a preroll, a fresh start
                // is fired. The flag is cleared on every resume.
                if (fireStartAfterPostRoll && position == AdPosition.PRE) {
                    fireStart()
                }
                fireStartAfterPostRoll = false

                return fireResume()
            }

            AdEvent.AdEventType.CLICKED -> {
                return fireClick(getUrl())
            }

            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                // completed must run before fireAdBreakStop, because the break stop calls
                // resetValues, and completed reads position and duration from currentAd.
                completed()
                fireAdBreakStop()

                videoAdapter?.playerAdapter?.setIsPlayingAd(false)
                return
            }

            AdEvent.AdEventType.COMPLETED -> {
                return completed()
            }

            AdEvent.AdEventType.SKIPPED -> {
                return fireSkip()
            }

            AdEvent.AdEventType.AD_BREAK_ENDED -> {
                return fireAdBreakStop()
            }

            // AD_BREAK_ENDED and ALL_ADS_COMPLETED both close the break.
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                return fireAdBreakStop()
            }

            // Quartiles
            AdEvent.AdEventType.FIRST_QUARTILE -> {
                // Quartiles are numbered 1 to 3, with MIDPOINT as 2.
                return fireQuartile(1)
            }

            AdEvent.AdEventType.MIDPOINT -> {
                return fireQuartile(2)
            }

            AdEvent.AdEventType.THIRD_QUARTILE -> {
                return fireQuartile(3)
            }

            AdEvent.AdEventType.LOG -> {
                val errorCode = event.adData["errorCode"]
                // LOG events count as errors only when they carry an errorCode other than "1009";
                // the message is taken from the same adData map.
                if (errorCode != null && errorCode != "1009") {
                    return fireError(event.adData["errorCode"], event.adData["errorMessage"], null)
                }
            }

            else -> {}
        }
    }

    override fun onAdError(adErrorEvent: AdErrorEvent) {
        val adError = adErrorEvent.error
        Log.analytics.debug("[$adapterId] AdErrorEvent (ad error event): ${adErrorEvent.error.message}")

        // Uses the same code-to-manifest mapping as adsErrorListener, but for errors raised by the
        // manager, and logs at debug level.
        if (flagsState.isStarted) {
            fireError(adError.errorCode.errorNumber.toString(), adError.message)
        } else {
            when (adError.errorCode) {
                AdError.AdErrorCode.ADS_REQUEST_NETWORK_ERROR,
                AdError.AdErrorCode.VAST_LOAD_TIMEOUT ->
                    fireManifest(ManifestError.NO_RESPONSE, adError.message)
                AdError.AdErrorCode.VAST_EMPTY_RESPONSE ->
                    fireManifest(ManifestError.EMPTY_RESPONSE, adError.message)
                AdError.AdErrorCode.VAST_MALFORMED_RESPONSE, AdError.AdErrorCode.UNKNOWN_AD_RESPONSE ->
                    fireManifest(ManifestError.WRONG_RESPONSE, adError.message)
                else ->
                    fireError(adError.errorCode.errorNumber.toString(), adError.message)
            }
        }
    }

    /* Override fire events */

    override fun fireAdBreakStop(params: Map<String, String>?) {
        // The reset runs after the base break stop, so one break's ad and count don't leak into
        // the next.
        super.fireAdBreakStop(params).also { resetValues() }
    }

    /* Tools */

    protected open fun completed() {
        // Once a postroll completes, lastPosition stays POST, and each later completion sets
        // fireStartAfterPostRoll instead. For example, PRE completes and is recorded, then POST
        // completes and is recorded, and the next completion raises the flag for a following
        // preroll resume.
        if (lastPosition != AdPosition.POST) {
            lastPosition = position
        } else {
            fireStartAfterPostRoll = true
        }
        val params = HashMap<String, String>()
        // The stop reports the ad's full duration as its playhead, for example "15.0", or "0.0"
        // when the duration is unknown.
        params["adPlayhead"] = (duration ?: 0.0).toString()
        fireStop(params)
    }

    protected open fun resetValues() {
        // Restores the base class's givenAds value rather than null.
        totalAds = super.givenAds
        currentAd = null
    }

    protected open fun getUrl(): String? {
        var clickThroughUrl: String? = null

        // Get URL from reflection
        val adClass = currentAd?.let { it::class.java }
        // getDeclaredField looks only at the concrete Ad class, not its superclasses. The result
        // is null when there is no current ad or when the field holds null.
        val field = adClass?.getDeclaredField("clickThroughUrl")
        field?.let {
            it.isAccessible = true
            val url = it.get(currentAd)?.toString()
            clickThroughUrl = url
        }

        return clickThroughUrl
    }

    protected open fun fireAdBreakStartIMA() {
        // The content's paused state is captured before the break starts, so the STARTED handler
        // can replay it as an ad pause.
        fireBreakStartWhenIsPause = videoAdapter?.playerAdapter?.flagsState?.isPaused == true
        fireAdBreakStart()
    }

    /**
     * Live content is always MID. Otherwise a pod offset of 0.0 means PRE, and POST requires the
     * offset to equal the normalized content duration minus the normalized ad duration. Any other
     * offset, a missing ad, or an unknown content or ad duration gives UNKNOWN.
     */
    protected open fun getDAIPosition(): AdPosition {
        var position: AdPosition = AdPosition.UNKNOWN
        // Live content is always MID
        val isLive = videoAdapter?.playerAdapter?.isLive == true
        if(isLive) return AdPosition.MID

        currentAd?.let { ad ->
            val currentAdPodTimeOffset = ad.adPodInfo.timeOffset
            // If timeOffset is 0 is PRE
            if (currentAdPodTimeOffset == 0.0) {
                position = AdPosition.PRE
            } else {
                // To know it it's POSt, it needs to know if the content video has ended
                // Remove the duration of this ad from the content duration
                // If it's equal to the limit of the CuePoint, then it's a POST
                videoAdapter?.playerAdapter?.duration?.let { contentTimeMs ->
                    duration?.let { thisAdDuration ->
                        if (currentAdPodTimeOffset == (VolumeMath.normalize(contentTimeMs.toDouble()) - VolumeMath.normalize(thisAdDuration)).toDouble()) {
                            position = AdPosition.POST
                        }
                    }
                }
            }
        }

        return position
    }
}
