/*
 * Drives full-screen playback for a TV remote. It reads the content type and id from the launching
 * intent, asks the presenter for content details, then plays the item as a live feed or as a VOD
 * stream, fetching a DRM token first when the encode is protected. Presenter callbacks fill the
 * state fields that later drive the resume seek, the skip-intro ticker, the end-of-play autoplay
 * countdown, and the channel, recommendation or episode rows shown in a PlayerOverlayFragment.
 * Watch progress goes to the server through the presenter for logged-in users and to a local
 * resume repository for everyone else. Back and D-pad keys work through a fixed order: the
 * caption/quality panel, then the overlay rows, then the controller, then leaving the activity;
 * for channels, left and right switch channels while the controller is hidden. onCreate must bind
 * views before the player is built and must read the intent before the first load.
 */
package saas.ott.smarttv.ui.player.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentContainerView
import androidx.media3.common.util.Assertions
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirevio.bongoplayerlib.BongoPlayerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import kotlin.math.ceil
import saas.ott.smarttv.MainApplication
import saas.ott.smarttv.R
import saas.ott.smarttv.data.EventConfig
import saas.ott.smarttv.data.SessionMemory
import saas.ott.smarttv.data.base.ContentType
import saas.ott.smarttv.data.database.ResumePlayRepository
import saas.ott.smarttv.data.database.ResumePlayRepositoryImpl
import saas.ott.smarttv.ui.content_selector.model.ContentSelectorResponse
import saas.ott.smarttv.ui.custom.GracePeriodWarningDialog
import saas.ott.smarttv.ui.details.model.ContentDetails
import saas.ott.smarttv.ui.details.model.MoreContent
import saas.ott.smarttv.ui.home.model.ContentItem
import saas.ott.smarttv.ui.home.model.PageResponse
import saas.ott.smarttv.ui.home.model.Widget
import saas.ott.smarttv.ui.login.view.LoginActivity
import saas.ott.smarttv.ui.multipart_vod.view.MultipartVodActivity
import saas.ott.smarttv.ui.player.presenter.PlayerPresenterImpl
import saas.ott.smarttv.ui.player.view.adapter.PlayerCcAndQualityAdapter
import saas.ott.smarttv.ui.player.view.adapter.PlayerCcAndQualityItem
import saas.ott.smarttv.ui.splash.view.SplashActivity
import saas.ott.smarttv.utils.AnalyticsUtils
import saas.ott.smarttv.utils.CommonUtils
import saas.ott.smarttv.utils.DebugLog
import saas.ott.smarttv.utils.ImageUrls
import saas.ott.smarttv.utils.ViewExtensions
import com.google.ads.interactivemedia.v3.api.AdEvent
import analytics.AnalyticsTracker
import analytics.ContentAnalyticsMapper
import auth.PhoneNumberValidator
import ui.base.BaseActivity
import ui.base.OnClickBaseDialogListener
import playercontract.OverlayListener
import playercontract.PlayerPresenter
import drm.DefaultDrmConfig
import drm.DrmData
import player.events.PlaybackListener
import player.events.ResultCallback
import app.analytics.PlayerMediaAnalyticsOptions
import app.model.AnalyticsEvent
import app.model.PageInfo
import app.model.VideoPlayInfo
import app.player.PlayerController
import player.PlayerControllerBuilder
import playlist.PlayListItemBuilder
import playlist.PlayableSourceType
import ott.api.ContentRemoteDataSource
import tracking.AnalyticsTypes
import content.ContentItemChecks
import analytics.youbora.YouboraFacade
import analytics.youbora.YouboraMapper

/**
 * Receives presenter results through ResultCallback and overlay or panel choices through
 * OverlayListener. Most fields below are written by those callbacks and read by the key handlers,
 * timers and player listeners.
 */
class PlayerActivity : BaseActivity(), ResultCallback, OverlayListener {
    private lateinit var viewBottom: ConstraintLayout
    private lateinit var exoPlayPause: ImageButton
    private lateinit var tvPlayPause: TextView
    private lateinit var ivOverlayIcon: ImageView
    private lateinit var ivArrowUp: ImageView
    /**
     * Playback position in whole seconds. Each skip-intro tick refreshes it and compares it with
     * the skip-intro and next-episode marks.
     */
    private var lastPosition: Long = 0
    /**
     * Set before handing off to the login screen. onResume consumes it once to rebuild the player
     * and read the intent again.
     */
    private var reopenOnResume = false

    /**
     * Built in initPlayer and replaced on each rebuild. Many methods dereference it with !!, so
     * they must only run after initPlayer.
     */
    private var player: PlayerController? = null
    private lateinit var playerCcAndQualityAdapter: PlayerCcAndQualityAdapter
    private lateinit var rvCcAndQuality: RecyclerView
    private lateinit var layoutCcAndQuality: RelativeLayout
    /**
     * Selects channel or VOD behaviour everywhere: which list the overlay shows, whether watch
     * time carries real positions, and what the left and right keys do. It stays CONTENT when the
     * intent extra cannot be read.
     */
    private var contentType: ContentType = ContentType.CONTENT
    /**
     * Analytics description of the item now playing. It is rebuilt from each details response and
     * passed with the start event.
     */
    private var settings: AnalyticsEvent = AnalyticsEvent()
    /**
     * Flat channel list from onAllChannel; channelIndex points into it for left/right switching.
     */
    private var allChannels: ArrayList<ContentItem>? = arrayListOf()
    /**
     * Position of the playing channel in allChannels, kept within 0..size-1 by seekChannel's
     * wrap-around.
     */
    private var channelIndex = 0
    /**
     * One-shot flag. loadVod sets it, and the first onReady after that clears it and records the
     * watch-history entry.
     */
    private var firstReady: Boolean = false
    /**
     * Index of the overlay row that last reported a press, or -1 until one does. DPAD_UP closes
     * the overlay when this is 0.
     */
    private var overlayRow: Int = -1
    /**
     * bongoId of the item being played. Each details response replaces it, and so do channel
     * switches and autoplay.
     */
    private var contentId: String? = null
    /**
     * Next item for autoplay, supplied by onAutoPlay. It is played when the countdown ends or Play
     * Next is pressed.
     */
    private var autoPlayContent: ContentDetails? = null
    /**
     * Latest details response, live or VOD. It supplies the thumbnail, the season number, the
     * category and the episodes-button target.
     */
    private var currentContent: ContentDetails? = null
    /**
     * Details of the VOD last passed to loadVod. onStartStreaming reads it once for watch history.
     */
    private var currentDetails: ContentDetails? = null
    private lateinit var mContext: Context
    /**
     * Category widgets for the channel overlay rows, already passed through filterWidgets.
     */
    private var channelList: List<Widget>? = arrayListOf()
    /**
     * Recommended items for the CONTENT overlay. It starts empty, so the overlay stays closed
     * until onRecommendedByCategory supplies items.
     */
    private var recommendedContent: MoreContent = MoreContent()
    /**
     * Episodes of the current season for the EPISODE overlay, set by onEpisodeListBySeason.
     */
    private var episodeContent: MoreContent = MoreContent()
    private var resumePending = false
    private var favStatus : Boolean = false

    /**
     * Local resume store, used only for users who are not logged in. It is created in onCreate.
     */
    private var resumeDatabase: ResumePlayRepository? = null

    /**
     * Maps each subtitle option label to the language value handed to the player. It is cleared
     * and refilled on every onSubtitleChanged.
     */
    private var subtitleLanguageMap: MutableMap<String, String> = mutableMapOf()

    /**
     * Counts onProgress calls. Watch time is sent on every 60th call, starting with the first, and
     * the count restarts at 0 for each new details response.
     */
    private var intervalCounter: Int = 0

    /**
     * Runs the delayed grace re-check. It is separate from tickerHandler, so onDestroy can clear
     * the ticker completely without touching this handler.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Carries only the self-reposting skip-intro ticker. onDestroy clears it with
     * removeCallbacksAndMessages(null).
     */
    private val tickerHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * 3 × 60 × 1000 gives 180000 ms between grace re-checks.
     */
    private val gracePeriodMs: Long = 3 * 60 * 1000L // 3 minutes

    /**
     * Second from which the skip-intro button may appear.
     */
    private var skipIntroStart = 0

    /**
     * Second that the skip-intro button seeks to. The button hides from this second on.
     */
    private var skipEndTime = 0

    /**
     * Second that starts the next-episode phase. The skip-intro button stays hidden from here on.
     */
    private var nextShowTime = 0

    /**
     * True for live content and live events. It is sent with each server watch-time update.
     */
    private var isLive: Boolean = false

    private var btnPlayNext: Button? = null
    private var btnPlayNextStop: Button? = null

    private var timerWindow: FrameLayout? = null
    private lateinit var tvTitle: TextView

    /**
     * 10-second autoplay countdown. initPlayerUi and fetchNextItem create it, and showTimerWindow
     * restarts it.
     */
    private var autoplayTimer: CountDownTimer? = null
    private var btnSkipIntro: TextView? = null

    private var playerView: BongoPlayerView? = null

    /**
     * Seconds shown on the autoplay label. It is set to AUTO_PLAY_TIMER_VALUE when the window
     * opens, lowered by one per tick, and zeroed on hide.
     */
    private var autoplayCountdown = 0

    private lateinit var imgPlayNext: ImageView
    private lateinit var tvAutoplayTimer: TextView
    private lateinit var tvPlayNextTitle: TextView

    /**
     * Hosts the PlayerOverlayFragment rows. GONE means no overlay is open, and showOverlayForView
     * checks this before adding one.
     */
    private var overlayContainer: FragmentContainerView? = null
    private lateinit var exoProgress: DefaultTimeBar
    /**
     * Shown in place of exoProgress for channels.
     */
    private lateinit var sbFakeProgress: SeekBar
    private lateinit var exoDuration: TextView
    private lateinit var exoPosition: TextView
    private lateinit var exoLive: LinearLayout
    private lateinit var rlQualityContainer: RelativeLayout
    private lateinit var textQuality: TextView
    private lateinit var exoQuality: AppCompatImageButton
    private lateinit var exoSubtitleOrEpg: AppCompatImageButton
    private lateinit var exoSubtitleOrEpgText: TextView
    private lateinit var layoutEpisodes: RelativeLayout
    private lateinit var exoEpisodes: AppCompatImageButton
    private lateinit var layoutCcOrEpg: RelativeLayout
    private lateinit var exoTvSideMenuTitle: TextView

    /**
     * Panel shown instead of the player when onSessionRestricted receives a message.
     */
    private lateinit var rlSessionRestriction: RelativeLayout
    private lateinit var contentThumbnail: AppCompatImageView
    private lateinit var tvSessionRestrictionErrMsg: TextView

    private var isFromSearch: Boolean = false
    private var isTvod: Boolean = false

    private var presenter: PlayerPresenter? = null

    private var hideRunnable: Runnable? = null

    // The subtitle options last reported by the player, from which the caption list is built.
    private var subtitleOptions: List<String> = emptyList()

    /**
     * Re-checks the content details after the grace period delay
     */
    private val contentRefreshTask = object : Runnable {
        // Runs gracePeriodMs after checkGraceState. The answer comes back through
        // GraceStateListener, which can schedule this task again, so checks repeat every 3 minutes
        // while the content stays in grace.
        override fun run() {
            if (presenter != null) {
                presenter?.getContentDetails(preferencesHelper, contentId, GraceStateListener(this@PlayerActivity))
            }
        }
    }

    /**
     * Kept so that showCcLanguageList can rebuild this list after the shared panel has shown
     * qualities.
     */
    private fun setupCcAndQualityList(subtitleList: List<String>) {
        subtitleOptions = subtitleList
        val ccAndQualityList: ArrayList<PlayerCcAndQualityItem> = arrayListOf()
        subtitleList.forEach { cc ->
            val item = PlayerCcAndQualityItem(cc)
            // The option equal to the saved setting is marked, and its mapped language is applied
            // to the player at once. An option missing from subtitleLanguageMap passes null.
            if (preferencesHelper.userSubtitleSetting == cc) {
                item.isSelected = true
                val lang = subtitleLanguageMap[cc]
                player?.setSubtitleLanguage(lang)
            }
            ccAndQualityList.add(item)
        }
        // With no saved choice and two or more options, the second row is marked without calling
        // the player. For example, options ["A","B","C"] with setting "" mark "B".
        if (ccAndQualityList.size >= 2 && preferencesHelper.userSubtitleSetting.isEmpty())
            ccAndQualityList[1].isSelected = true
        // The flag is true here and false in showQualityList. Choices from this list come back to
        // this activity as the listener.
        playerCcAndQualityAdapter = PlayerCcAndQualityAdapter(mContext, true, ccAndQualityList, this)
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rvCcAndQuality.layoutManager = layoutManager
        rvCcAndQuality.isNestedScrollingEnabled = false
        rvCcAndQuality.isFocusable = true
        playerCcAndQualityAdapter.setHasStableIds(true)
        rvCcAndQuality.adapter = playerCcAndQualityAdapter
    }

    /**
     * Answer type for the grace re-check that contentRefreshTask starts; GraceStateListener
     * handles the null, true and false cases.
     */
    interface GracePeriodListener {
        fun onGetGracePreiod(isGracePeriod: Boolean?)
    }

    /**
     * Load current content
     */
    private fun loadCurrentContent() {
        // Channels go through loadChannel, which only logs and then calls loadContent. A null
        // contentId becomes "" on that path but stays null on the VOD path.
        if (contentType == ContentType.CHANNEL) {
            loadChannel(contentId.orEmpty())
        } else {
            loadContent(contentId)
        }
    }

    /**
     * Get previous/next channel
     */
    private fun seekChannel(seek: Int) {
        // Does nothing until a channel list has arrived.
        if (!allChannels.isNullOrEmpty()) {
            try {
                // Moves by seek and wraps once at either end. With 5 channels, index 0 and seek -1
                // gives 4, and index 4 and seek 1 gives 0. The key handlers pass only -1 or 1.
                channelIndex += seek
                if (channelIndex < 0) channelIndex = allChannels!!.size - 1
                if (channelIndex > allChannels!!.size - 1) channelIndex = 0
                DebugLog.logDebug(TAG, "Channel position: $channelIndex")
                val bongoId = allChannels!![channelIndex].bongoId
                // A channel without a bongoId loads with an empty id.
                loadChannel(bongoId ?: "")
            } catch (e: Exception) {
                DebugLog.logError(TAG, e.message!!)
            }
        }
    }

    /** *************************************************************************************
     *                          ANALYTICS EVENT
     *************************************************************************************** */
    /**
     * Called when buffering
     */
    private fun sendEventBuffer() {
        if (!hasNetworkAccess()) return
        Log.d(TAG, "sendEventBuffer: ")
        presenter!!
        currentPositionSeconds()
        EventConfig.isEnabled
        throw NullPointerException()
    }

    /**
     * Called on pause event
     */
    private fun sendEventPause() {
        if (!hasNetworkAccess()) return
        Log.d(TAG, "sendEventPause: ")
        presenter!!
        currentPositionSeconds()
        EventConfig.isEnabled
        throw NullPointerException()
    }

    /**
     * Called on start event
     */
    private fun sendEventStart() {
        Log.d(TAG, "sendEventStart: ")
        if (hasNetworkAccess()) {
            presenter!!
            currentPositionSeconds()
            EventConfig.isEnabled
            throw NullPointerException()
        }
    }

    private fun sendFirebaseStartEvent(isLive: Boolean) {
        Log.d(TAG, "sendFirebaseStartEvent() called with: isLive = $isLive")
        // Starts as a VOD "start" record with zero position, duration and progress; the code below
        // adjusts it.
        val video = VideoPlayInfo("start", "vod", 0L, 0L, 0.0).apply {
            if (isLive) {
                playbackType = "live"
            }
            // Duration, position and progress are filled only for the default analytics content
            // type, and only when the duration is not TIME_UNSET.
            if (settings.contentType == AnalyticsTypes.defaultType()) {
                if (player == null || player!!.getDuration() != TIME_UNSET) {
                    // Converts milliseconds to whole seconds. ceil leaves the long value
                    // unchanged, the division yields a fraction, and toLong drops it, so 125400 ms
                    // becomes 125. With a position of 50000 ms (50 s), progress is 50 / 125 × 100
                    // = 40.0.
                    videoDuration =
                        (ceil((player?.getDuration() ?: 0L).toDouble()) / 1000).toLong()
                    videoPosition =
                        (ceil((player?.getCurrentPosition() ?: 0L).toDouble()) / 1000).toLong()
                    videoProgress = videoPosition.toDouble() / videoDuration * 100
                }
            }
        }
        // Live playback reports under the live_tv page and VOD under content; both are named after
        // the analytics title.
        var pageInfo = PageInfo(AnalyticsUtils.buildPageName("content", settings.title), "content")
        if (isLive) {
            pageInfo = PageInfo(AnalyticsUtils.buildPageName("live_tv", settings.title), "live_tv")
        }
        AnalyticsTracker.trackVideoPlay(
            pageInfo,
            CommonUtils.buildSubscriptionInfo(),
            settings, video, null
        )
    }

    /************** Update watch time and watchlist  */
    private fun checkGraceState() {
        Log.d(TAG, "checkGraceState() called")
        // Posts one delayed run of contentRefreshTask; a repeated call replaces the pending run.
        handler.removeCallbacks(contentRefreshTask)
        handler.postDelayed(contentRefreshTask, gracePeriodMs)
    }

    /**
     * Send media watchtime
     */
    private fun sendWatchTime() {
        // Logged-in counterpart of sendWatchTimeAnonymous. It does nothing unless a player and a
        // presenter exist, the user is logged in and playback is running.
        Log.d(TAG, "sendWatchTime() called with: contentId = $contentId")
        player?.let { myPlayer ->
            if (presenter == null) return
            if (!PhoneNumberValidator.isLoggedIn()) return

            if (!myPlayer.isPlaying()) {
                return
            }

            // Channels report 0 for both position and duration. VOD truncates to seconds, so
            // 754321 ms becomes 754.
            val currentTime =
                if (contentType == ContentType.CHANNEL) 0L else myPlayer.getCurrentPosition() / 1000
            val duration = if (contentType == ContentType.CHANNEL) 0L else myPlayer.getDuration() / 1000
            if (currentTime >= 0 && duration >= 0) {
                // Within 30 seconds of the end, the item is removed from continue-watching instead
                // of updated.
                if (contentType != ContentType.CHANNEL && isAtEnd()) {
                    presenter?.removeFromContinueWatch(contentId)
                    return
                }
                val deviceId = preferencesHelper.deviceId
                Log.d(
                    TAG,
                    "sendWatchTime: $contentId, , $currentTime, $duration, $isLive, $deviceId"
                )
                presenter?.updateWatchtime(contentId, currentTime, "", duration, isLive, deviceId)
            }
        }
    }

    /**
     * Anonymous path. It makes the same checks and computes the same values as sendWatchTime, but
     * stores the position in the local resume repository, which onContentDetails reads back for
     * users who are not logged in.
     */
    private fun sendWatchTimeAnonymous() {
        Log.d(TAG, "sendWatchTimeAnonymous() called with: contentId = $contentId")
        player?.let { myPlayer ->
            if (presenter == null) return
            if (PhoneNumberValidator.isLoggedIn()) return

            if (!myPlayer.isPlaying()) {
                return
            }
            val currentTime =
                if (contentType == ContentType.CHANNEL) 0L else myPlayer.getCurrentPosition() / 1000
            val duration = if (contentType == ContentType.CHANNEL) 0L else myPlayer.getDuration() / 1000
            if (currentTime >= 0 && duration >= 0) {
                if (contentType != ContentType.CHANNEL && isAtEnd()) {
                    // Near the end the stored entry is deleted, so onContentDetails finds none and
                    // resumes from 0.
                    resumeDatabase?.delete(contentId)
                    return
                }
                val deviceId = preferencesHelper.deviceId
                Log.d(
                    TAG,
                    "sendWatchTimeAnonymous: $contentId, , $currentTime, $duration, $isLive, $deviceId"
                )
                resumeDatabase?.insert(contentId, currentTime)
            }
        }
    }

    /**
     * Check if the media has reached end time
     */
    private fun isAtEnd(): Boolean {
        // Each value is truncated to seconds before subtracting. Duration 3599900 ms (3599) and
        // position 3570100 ms (3570) give 29, which counts as the end. A built player is required.
        val restTime =
            player!!.getDuration() / 1000 - player!!.getCurrentPosition() / 1000
        Log.d(TAG, "isAtEnd: restTime: $restTime")
        return (restTime < 30)
    }

    /**
     * Find channel position from already fetched channel list
     */
    private fun findChannelPosition(bongoId: String) {
        if (!allChannels.isNullOrEmpty()) {
            for (i in 0 until allChannels!!.size) {
                // compareTo returning 0 means the ids are equal. Channels without a bongoId are
                // skipped, and channelIndex keeps its old value when nothing matches.
                val result = allChannels!![i].bongoId?.let { bongoId.compareTo(it) }
                if (result != null && result == 0) {
                    DebugLog.logDebug(TAG, "Channel Found at pos: $i")
                    channelIndex = i
                    return
                }
            }
        }
    }

    /**
     * Posts a runnable that calls updateSkipIntroVisibility every tickInterval (1000 ms) and
     * reposts itself. It stops only when tickerHandler is cleared, as in onDestroy, and each call
     * starts one more such loop.
     */
    private fun startSkipIntroTicker() {
        Log.d(
            TAG,
            "setSkipIntroNextValues    setPlayerMessageForIntroStarts: "
        )
        tickerHandler.postDelayed(object : Runnable {
            override fun run() {
                updateSkipIntroVisibility()
                // Schedule the next update
                tickerHandler.postDelayed(this, tickInterval)
            }
        }, tickInterval)
    }

    /**
     * Set values to play next and skip intro ui
     */
    private fun setSkipIntroNextValues(skipStartTime: Int, skipEndTime: Int, newNextShowTime: Int) {
        Log.d(
            TAG,
            "setSkipIntroNextValues: ${lastPosition}/ntotal duration : ${player!!.getDuration()}/nNext show Time : ${nextShowTime}/nskipstartTime : ${skipIntroStart}/nSkipEndTime-: ${this.skipEndTime}"
        )
        // All three values are seconds. The ticker starts only when at least one is positive, so
        // (0, 0, 0) stores the values and starts nothing.
        skipIntroStart = skipStartTime
        this.skipEndTime = skipEndTime
        nextShowTime = newNextShowTime
        if (skipStartTime > 0 || skipEndTime > 0 || newNextShowTime > 0) startSkipIntroTicker()
    }

    /**
     * Set horizontal channel scroll
     */
    private fun showChannelList(channels: List<Widget>?) {
        // Hides the bottom bar and adds the channel rows once; the fragment tag blocks a second
        // copy while one is attached. The channels travel as JSON because the fragment rebuilds
        // them from its arguments.
        viewBottom.visibility = View.GONE
        overlayContainer?.visibility = View.VISIBLE
        if (CommonUtils.isActivityAlive(this)) {
            val widgetListType = PlayerWidgetListTypeToken().type
            if (supportFragmentManager.findFragmentByTag("ChannelListFragment") == null) {
                val widgetList = Gson().toJson(channels, widgetListType)
                supportFragmentManager.beginTransaction()
                    .add(
                        R.id.overlay_container,
                        PlayerOverlayFragment.newInstanceForChannels(widgetList, this),
                        "ChannelListFragment"
                    )
                    .commit()
            }
            // Focus moves to the rows 500 ms later, after the asynchronously committed fragment
            // has had time to attach.
            Handler(Looper.getMainLooper()).postDelayed({ overlayContainer?.requestFocus() }, 500)
        }
    }

    /**
     * Set channel text on side menu title
     */
    private fun setChannelSideMenuTitle() {
        exoTvSideMenuTitle.text = getString(R.string.lbl_channel_list)
    }

    /**
     * Set vertical episode scroll
     */
    private fun showEpisodeList(moreContent: MoreContent) {
        // Same pattern as showChannelList, except that the container height is set to 410 px and
        // the up arrow is shown.
        viewBottom.visibility = View.GONE
        overlayContainer?.visibility = View.VISIBLE
        overlayContainer?.layoutParams?.height = 410
        ivArrowUp.visibility = View.VISIBLE
        if (CommonUtils.isActivityAlive(this)) {
            val contentListType = PlayerRelatedContentListTypeToken().type
            if (supportFragmentManager.findFragmentByTag("EpisodeListFragment") == null) {
                val episodeList = Gson().toJson(moreContent.items, contentListType)
                // Get current episode's season number
                val currentSeasonNumber = currentContent?.vod?.season ?: 1
                supportFragmentManager.beginTransaction()
                    .add(
                        R.id.overlay_container,
                        PlayerOverlayFragment.newInstanceForEpisodes(
                            episodeList,
                            this,
                            currentSeasonNumber
                        ),
                        "EpisodeListFragment"
                    )
                    .commit()
            }
            Handler(Looper.getMainLooper()).postDelayed({ overlayContainer?.requestFocus() }, 500)
        }
    }

    /**
     * Register continue watch
     */
    private fun addToWatchHistory(content: ContentDetails?) {
        // Records only when a session is saved; the type sent is always "VOD".
        Log.d(TAG, "addToWatchHistory() called with: content = $content")
        if (content == null) return
        if (!CommonUtils.isSessionSaved()) return
        presenter?.addToWatchHistory(
            content.id,
            "VOD",
            content.analytics?.masterId,
            content.vod?.programId
        )
    }

    /**
     * The positive button dismisses the dialog through GracePeriodDialogListener, and the negative
     * button does nothing.
     */
    private fun showGracePeriodDialog(message: String) {
        val gracePeriodWarning = GracePeriodWarningDialog.create()
        gracePeriodWarning.setTitle(message)
        gracePeriodWarning.setPositiveButtonText(getString(R.string.exit_warning_no))
        gracePeriodWarning.setListener(GracePeriodDialogListener(gracePeriodWarning))
        gracePeriodWarning.show(supportFragmentManager, "GracePeriodWarningDialog")
    }

    /**
     * Mark that the favorite status has changed
     */
    private fun notifyFavoriteChanged() {
        // Sets a process-wide flag on MainApplication.
        MainApplication.isFavoriteChanged = true
    }

    /**
     * Set vertical more content scroll
     */
    private fun showMoreContentList(moreContent: MoreContent) {
        viewBottom.visibility = View.GONE
        overlayContainer?.visibility = View.VISIBLE
        overlayContainer?.layoutParams?.height = 410
        ivArrowUp.visibility = View.VISIBLE
        if (CommonUtils.isActivityAlive(this)) {
            val contentListType = PlayerContentListTypeToken().type
            if (supportFragmentManager.findFragmentByTag("MoreContentListFragment") == null) {
                val contentList = Gson().toJson(moreContent.items, contentListType)
                supportFragmentManager.beginTransaction()
                    .add(
                        R.id.overlay_container,
                        PlayerOverlayFragment.newInstanceForContents(contentList, this),
                        "MoreContentListFragment"
                    )
                    .commit()
            }
            Handler(Looper.getMainLooper()).postDelayed({ overlayContainer?.requestFocus() }, 500)
        }
    }

    /** *************************************************************************************
     *                                      LOAD VOD
     *************************************************************************************** */
    /**
     * Load vod content
     */
    private fun loadVod(content: ContentDetails?, contentDrm: DrmData?) {
        // settings, currentDetails and firstReady are set before loading, so the first onReady
        // finds them.
        settings = ContentAnalyticsMapper.fromContentDetails(content)

        currentDetails = content
        firstReady = true
        val title: String? = content?.title
        content?.analytics?.id
        // Without DRM the HLS URL is used. With DRM the DASH URL is used, falling back to HLS when
        // there is no DASH entry.
        val link: String? = if (contentDrm == null)
            content?.vod?.activeEncode?.urls?.hls?.url else
            content?.vod?.activeEncode?.urls?.dashUrl?.url ?: content?.vod?.activeEncode?.urls?.hls?.url

        val drnLink: String? = content?.teaser?.activeEncode?.urls?.hls?.url

        // Items whose contentType is TEASER (any case) play the teaser's HLS URL instead of the
        // main encode.
        val finalLink: String? = if ("TEASER".equals(content?.contentType, ignoreCase = true)) drnLink else link
        DebugLog.logDebug(TAG, "loadVod() called with: title = [$title], vodUrl = [$finalLink]")

        val lp: PlayerMediaAnalyticsOptions = YouboraMapper.getVodOptions(content)
        DebugLog.logDebug(TAG, lp.toString())
        val listItemBuilder = PlayListItemBuilder()
            .withTitle(title)
            .withSourceType(PlayableSourceType.VOD)
            .withSubtitleInfo(lp)
            .withStreamUrl(finalLink)

        // DRM data is attached only on the onDrmToken path; unprotected content passes null.
        contentDrm?.let { listItemBuilder.withDrmData(it) }
        player!!.load(listItemBuilder.getMediaTag())
        player!!.setCaptionsVisible(true)
        // Recreates the autoplay countdown and asks the presenter for the next item, which arrives
        // in onAutoPlay.
        fetchNextItem()

        // Send analytics start event
        sendFirebaseStartEvent(false)
    }

    /**
     * Show content list for the current content type
     */
    private fun showOverlayForView() {
        // Opens the list for the current type only when no overlay is showing and that list has
        // items. Otherwise focus simply moves to the overlay container.
        if (contentType == ContentType.CHANNEL) {
            if (overlayContainer?.visibility == View.GONE && !channelList.isNullOrEmpty()) {
                showChannelList(channelList)
                return
            }
        }
        if (contentType == ContentType.CONTENT) {
            if (overlayContainer?.visibility == View.GONE && !recommendedContent.items.isNullOrEmpty()) {
                showMoreContentList(recommendedContent)
                return
            }
        }
        if (contentType == ContentType.EPISODE) {
            if (overlayContainer?.visibility == View.GONE && !episodeContent.items.isNullOrEmpty()) {
                showEpisodeList(episodeContent)
                return
            }
        }
        overlayContainer?.requestFocus()
    }

    /**
     * Restores the controller, zeroes the countdown, hides the overlays and cancels the timer, so
     * onFinish cannot start the next item.
     */
    private fun hideTimerWindow() {
        Log.d(TAG, "hideTimerWindow: ")
        playerView?.setUseController(true)
        autoplayCountdown = 0
        timerWindow?.visibility = View.GONE
        hideOverlayControls()
        // Cancel the countdown timer
        autoplayTimer?.let {
            it.cancel()
            Log.d(TAG, "hideTimerWindow: timer cancel")
        }
    }

    /**
     * Hide layout items
     */
    private fun hideOverlayControls() {
        // Returns to the plain player: the bottom bar comes back, and the overlay rows, up arrow
        // and CC/quality panel are hidden.
        viewBottom.visibility = View.VISIBLE
        overlayContainer?.visibility = View.GONE
        ivArrowUp.visibility = View.GONE
        layoutCcAndQuality.visibility = View.GONE
        // When play/pause already has focus, focus is dropped and requested again on it.
        if (exoPlayPause.hasFocus()) {
            exoPlayPause.clearFocus()
            exoPlayPause.requestFocus()
        }
    }

    /** *************************************************************************************
     *                          ON CLICK LISTENER
     *************************************************************************************** */
    /**
     * On click listeners
     */
    private fun setupClickListeners() {
        btnSkipIntro?.setOnClickListener {
            Log.d(TAG, "onClick: skip on click")
            // Seconds to milliseconds: a skipEndTime of 95 seeks to 95000 ms.
            player!!.seekTo((skipEndTime * 1000).toLong())
        }

        btnPlayNext?.setOnClickListener {
            Log.d(TAG, "onClick: next click")
            // Plays the autoplay item now instead of waiting for the countdown.
            playContent(autoPlayContent)
        }

        btnPlayNextStop?.setOnClickListener {
            Log.d(TAG, "onClick: next click stop")
            timerWindow?.visibility = View.GONE
            // The controller is restored only when a timer exists.
            autoplayTimer?.let {
                it.cancel()
                playerView?.setUseController(true)
            }
        }

        exoSubtitleOrEpg.setOnClickListener {
            // The same button sets the channel-list title for channels and opens the caption list
            // otherwise.
            if (contentType == ContentType.CHANNEL) setChannelSideMenuTitle() else showCcLanguageList()
        }

        exoQuality.setOnClickListener { showQualityList() }

        exoEpisodes.setOnClickListener {
            // The episodes button hands the current content to the multipart screen and closes the
            // player.
            currentContent?.let { content ->
                openMultipartVod(content)
            }
        }
    }

    /**
     * Update controls for the current content type
     */
    private fun updateControlsForContentType() {
        // Channels get the live layout: the fake seek bar, the live badge, no time labels, no
        // caption/EPG layout and the channel icon. Other types get the subtitle icon and label.
        if (contentType == ContentType.CHANNEL) {
            // Show live
            exoProgress.visibility = View.GONE
            sbFakeProgress.visibility = View.VISIBLE
            exoSubtitleOrEpg.setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.bmp_exo_channels
                )
            )
            exoSubtitleOrEpgText.text = getString(R.string.lbl_channel_list)
            exoDuration.visibility = View.GONE
            exoPosition.visibility = View.GONE
            exoLive.visibility = View.VISIBLE
            layoutCcOrEpg.visibility = View.GONE
        } else {
            exoSubtitleOrEpg.setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.bmp_exo_subtitle
                )
            )
            exoSubtitleOrEpgText.text = getString(R.string.lbl_caption_language)
        }
        // Show episode button
        if (contentType == ContentType.EPISODE) {
            // The episodes button shows only for EPISODE content.
            layoutEpisodes.visibility = View.VISIBLE
        } else {
            layoutEpisodes.visibility = View.GONE
        }
    }

    /**
     * Initialize player values
     */
    private fun initPlayerUi() {
        // Load content
        loadCurrentContent()
        // Set values on UI
        updateControlsForContentType()
        // initialize autoplay timer
        autoplayTimer = autoplayTimerFor(10, 1000L)
    }

    /**
     * Read data from intent
     */
    private fun readIntentExtras() {
        // Hide skip intro
        btnSkipIntro!!.visibility = View.GONE
        // Read intent extras
        try {
            // A missing or wrong content type throws here and is caught, leaving contentType at
            // CONTENT. The id and the flags are then not read either, because they come after this
            // line in the same try.
            contentType = intent.getSerializableExtra(KEY_CONTENT_TYPE) as ContentType
            contentId = intent.getStringExtra(KEY_CONTENT_BONGO_ID)
            isFromSearch = intent.getBooleanExtra(KEY_IS_FROM_SEARCH, false)
            isTvod = intent.getBooleanExtra(KEY_IS_TVOD, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Set ui components by layout id
     */
    private fun bindViews() {
        // Must run before setupClickListeners and initPlayer, which use these views. A missing
        // view id throws at once on the !! lines.
        btnPlayNext = findViewById(R.id.btn_play_next)
        btnPlayNextStop = findViewById(R.id.btn_play_next_stop)
        btnSkipIntro = findViewById(R.id.btn_skip_intro)
        playerView = findViewById(R.id.player_container)
        tvTitle = findViewById<TextView>(R.id.tv_title)!!
        overlayContainer = findViewById(R.id.overlay_container)
        timerWindow = findViewById(R.id.autoplay_timer_window)
        imgPlayNext = findViewById<ImageView>(R.id.img_play_next)!!
        tvAutoplayTimer = findViewById<TextView>(R.id.tv_autoplay_timer)!!
        tvPlayNextTitle = findViewById<TextView>(R.id.tv_play_next_title)!!
        exoProgress = findViewById<DefaultTimeBar>(R.id.exo_progress)!!
        sbFakeProgress = findViewById<SeekBar>(R.id.sb_fake_progress)!!
        exoPosition = findViewById<TextView>(R.id.exo_position)!!
        exoDuration = findViewById<TextView>(R.id.exo_duration)!!
        exoLive = findViewById<LinearLayout>(R.id.exo_live)!!
        rlQualityContainer = findViewById<RelativeLayout>(R.id.rl_quality_container)!!
        exoQuality = findViewById<AppCompatImageButton>(R.id.exo_quality)!!
        exoSubtitleOrEpg = findViewById<AppCompatImageButton>(R.id.exo_subtitle_or_epg)!!
        exoSubtitleOrEpgText = findViewById<TextView>(R.id.exo_subtitle_or_epg_text)!!
        layoutCcOrEpg = findViewById<RelativeLayout>(R.id.layout_cc_or_epg)!!
        layoutEpisodes = findViewById<RelativeLayout>(R.id.layout_episodes)!!
        exoEpisodes = findViewById<AppCompatImageButton>(R.id.exo_episodes)!!
        exoTvSideMenuTitle = findViewById<TextView>(R.id.exo_tv_side_menu_title)!!
        viewBottom = findViewById<ConstraintLayout>(R.id.view_bottom)!!
        exoPlayPause = findViewById<ImageButton>(R.id.exo_play_pause)!!
        tvPlayPause = findViewById<TextView>(R.id.tv_play_pause)!!
        ivOverlayIcon = findViewById<ImageView>(R.id.iv_overlay_icon)!!
        ivArrowUp = findViewById<ImageView>(R.id.iv_arrow_up)!!
        layoutCcAndQuality = findViewById<RelativeLayout>(R.id.layout_cc_and_quality)!!
        rlSessionRestriction = findViewById<RelativeLayout>(R.id.rl_session_restriction)!!
        contentThumbnail = findViewById<AppCompatImageView>(R.id.content_thumbnail)!!
        tvSessionRestrictionErrMsg = findViewById<TextView>(R.id.tv_session_restriction_err_msg)!!
        rvCcAndQuality = findViewById<RecyclerView>(R.id.rv_cc_quality)!!
        textQuality = findViewById<TextView>(R.id.text_quality)!!
        // Init presenter
        presenter = PlayerPresenterImpl(ContentRemoteDataSource(), this)
    }

    /** *************************************************************************************
     *                          Life cycle
     *************************************************************************************** */
    /**
     * On activity create
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: first the views, then the listeners, then the player built on playerView,
        // then the intent, and finally the first load in initPlayerUi, which needs contentType,
        // contentId and the player.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bmp_player_layout)
        // mContext holds the application context, which the adapters and drawable lookups use.
        mContext = applicationContext
        resumeDatabase = ResumePlayRepositoryImpl()
        // Keep screen always awake
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Set values on ui components
        bindViews()
        setupClickListeners()
        initPlayer()
        readIntentExtras()
        initPlayerUi()
    }

    /**
     * Call on activity on resume
     */
    override fun onResume() {
        DebugLog.logInfo(TAG, "onResume: ")
        // Re-initialize player on resume if it was marked for reopen
        if (reopenOnResume) {
            // Runs only after a login hand-off set the flag. It rebuilds the player and reads the
            // intent again but does not load content here.
            reopenOnResume = false
            initPlayer()
            readIntentExtras()
        }
        super.onResume()
    }

    /**
     * Called on activity on pause
     */
    override fun onPause() {
        DebugLog.logInfo(TAG, "onPause: ")
        DebugLog.logInfo(TAG, "onPause: ")
        player?.saveState()
        super.onPause()
    }

    /**
     * Called on activity on destroy
     */
    override fun onDestroy() {
        super.onDestroy()
        DebugLog.logInfo(TAG, "onDestroy: ")
        // Removes any pending hide task, grace check, skip intro tick and autoplay countdown before
        // the player is released.
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable!!)
        }
        handler.removeCallbacks(contentRefreshTask)
        tickerHandler.removeCallbacksAndMessages(null)
        autoplayTimer?.cancel()
        player?.releasePlayer()
    }

    /**
     * Start activity
     */
    companion object Launcher {

        const val KEY_CONTENT_TYPE: String = "CONTENT_TYPE"

        private const val KEY_CONTENT_BONGO_ID: String = "KEY_BONGO_ID"
        private const val KEY_IS_FROM_SEARCH: String = "KEY_IS_FROM_SEARCH"
        private const val KEY_IS_TVOD: String = "KEY_IS_TVOD"
        private const val TAG = "---PlayerActivity"

        private const val AUTO_PLAY_TIMER_VALUE: Int = 10
        /**
         * Period of the skip-intro ticker.
         */
        private const val tickInterval: Long = 1000 // Update interval in milliseconds

        // Value of Media3 C.TIME_UNSET
        private const val TIME_UNSET: Long = Long.MIN_VALUE + 1

        /**
         * Start for vod
         */
        @JvmStatic
        fun start(
            context: Context,
            bongoId: String,
            contentType: ContentType,
            isFromSearch: Boolean,
            isTvod: Boolean
        ) {
            // Puts the four extras that readIntentExtras reads; the ContentType enum goes in as a
            // Serializable.
            val intent = Intent(context, PlayerActivity::class.java)
            intent.putExtra(KEY_CONTENT_TYPE, contentType)
            intent.putExtra(KEY_CONTENT_BONGO_ID, bongoId)
            intent.putExtra(KEY_IS_FROM_SEARCH, isFromSearch)
            intent.putExtra(KEY_IS_TVOD, isTvod)
            context.startActivity(intent)
        }
    }

    /**
     * Get autoplay content
     */
    private fun fetchNextItem() {
        // Creates a new 10-second countdown for the coming item; the presenter's answer arrives in
        // onAutoPlay.
        Log.d(TAG, "fetchNextItem() called with: bongoId = [$contentId]")
        autoplayTimer = autoplayTimerFor(10, 1000L)
        presenter?.getAutoPlay(preferencesHelper, contentId)
    }

    private fun showFavoriteWarning() {
        // Shows the grace warning at once and schedules the first re-check 3 minutes later.
        showGracePeriodDialog(getString(R.string.favorite_content_warning));
        checkGraceState();
    }

    private fun filterWidgets(widgetList: List<Widget>?): List<Widget>? {
        // Keeps only widgets that pass isValidWidget. Null or empty input returns null, which
        // onAllChannelByCategory turns into an empty list. An exception partway keeps the widgets
        // added so far.
        var filteredWidgetList: MutableList<Widget>? = null
        if (widgetList != null && widgetList.isNotEmpty()) {
            filteredWidgetList = ArrayList()
            try {
                for (i in widgetList.indices) {
                    if (ContentItemChecks.isValidWidget(widgetList[i])) {
                        filteredWidgetList.add(widgetList[i])
                    }
                }
            } catch (e: Exception) {
                DebugLog.logError(TAG, e.message.toString())
            }
        }
        return filteredWidgetList
    }

    // Countdown timer for autoplay
    private fun autoplayTimerFor(timerValueInSec: Int, tickInterval: Long): CountDownTimer {
        // Takes timerValueInSec × tickInterval, so (10, 1000) gives a 10000 ms countdown ticking
        // every 1000 ms. Note that PlayerCountdownTimer takes the interval first.
        return PlayerCountdownTimer(tickInterval, this, timerValueInSec * tickInterval)
    }

    /**
     * Decrement autoplay timer
     */
    private fun decrementTimerLabel() {
        // Called from onTick only while the count is positive.
        autoplayCountdown--
        tvAutoplayTimer.text = "" + autoplayCountdown
    }

    /**
     * Get current media position in seconds
     */
    private fun currentPositionSeconds(): String {
        // Truncates to whole seconds; a built player is required.
        return (player!!.getCurrentPosition() / 1000).toString()
    }

    /**
     * Event reporting is disabled; always returns false
     */
    private fun hasNetworkAccess(): Boolean {
        if (CommonUtils.isSessionSaved()) {
            EventConfig.isEnabled
        }
        return false
    }

    /**
     * Api call for getting content details
     */
    private fun loadChannel(bongoId: String) {
        DebugLog.logInfo(TAG, "bongoId: $bongoId")
        loadContent(bongoId)
    }

    /**
     * Api call for getting content details
     */
    private fun loadContent(bongoId: String?) {
        // Hide media restriction UI if visible
        if (rlSessionRestriction.visibility == View.VISIBLE) {
            // Clears any earlier restriction panel before requesting details; the response returns
            // through onContentDetails.
            rlSessionRestriction.visibility = View.GONE
            playerView?.visibility = View.VISIBLE
        }
        presenter?.getContentDetails(preferencesHelper, bongoId)
    }

    /**
     * Check if the content uses the feed source as stream url
     */
    fun isSkipIntroEligible(bongoId: String?): Boolean {
        // Compares the slug exactly. For these items, playLiveContent sets the stream URL from the
        // feed source URL.
        return "10-at-10" == bongoId || "sharktank-bd" == bongoId
    }

    /**
     * Show quality list popup
     */
    private fun showQualityList() {
        // Builds the quality panel from the tracks the player currently maps.
        exoTvSideMenuTitle.text = getString(R.string.lbl_quality)
        var adaptiveSupported: Boolean = false
        val list: ArrayList<PlayerCcAndQualityItem> = ArrayList()
        try {
            // Throws when no mapped track info exists yet, which sends control to the fixed
            // fallback list.
            val trackGroups: MappingTrackSelector.MappedTrackInfo =
                Assertions.checkNotNull(player?.getTrackSelector()?.currentMappedTrackInfo)
            if (player?.getTrackSelector() != null) {
                if (player?.getTrackSelector()?.parameters != null) {
                    // Reads every format of renderer 0's first track group and keeps heights of
                    // 240 and above, marking the one equal to the selected quality without its
                    // "p". For example, heights 144, 360 and 720 with "720p" selected give Auto,
                    // 360, 720 (marked) and the label "720P".
                    for (i in 0 until trackGroups.getTrackGroups(0).get(0).length) {
                        val height: Int = trackGroups.getTrackGroups(0).get(0).getFormat(i).height
                        if (height >= 240) {
                            val size: String? = player?.getSelectedQuality()?.replace("p", "")
                            if (size != null && size.compareTo(height.toString()) == 0) {
                                adaptiveSupported = true
                                textQuality.text = "${height}P"
                                list.add(PlayerCcAndQualityItem(height.toString(), true))
                                continue
                            }
                            list.add(PlayerCcAndQualityItem(height.toString(), false))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Fallback of five fixed heights with none marked, so Auto is marked below.
            list.add(PlayerCcAndQualityItem("240"))
            list.add(PlayerCcAndQualityItem("360"))
            list.add(PlayerCcAndQualityItem("480"))
            list.add(PlayerCcAndQualityItem("720"))
            list.add(PlayerCcAndQualityItem("1080"))
        }
        // Add auto item
        if (adaptiveSupported) {
            // Auto always goes first; it is marked only when no height matched the selected
            // quality.
            list.add(0, PlayerCcAndQualityItem("Auto", false))
        } else {
            textQuality.text = "Auto"
            list.add(0, PlayerCcAndQualityItem("Auto", true))
        }
        playerCcAndQualityAdapter = PlayerCcAndQualityAdapter(mContext, false, list, this)
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rvCcAndQuality.layoutManager = layoutManager
        rvCcAndQuality.isNestedScrollingEnabled = false
        rvCcAndQuality.isFocusable = true
        playerCcAndQualityAdapter.setHasStableIds(true)
        rvCcAndQuality.adapter = playerCcAndQualityAdapter
        with(ViewExtensions) { layoutCcAndQuality.animateVisibility(true) }
        layoutCcAndQuality.requestFocus()
    }

    /**
     * Show cc language list popup
     */
    private fun showCcLanguageList() {
        exoTvSideMenuTitle.text = getString(R.string.lbl_caption_language)
        // The quality list shares the panel, so the caption list is built again each time.
        setupCcAndQualityList(subtitleOptions)
        with(ViewExtensions) { layoutCcAndQuality.animateVisibility(true) }
        layoutCcAndQuality.requestFocus()
    }

    /**
     * Show autoplay timer
     */
    private fun showTimerWindow(currentAutoPlayContent: ContentDetails?) {
        try {
            // The countdown shows only when the passed item has a bongoId. The image and title
            // come from the autoPlayContent field, which is what onEnded passes in.
            if (currentAutoPlayContent?.bongoId != null) {
                Log.d(TAG, "showTimerWindow: title: ${currentAutoPlayContent.title}")

                autoplayCountdown = AUTO_PLAY_TIMER_VALUE
                timerWindow?.visibility = View.VISIBLE
                btnPlayNext?.requestFocus()
                // Set image
                val requestOptions = RequestOptions().error(R.drawable.ic_placeholder)
                Glide.with(imgPlayNext.context).asBitmap()
                    .load(ImageUrls.getImageLandscape(autoPlayContent?.images)).apply(requestOptions)
                    .transition(BitmapTransitionOptions.withCrossFade()).into(imgPlayNext)
                tvPlayNextTitle.text = autoPlayContent?.title
                tvAutoplayTimer.text = "" + autoplayCountdown

                // Disable player controls when autoplay timer is showing
                playerView?.setUseController(false)

                // Start autoplay timer
                if (autoplayTimer != null) {
                    // Cancelling before starting makes the countdown run the full 10 s even if it
                    // was already running.
                    autoplayTimer?.cancel()
                    autoplayTimer?.start()
                }
            }
        } catch (e: Exception) {
            DebugLog.logError(TAG, e.message.toString())
        }
    }

    /**
     * region Player initialization
     */
    private fun initPlayer() {
        // Built on each call, from onCreate and from onResume after a login hand-off. Results come
        // back to onResult, and the seek steps and load timeout are 10000 ms each.
        player =
            PlayerControllerBuilder(this, playerView)
                .setCustomerId("YOUR_CUSTOMER_ID")
                .setAdsEnabled(true)
                .setPlayerName("B Player")
                .setNpawPlugin(YouboraFacade.getPlugin())
                .setAnalyticsPlugin(AnalyticsUtils.createYouboraPlugin()).setResultCallback(this)
                .setMediaLoadTimeoutMs(10000L)
                .setSeekForwardMs(10000L)
                .setSeekBackMs(10000L)
                .setCacheSize(20000)
                .setDoubleTapEnabled(true)
                .build()

        // Clears the saved caption choice on each build, so the next caption list falls back to
        // marking its second row.
        preferencesHelper.userSubtitleSetting = ""
        player!!.initDataSourceFactory()
        player!!.putRequestHeader("platform-uuid", "YOUR_PLATFORM_UUID")
        player!!.setSubtitleListener(object : PlaybackListener {
            override fun onAdEvent(adEvent: AdEvent) {
                TODO("Not yet implemented")
            }

            override fun onBuffering() {
                Log.d(TAG, "onBuffering: ")
                sendEventBuffer()
            }

            override fun onEnded() {
                Log.d(TAG, "onEnded: ")
                // Finished VOD is removed from continue-watching; channels are not.
                if (contentType != ContentType.CHANNEL) presenter?.removeFromContinueWatch(
                    contentId
                )
                tickerHandler.removeMessages(0)
                // Opens the Play Next countdown for the item from onAutoPlay.
                showTimerWindow(autoPlayContent)
            }

            override fun onPause() {
                tvPlayPause.text = getString(R.string.lbl_play)
            }

            override fun onProgress(currentPosition: Long) {
                Log.d(TAG, "onProgress() called with: currentPosition = $currentPosition")
                Log.d(TAG, "onInterval() called: intervalCounter: $intervalCounter")
                // Fires on every 60th call, the first one included: calls 0, 60 and 120 send watch
                // time.
                if (intervalCounter % 60L == 0L) {
                    updateWatchtime()
                }
                intervalCounter++
            }

            override fun onReady() {
                Log.d(TAG, "onReady() called")
                // playWhenReady false is reported as a pause and true as a start.
                if (!player!!.getPlayer()!!.playWhenReady) {
                    sendEventPause()
                } else {
                    sendEventStart()
                }
                // Consumes the flag set by loadVod, so watch history is recorded once per load.
                if (firstReady) {
                    firstReady = false
                    onStartStreaming()
                }
            }

            override fun onResume() {
                tvPlayPause.text = getString(R.string.lbl_pause)
            }

            override fun onStart() {
                tvPlayPause.text = getString(R.string.lbl_pause)
            }

            override fun onSubtitleChanged(
                subtitleOptions: List<String>,
                languageMap: Map<String, String>
            ) {
                // An empty map hides both caption controls, and the earlier option list then has
                // no languages mapped.
                subtitleLanguageMap.clear()
                if (languageMap.isEmpty()) {
                    exoSubtitleOrEpg.visibility = View.GONE
                    exoSubtitleOrEpgText.visibility = View.GONE
                    return
                }
                exoSubtitleOrEpg.visibility = View.VISIBLE
                exoSubtitleOrEpgText.visibility = View.VISIBLE
                subtitleLanguageMap.putAll(languageMap)
                // Rebuilding the list also applies the saved caption choice if it matches an
                // option.
                setupCcAndQualityList(subtitleOptions)
            }

            fun onFastForward() {
            }

            override fun onIdle() {
            }

            fun onRewind() {
            }
        })

        // Hiding the controller also closes the overlay rows and the CC/quality panel.
        playerView?.setControllerVisibilityListener(object : PlayerView.ControllerVisibilityListener {
            override fun onVisibilityChanged(visibility: Int) {
                if (visibility == View.GONE) {
                    hideOverlayControls()
                }
            }
        })
        Log.i(TAG, "playerInitialization: ")
    }

    /**
     * Api call for updating watch time
     */
    fun updateWatchtime() {
        // Called from onProgress. It picks the path by login state, and both paths repeat the
        // player and playing checks.
        Log.d(TAG, "updateWatchtime() called")
        if (player == null) return
        if (!player!!.isPlaying()) return

        // Check if user login
        if (!PhoneNumberValidator.isLoggedIn()) {
            sendWatchTimeAnonymous()
            return
        }

        // Api call with updated information
        sendWatchTime()
    }

    /** *************************************************************************************
     *                              Dispatch/Key event
     *************************************************************************************** */
    /**
     * Handle dispatch key event
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        DebugLog.logInfo(TAG, "dispatchKeyEvdispatchKeyEventent: ")
        // For channels, left and right are left to onKeyDown for channel switching. Any other key
        // except back and down reveals a hidden controller before normal dispatch.
        if (contentType != ContentType.CHANNEL || (event.keyCode != KeyEvent.KEYCODE_DPAD_LEFT && event.keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)) {
            if (playerView != null) {
                if (!playerView!!.isControllerFullyVisible() && event.keyCode != KeyEvent.KEYCODE_BACK && event.keyCode != KeyEvent.KEYCODE_DPAD_DOWN) playerView?.showController()
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onResult(s: String) {
        DebugLog.logInfo(TAG, "onBplayerError: $s")
    }

    /** *************************************************************************************
     *                                      CALLBACKS
     *************************************************************************************** */
    /**
     * Retrieve content details
     */
    override fun onContentDetails(responseData: ContentDetails?) {
        if (responseData == null) return

        DebugLog.logDebug(TAG, "onChannelDetails() called with: contentDetails = [$responseData]")
        // currentContent and contentId are replaced before playback starts, so playVod and
        // fetchRelatedLists use the new item.
        currentContent = responseData
        contentId = responseData.bongoId

        // Content in its grace period shows the warning and starts the 3-minute re-check loop.
        if (responseData.isOnGrace) showFavoriteWarning()

        settings = ContentAnalyticsMapper.fromContentDetails(responseData)
        // Restarts the 60-call watch-time cycle for the new item.
        intervalCounter = 0

        //Check if its live content
        isLive = (responseData.isLive || responseData.isLiveEvent)
        // FEED items play as live with no resume lookup and update channelIndex. Everything else
        // looks up a resume position first and plays through onGetContentPreviousPosition.
        if (responseData.contentType != null && responseData.contentType == "FEED") {
            playLiveContent(responseData)
            findChannelPosition(responseData.bongoId ?: "")
        } else {
            // Logged-in users get the position from the server through the presenter. Others read
            // the local repository, which gives 0 when there is no entry.
            if (preferencesHelper.isUserLoggedIn) {
                presenter?.getContentPrevPosition(contentId)
            } else {
                val db = resumeDatabase
                val obj = db!!.getResumePlay(contentId)
                if (obj != null) {
                    DebugLog.logDebug(TAG, "Resume time: ${obj.currentPosition}")
                    val value: Number = obj.currentPosition
                    onGetContentPreviousPosition(value.toLong())
                } else {
                    onGetContentPreviousPosition(0)
                }
            }
        }

        // Runs on both paths; channel lists already held are not fetched again.
        fetchRelatedLists()
    }

    /**
     * Get All Channel
     */
    override fun onAllChannel(allChannelContent: ContentSelectorResponse?) {
        // Replaces the list and finds the playing channel's index. A null or empty response keeps
        // the old list.
        if (!allChannelContent?.contents.isNullOrEmpty()) {
            DebugLog.logDebug(TAG, "onAllChannel() called with: allChannelContent = [$allChannelContent]")
            allChannels = ArrayList()
            allChannels!!.addAll(allChannelContent!!.contents!!)
            val contentId = currentContent?.bongoId ?: ""
            findChannelPosition(contentId)
        }
    }

    /**
     * Get channels by category
     */
    override fun onAllChannelByCategory(responseData: PageResponse?) {
        if (responseData == null) return
        val filterWidgets = filterWidgets(responseData.widgets)
        // filterWidgets returns null for empty input; an empty list is stored then, so the channel
        // overlay stays closed.
        channelList = filterWidgets ?: arrayListOf()
    }

    /**
     * Start live content streaming
     */
    private fun playLiveContent(responseData: ContentDetails) {
        settings = ContentAnalyticsMapper.fromContentDetails(responseData)
        try {
            currentContent = responseData
            // Nothing loads, and contentId is left unchanged, when the player has not been built.
            if (player != null) {
                contentId = responseData.bongoId
                val lp: PlayerMediaAnalyticsOptions = YouboraMapper.getChannelOptions(responseData)
                DebugLog.logDebug(TAG, lp.toString())
                DebugLog.logDebug(TAG, "isFromSearch_3: $isFromSearch")
                val playListItem = PlayListItemBuilder()
                    .withTitle(responseData.title)
                    .withSourceType(PlayableSourceType.LIVE)
                    .withSubtitleInfo(lp)
                    .withChannelSymbol(responseData.feed?.source?.url)
                    .withChannelServer(responseData.feed?.source?.feedLink)
                // With a saved session a player key is added: the user uuid, or "anonymous" when
                // the uuid is empty or "not_set".
                if (CommonUtils.isSessionSaved()) {
                    var playerKey = preferencesHelper.userUuid
                    if (TextUtils.isEmpty(playerKey) || TextUtils.equals(
                            playerKey,
                            "not_set"
                        )
                    ) {
                        playerKey = "anonymous"
                    }
                    playListItem.withPlayerKey(playerKey)
                }
                val pl = playListItem.getMediaTag()
                // For slugs accepted by isSkipIntroEligible, the stream URL is set directly from
                // the feed source URL.
                if (isSkipIntroEligible(responseData.slug)) {
                    pl.setStreamUrl(
                        responseData.feed?.source?.url
                    )
                }

                player!!.load(pl)
                player!!.play()

                // Send analytics start event
                sendFirebaseStartEvent(true)
            }
        } catch (e: Exception) {
            // Failures while building or loading are printed, and playback does not start.
            e.printStackTrace()
        }
    }

    private fun openMultipartVod(responseData: ContentDetails) {
        MultipartVodActivity.start(this, responseData);
        // The player closes once the multipart screen is launched.
        finish();
    }

    override fun onChannelClicked(bongoId: String?) {
        if (bongoId != null) {
            // A null id is ignored.
            loadChannel(bongoId)
        }
    }

    /**
     * Get selected content details
     */
    override fun onContentClicked(bongoId: String?) {
        loadContent(bongoId)
    }

    /**
     * Get autoplay content
     */
    override fun onAutoPlay(currentAutoPlayContent: ContentDetails?) {
        // Only stored here; it is read when playback ends or Play Next is pressed.
        autoPlayContent = currentAutoPlayContent
    }

    /**
     * Get recommended content
     */
    override fun onRecommendedByCategory(responseData: MoreContent?) {
        if (responseData == null) return
        recommendedContent = responseData
    }

    /**
     * start tracking from start
     */
    private fun onStartStreaming() {
        // Reached once per loadVod through firstReady; nothing is recorded while currentDetails is
        // still null.
        Log.d(TAG, "onStartStreaming() called")

        val currentDetails = currentDetails
        Log.d(TAG, "onStartStreaming: $currentDetails")
        if (currentDetails == null) return

        addToWatchHistory(currentDetails)
    }

    /**
     * Play the given content and hide the autoplay timer
     */
    private fun playContent(content: ContentDetails?) {
        Log.d(TAG, "playContent: $content")
        if (content == null) return
        val vod = content.vod
        // Skip-intro marks apply only when all three values are present. The item then loads
        // through the normal details flow, and the countdown window closes.
        if (vod?.skipIntroStart != null && content.vod!!.skipIntroEnd != null && content.vod!!.nextEpisodeStart != null) {
            setSkipIntroNextValues(
                content.vod!!.skipIntroStart!!,
                content.vod!!.skipIntroEnd!!,
                content.vod!!.nextEpisodeStart!!
            )
        }
        contentId = content.bongoId
        loadContent(contentId)
        hideTimerWindow()
    }

    /**
     * Request a drm token for protected content, otherwise load the vod directly
     */
    private fun playVod(details: ContentDetails?) {
        // Caption controls stay hidden until onSubtitleChanged reports options with languages.
        exoSubtitleOrEpg.visibility = View.GONE
        exoSubtitleOrEpgText.visibility = View.GONE
        // DRM content hides the quality panel and waits for onDrmToken before loading; other
        // content loads at once with the quality panel shown.
        if (details?.vod?.activeEncode?.protectionScheme?.type == "DRM") {
            rlQualityContainer.visibility = View.GONE
            presenter?.getDrmToken(details?.vod?.activeEncode?.protectionScheme?.drmId, details)
            return
        }
        rlQualityContainer.visibility = View.VISIBLE
        loadVod(details, null)
    }

    /**
     * Get episode list by season
     */
    override fun onEpisodeListBySeason(responseData: MoreContent?) {
        if (responseData == null) return
        episodeContent = responseData
    }

    /**
     * Get drm token
     */
    override fun onDrmToken(token: String?, contentDetails: ContentDetails?) {
        hideLoading()
        // Builds a Widevine config from the license endpoint, the token and the encode's drmId,
        // then loads the VOD with it.
        loadVod(
            contentDetails,
            DefaultDrmConfig(
                "widevine",
                saas.ott.smarttv.data.network.ApiConfig.drmBaseUrl() + "AcquireLicense",
                token,
                contentDetails?.vod?.activeEncode?.protectionScheme?.drmId
            )
        )
    }

    /**
     * When get error while get drm token
     */
    override fun onDrmTokenError(error: String?) {
        hideLoading()
        // A null or empty error falls back to the generic DRM token message.
        if (error != null && error.isNotEmpty()) onError(error) else onError(R.string.error_drm_token)
    }

    /**
     * Runs once the resume position is known. It stores the position in SessionMemory, starts
     * playback, and seeks when the position is positive: 75 s seeks to 75000 ms.
     */
    override fun onGetContentPreviousPosition(position: Long) {
        DebugLog.logDebug(TAG, "onGetContentPreviousPosition contentId: $contentId, video position at $position")
        if (player == null) return
        if (playerView == null) return
        DebugLog.logDebug(TAG, "final video position at $position")
        SessionMemory.resumePosition = position
        playVod(currentContent)
        resumePending = true
        if (position > 0L) {
            player!!.seekTo(position * 1000)
        }
    }

    override fun onSessionRestricted(message: String?) {
        // A non-null message swaps the player for the restriction panel, showing the content's
        // thumbnail and the message inserted into the HTML string. Null brings the player back.
        if (message != null) {
            player?.pause()
            playerView?.visibility = View.INVISIBLE
            rlSessionRestriction.visibility = View.VISIBLE
            val imageUrl = ImageUrls.getImageLandscape(currentContent?.images)
            Glide.with(contentThumbnail.context).load(imageUrl).into(contentThumbnail)
            tvSessionRestrictionErrMsg.text =
                HtmlCompat.fromHtml(
                    String.format(
                        getString(R.string.err_session_restriction),
                        message
                    ), HtmlCompat.FROM_HTML_MODE_COMPACT
                )
        } else {
            rlSessionRestriction.visibility = View.GONE
            playerView?.visibility = View.VISIBLE
        }
    }

    override fun onSubtitleLanguageSelect(cc: String) {
        // The choice is saved so later caption lists mark it. An option that is not in
        // subtitleLanguageMap turns subtitles off.
        preferencesHelper.userSubtitleSetting = cc
        Log.d(
            TAG,
            "onSubtitleLanguageSelect() called with: cc = $cc, languageMap = $subtitleLanguageMap"
        )
        val language = subtitleLanguageMap[cc]
        player?.setSubtitlesEnabled(language != null)
        player?.setSubtitleLanguage(language)
        with(ViewExtensions) { layoutCcAndQuality.animateVisibility(false) }
        exoPlayPause.requestFocus()
    }

    override fun onQualityChange(quality: String?) {
        try {
            with(ViewExtensions) { layoutCcAndQuality.animateVisibility(false) }
            exoPlayPause.requestFocus()
            // A null or "Auto" quality passes -1 to setVideoQuality. Any other value must be a
            // numeric height such as "720", or toInt throws and the exception is logged here.
            if (quality == null || quality == "Auto") {
                textQuality.text = "Auto";
                player?.setVideoQuality(-1)
            } else {
                textQuality.text = "${quality}P";
                player?.setVideoQuality(quality.toInt())
            }
        } catch (e: Exception) {
            DebugLog.logError(TAG, e.message ?: "")
        }
    }

    override fun onTokenError() {
        // A token error restarts the app from the splash screen and closes the player.
        SplashActivity.start(this)
        finish()
    }

    /** *************************************************************************************
     *                                  SESSION RESTRICTION
     *************************************************************************************** */

    /**
     * User has to login to access the content
     */
    public override fun userLoginRequiredToAccess(bongoId: String?) {
        DebugLog.logInfo(TAG, "userLoginRequiredToAccess: ")

        // Mark that we need to reopen later
        reopenOnResume = true

        // Opens login with the given bongoId, or plain login when it is null or empty, then closes
        // the player.
        if (bongoId != null && bongoId.isNotEmpty()) {
            LoginActivity.start(this, bongoId, "", false, false)
        } else {
            LoginActivity.start(this, false)
        }
        finish()
    }

    /**
     * User do not have permission to access the content
     */
    override fun userCouponRequiredToAccess() {
        DebugLog.logInfo(TAG, "userCouponRequiredToAccess: ")

        // Mark that we need to reopen later
        reopenOnResume = true

        // Uses the current contentId. The last argument to LoginActivity.start is true here, where
        // userLoginRequiredToAccess passes false.
        val contentId = contentId
        if (contentId != null && contentId.isNotEmpty()) {
            LoginActivity.start(this, contentId, "", false, true)
        } else {
            LoginActivity.start(this, false)
        }
        finish()
    }

    /**
     * User is not subscribed
     */
    override fun onUserNotSubscribed() {
        DebugLog.logInfo(TAG, "onUserNotSubscribed: ")
        // Logged-in users take the coupon path; others open login with the current contentId.
        if (preferencesHelper.isUserLoggedIn) {
            userCouponRequiredToAccess()
        } else {
            reopenOnResume = true

            LoginActivity.start(this, contentId!!, "", false)
            finish()
        }
    }

    override fun setFavStatus(status: Boolean) {
        // Stores the status and raises the application-wide favourite-changed flag.
        resumePending = false
        favStatus = status
        notifyFavoriteChanged()
    }

    /**
     * Fetch related data of categorized data
     */
    private fun fetchRelatedLists() {
        // CHANNEL fetches the category and full channel lists only when they are not already held.
        // CONTENT asks for items in the same category. EPISODE asks for the current program's
        // season, or season 1 when it is unknown.
        if (contentType == ContentType.CHANNEL) {
            if (channelList.isNullOrEmpty()) presenter?.getChannelsByCategory(
                preferencesHelper,
                getString(R.string.category_all_chennel)
            )
            if (allChannels.isNullOrEmpty()) presenter?.getAllChannel(
                preferencesHelper,
                resources.getString(R.string.all_chennel_small_capital)
            )
        } else if (contentType == ContentType.CONTENT) {
            if (presenter != null) {
                val categoryTitle: String? = currentContent?.vod?.category?.name
                presenter?.getRecommendedByCategory(preferencesHelper, categoryTitle, contentId)
            }
        } else if (contentType == ContentType.EPISODE) {
            if (presenter != null) {
                val multipartTitle: String? = currentContent?.vod?.programId
                val seasonNumber = currentContent?.vod?.season ?: 1
                presenter?.getEpisodeList(preferencesHelper, multipartTitle, seasonNumber)
            }
        }
    }

    /**
     * Show or hide the skip intro button depending on the playback position
     */
    private fun updateSkipIntroVisibility() {
        // Marks are in seconds, and the button shows only while playing and inside
        // [skipIntroStart, skipEndTime). With marks 10, 90 and 1300, position 45 shows it, while
        // 5, 100 and 1400 hide it.
        lastPosition = player!!.getCurrentPosition() / 1000
        if (!player!!.isPlaying()) {
            btnSkipIntro!!.visibility = View.GONE
        } else if (lastPosition >= skipIntroStart && lastPosition < skipEndTime) {
            btnSkipIntro!!.visibility = View.VISIBLE
        } else if (lastPosition >= skipEndTime && lastPosition < nextShowTime) {
            btnSkipIntro!!.visibility = View.GONE
        } else if (lastPosition >= nextShowTime) {
            Log.d(TAG, "doTheSkipIntroOperation: next")
            btnSkipIntro!!.visibility = View.GONE
        }
        if (lastPosition < skipIntroStart) {
            btnSkipIntro!!.visibility = View.GONE
        }
        // The button can take focus only while the controller is fully visible.
        btnSkipIntro!!.isFocusable = playerView!!.isControllerFullyVisible()
    }

    public override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    /**
     * On view holder focus, at which level
     */
    override fun onPlayerOverlayRowChange(row: Int) {
        // PlayerOverlayFragment reports this on each card press.
        overlayRow = row
    }

    /**
     * Handle key down on player
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes from the inside out: CC/quality panel, then overlay rows, then controller,
        // then the activity. Each of the first three steps applies only while the controller is
        // fully visible.
        when (keyCode) {
            // Escape is swallowed.
            KeyEvent.KEYCODE_ESCAPE -> return true
            KeyEvent.KEYCODE_BACK -> {
                DebugLog.logDebug(TAG, "Back key pressed!")

                // Check if quality/CC dialog is open - handle dismissal first
                if (layoutCcAndQuality.visibility == View.VISIBLE) {
                    if (playerView!!.isControllerFullyVisible()) {
                        with(ViewExtensions) { layoutCcAndQuality.animateVisibility(false) }
                        return false
                    }
                }

                // Check if overlay container is visible and handle accordingly
                if (overlayContainer?.visibility == View.VISIBLE) {
                    if (playerView!!.isControllerFullyVisible()) {
                        // Hide the overlay container
                        hideOverlayControls()
                        return false
                    }
                }

                if (playerView!!.isControllerFullyVisible()) {
                    playerView?.hideController()
                    return false
                }
                super.onBackPressed()
                return true
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Up from the first overlay row closes the overlay.
                if (playerView!!.isControllerFullyVisible() && overlayRow == 0) hideOverlayControls()
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // Down first reveals the controller. Once it is visible, down from play/pause,
                // quality or caption opens the overlay for the content type.
                if (playerView != null && !playerView!!.isControllerFullyVisible()) {
                    playerView?.showController()
                } else if (exoPlayPause.hasFocus() || exoQuality.hasFocus() || exoSubtitleOrEpg.hasFocus()) {
                    if (playerView!!.isControllerFullyVisible()) {
                        showOverlayForView()
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // For channels, left closes the panel when it is open; otherwise it switches to
                // the previous channel while the controller is hidden.
                if (contentType == ContentType.CHANNEL) {
                    if (layoutCcAndQuality.visibility == View.VISIBLE) layoutCcAndQuality.visibility =
                        View.GONE
                    else if (!playerView!!.isControllerFullyVisible()) seekChannel(-1)
                } else {
                    if (layoutCcAndQuality.visibility == View.VISIBLE) layoutCcAndQuality.visibility =
                        View.GONE
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (contentType == ContentType.CHANNEL) {
                    // Right switches to the next channel only when the panel is closed and the
                    // controller is hidden.
                    if (layoutCcAndQuality.visibility != View.VISIBLE && !playerView!!.isControllerFullyVisible()) seekChannel(1)
                } else {
                    if (layoutCcAndQuality.visibility == View.VISIBLE) layoutCcAndQuality.visibility =
                        View.GONE
                }
            }
        }
        return false
    }

    /**
     * Gson type tokens that keep the generic element type for the toJson calls in the show*List
     * methods.
     */
    class PlayerWidgetListTypeToken : com.google.gson.reflect.TypeToken<List<Widget?>?>()

    class PlayerContentListTypeToken : com.google.gson.reflect.TypeToken<List<ContentItem?>?>()

    class PlayerRelatedContentListTypeToken :
        com.google.gson.reflect.TypeToken<List<ContentItem?>?>()

    /**
     * Countdown bound to this activity: each tick lowers the label, and finishing starts the next
     * item.
     */
    internal class PlayerCountdownTimer(
        countDownInterval: Long,
        private val activity: PlayerActivity,
        millisInFuture: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            Log.d(
                "---PlayerActivity",
                "createTimer: onFinish: timerCountdown: " + activity.autoplayCountdown
            )
            try {
                // Plays only if the window is still open; hideTimerWindow and the Stop button hide
                // it first.
                if (activity.timerWindow != null && activity.timerWindow!!.visibility == View.VISIBLE) {
                    activity.playContent(activity.autoPlayContent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            Log.d(
                "---PlayerActivity",
                "createTimer: onTick: timerCountdown: " + activity.autoplayCountdown
            )
            try {
                // The label stops at 0.
                if (activity.autoplayCountdown > 0) {
                    activity.decrementTimerLabel()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * contentRefreshTask creates a new listener for each check.
     */
    private class GraceStateListener(private val activity: PlayerActivity) :
        GracePeriodListener {
        override fun onGetGracePreiod(graceState: Boolean?) {
            Log.d("---PlayerActivity", "onGetGracePreiod() called with: graceState = $graceState")
            // A null state (403) shows the access warning; true shows the grace period warning and
            // schedules the next check. False does nothing.
            if (graceState == null) {
                val warningMessage = activity.getString(R.string.warningMessage)
                activity.showGracePeriodDialog(warningMessage)
            }
            if (graceState == true) {
                activity.showGracePeriodDialog(activity.getString(R.string.favorite_content_warning))
                activity.checkGraceState()
            }
        }
    }

    private class GracePeriodDialogListener(private val dialog: GracePeriodWarningDialog) :
        OnClickBaseDialogListener {
        override fun onClickedPositiveButton() {
            // The positive button only closes the dialog; playback is left as it is.
            dialog.dismiss()
        }

        override fun onClickedNegativeButton() {
            // Dummy override
        }
    }
}
