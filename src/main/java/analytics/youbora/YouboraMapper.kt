/*
 * Builds PlayerMediaAnalyticsOptions for the analytics plugin from the signed-in user's
 * subscriptions and a ContentDetails object. buildCommonOptions fills the user-level fields and
 * fixed app values. getChannelOptions and getVodOptions start from that model, add content fields,
 * then call setCodecOptions. setCodecOptions reads playbackType, so it must run after playbackType
 * is set. Null or empty strings are mostly replaced with "Not Applicable" or "Unknown", so the
 * text fields written here rarely stay blank.
 */
package analytics.youbora

import analytics.AnalyticsMapper
import android.util.Log
import app.analytics.PlayerMediaAnalyticsOptions
import app.subscription2.isActive
import saas.ott.smarttv.data.AppStore
import saas.ott.smarttv.data.SessionMemory
import saas.ott.smarttv.ui.details.model.ContentDetails
import saas.ott.smarttv.ui.home.utils.ContentHelper
import saas.ott.smarttv.ui.subscription.utils.SubscriptionUtils
import saas.ott.smarttv.utils.CommonUtils
import saas.ott.smarttv.utils.ViewExtensions

object YouboraMapper {

    /**
     * These are the fallback labels written in place of null or empty strings.
     */
    private var notApplicable = "Not Applicable"
    private var unknown = "Unknown"

    /**
     * These are the playback type labels; resolveSourceType compares playbackType against live.
     */
    private var vod = "VOD"
    private var live = "Live"
    private var catchup = "Catchup"
    private var offline = "Offline"

    /**
     * Logs only title and userType, next to the full model dump each mapper logs just before.
     */
    private fun logModel(model: PlayerMediaAnalyticsOptions) {
        val txt = "\ntitle: ${model.title}" +
                "\n" + "userType: ${model.userType}"

        Log.d("YouboraMapper", "dbgModel() called with: data = $txt")
    }

    private fun formatEpisodeTitle(
        programName: String?,
        season: String?,
        episodeNo: String?
    ): String? {
        // Returns null without a program name. With "Show", season "2" and episode "5" the result
        // is "Show - S2 E5". With an empty season it is "Show - E5".
        if (programName.isNullOrEmpty()) return null

        return if (season.isNullOrEmpty()) {
            // Show only episode number
            "$programName - E$episodeNo"
        } else {
            // Show season and episode number
            "$programName - S$season E${episodeNo}"
        }
    }

    /**
     * Both values are required; "Show" and "3" give "Show - S3".
     */
    private fun formatSeasonTitle(programName: String?, season: String?): String? {
        if (programName.isNullOrEmpty() || season.isNullOrEmpty()) {
            return null
        }
        val seasonNumber = season
        return "$programName - S$seasonNumber"
    }

    @JvmStatic
    fun buildCommonOptions(): PlayerMediaAnalyticsOptions {
        val model = PlayerMediaAnalyticsOptions()

        // Default to Anonymous
        model.userType = "Anonymous"

        if (isLoggedIn()) {
            // Stored user id with plus signs removed, or Not Applicable when getUserToken gives
            // null.
            model.gracenoteId = getUserToken().valueOrNotApplicable()

            val activeSubscriptions = SubscriptionUtils.getAllSubscriptions()
            Log.d("YouboraMapper", "getCommonOptionModel: $activeSubscriptions")

            // Fills the joined package names and the last subscription code only when the
            // subscription list exists.
            if (activeSubscriptions != null) {
                model.subPackage = SubscriptionUtils.getPackageNamesJoined(activeSubscriptions)
                model.customDimension1 =
                    SubscriptionUtils.getLastSubscriptionCode(activeSubscriptions)
            }

            // The cost comes from the first active entry, and null entries are skipped. With no
            // active entry, cost is left unset.
            var activeSubscription = SubscriptionUtils.getSubscriptions()
                ?.find { it != null && it.isActive() }

            if (activeSubscription != null) {
                model.cost = activeSubscription.packagePrice.toString()
            }

            // This runs before the defaults below. If subPackage already held "Not Applicable"
            // here, it would be non-empty and every logged-in user would count as Paid. With no
            // subscription and an empty package list, the user is Registered.
            model.userType = when {
                SubscriptionUtils.hasAnySubscription() -> "Paid"
                ViewExtensions.booleanOrFalse(model.subPackage?.isNotEmpty()) -> "Paid"
                else -> "Registered"
            }
        }

        // Always apply common defaults
        model.subPackage = model.subPackage.valueOrNotApplicable()
        model.customDimension1 = model.customDimension1.valueOrNotApplicable()
        model.gracenoteId = model.gracenoteId.valueOrNotApplicable()
        model.appName = "sampleott Android TV"
        model.appReleaseVersion = "1.15.1"
        model.customDimension2 = "sampleott"

        Log.d("YouboraMapper", "getCommonOptionModel: $model")
        return model
    }

    private fun getUserToken(): String? {
        var token = CommonUtils.getStoredUserId()

        // Returns null for a missing id or one containing "not_set" in any case. Otherwise plus
        // signs are dropped, so "+12345" becomes "12345".
        if (token.isNullOrEmpty()) {
            return null
        }

        if (token.contains("not_set", true)) {
            return null
        }
        return token.replace("+", "")
    }

    private fun formatContentName(
        analyticsOwnerName: String?,
        analyticsOwnerMasterId: String?
    ): String {
        // Missing parts become "Unknown", so both null gives "Unknown [Unknown]" and the result is
        // never empty.
        return "${analyticsOwnerName.valueOrUnknown()} [${analyticsOwnerMasterId.valueOrUnknown()}]"
    }

    @JvmStatic
    fun getChannelOptions(details: ContentDetails?): PlayerMediaAnalyticsOptions {
        Log.d("YouboraMapper", "getYouboraOptionModelChannel() called with: content = $details")
        val model = buildCommonOptions()
        // isLive is set before the null check. Without details, the model is still marked live,
        // while playbackType, content fields and codec fields stay unset.
        model.isLive = true
        details ?: return model

        model.playbackType = live
        model.parental = "all"
        model.audioType = "Stereo"
        model.audioChannels = "2"

        // customDimension9
        val channelProvider =
            formatContentName(details.analytics?.ownerName, details.analytics?.ownerMasterId)
        // customDimension10
        val sourceUrl = trimContentSource(SessionMemory.getContentSource())

        // bongoId fills both contentId and id.
        model.contentId = details.bongoId.valueOrNotApplicable()
        model.id = details.bongoId.valueOrNotApplicable()
        model.title = details.analytics?.title.valueOrNotApplicable()
        model.filename = details.analytics?.title.valueOrNotApplicable()
        model.type = details.analytics?.categoryName.valueOrNotApplicable()
        model.owner = channelProvider.valueOrNotApplicable()

        model.imdbId = "IMDB"

        model.customDimension8 = details.isPremium.toString()
        // formatContentName never returns an empty string, so the Unknown fallback here only
        // applies inside the brackets.
        model.customDimension9 = channelProvider.valueOrUnknown()
        // Carries the trimmed content source, or Not Applicable when it is missing or empty.
        model.customDimension10 = sourceUrl.valueOrNotApplicable()
        model.customDimension11 = details.contentType.valueOrNotApplicable()
        model.customDimension12 = details.analytics?.masterId.valueOrUnknown()
        // A null isOnGrace becomes "false".
        model.customDimension13 = details.isOnGrace.booleanToString()
        model.customDimension15 = details.analytics?.ownerId.valueOrNotApplicable()

        // playbackType is live at this point, so codec_settings becomes Not Applicable.
        setCodecOptions(model)

        model.drm = details?.feed?.source?.protectionScheme?.type

        Log.d("YouboraMapper", "getYouboraOptionModelChannel: $model")
        logModel(model)
        return model
    }

    @JvmStatic
    fun getVodOptions(details: ContentDetails?): PlayerMediaAnalyticsOptions {
        Log.d("YouboraMapper", "getYouboraOptionModelVod() called with: content = $details")
        val model = buildCommonOptions()
        // Without details, this returns before playbackType or any codec field is set.
        details ?: return model

        model.playbackType = vod
        model.parental = "all"
        model.audioType = "Stereo"
        model.audioChannels = "2"

        // customDimension9
        val channelProvider =
            formatContentName(details.analytics?.ownerName, details.analytics?.ownerMasterId)
        // customDimension10
        val sourceUrl = trimContentSource(SessionMemory.getContentSource())

        model.contentId = details.bongoId.valueOrNotApplicable()
        model.id = details.bongoId.valueOrNotApplicable()
        model.title = details.analytics?.title.valueOrNotApplicable()
        model.filename = details.analytics?.title.valueOrNotApplicable()
        model.type = details.analytics?.categoryName.valueOrNotApplicable()
        model.owner = channelProvider.valueOrNotApplicable()
        model.imdbId = "IMDB"

        model.tvShow = details.analytics?.programName.valueOrNotApplicable()

        model.language = details.vod?.language.valueOrNotApplicable()
        model.contentSaga = details.analytics?.saga.valueOrNotApplicable()

        model.customDimension8 = details.isPremium.toString()
        model.customDimension9 = channelProvider.valueOrUnknown()
        model.customDimension10 = sourceUrl.valueOrNotApplicable()
        model.customDimension11 = details.contentType.valueOrNotApplicable()
        model.customDimension12 = details.analytics?.masterId.valueOrUnknown()
        model.customDimension13 = details.isOnGrace.booleanToString()
        model.customDimension15 = details.analytics?.ownerId.valueOrNotApplicable()

        // customDimension16 reads AppStore.selectedContent rather than the details passed in.
        val content = AppStore.selectedContent

        model.customDimension16 = content?.analytics?.personalizationType.valueOrNotApplicable()

        model.contentResource =
            ContentHelper.INSTANCE.resolveStreamUrl(details.vod?.activeEncode?.urls).valueOrNotApplicable()

        model.genre = details.analytics?.genres?.joinToString().valueOrNotApplicable()
        model.casts = AnalyticsMapper.instance.getCastNames(details.analytics?.artists)
            .valueOrNotApplicable()
        model.director = AnalyticsMapper.instance.getDirectorNames(details.analytics?.artists)
            .valueOrNotApplicable()
        // Non-multipart content keeps these three fields as Not Applicable. The branch below
        // overwrites them only when a formatted value is produced.
        model.program = notApplicable
        model.season = notApplicable
        model.episodeTitle = notApplicable

        if (details.contentType == "VOD_MULTIPART") {
            model.program = details.analytics?.programId.valueOrNotApplicable()
            model.tvShow = details.analytics?.programName.valueOrNotApplicable()
            // A season of 2 becomes "2", and with program "Show" the season field becomes "Show -
            // S2". A missing program name or season leaves Not Applicable.
            var season = details.vod?.season?.toString()
            val season1 = formatSeasonTitle(details.analytics?.programName, season)
            if (season1 != null) {
                model.season = season1
            }

            // A null episodeNo leaves the episode title as Not Applicable.
            var episode = details.vod?.episodeNo?.toString()
            val episodeTitle =
                episode?.let { formatEpisodeTitle(details.analytics?.programName, season, it) }
            if (episodeTitle != null) {
                model.episodeTitle = episodeTitle
            }
        }


        // playbackType is VOD here, so codec_settings becomes "SaaS Standard".
        setCodecOptions(model)

        model.drm = details?.vod?.activeEncode?.protectionScheme?.type

        Log.d("YouboraMapper", "getYouboraOptionModelVod: $model")
        logModel(model)
        return model
    }

    private fun isLoggedIn(): Boolean {
        return CommonUtils.isSessionSaved()
    }

    private fun resolveSourceType(model: PlayerMediaAnalyticsOptions): String {
        // Only the exact live label maps to Not Applicable; VOD, an unset value or any other type
        // gives "SaaS Standard".
        return if (live == model.playbackType) {
            notApplicable
        } else {
            "SaaS Standard"
        }
    }

    private fun trimContentSource(source: String?): String? {
        Log.d("YouboraMapper", "validateContentSource() called with: source = $source")
        // A whitespace-only source such as "   " passes this check and trims to "". The
        // valueOrNotApplicable call in the mappers then turns that into Not Applicable.
        if (source.isNullOrEmpty()) {
            return null
        }
        return source.trim()
    }

    private fun Boolean?.booleanToString(): String {
        // Null maps to "false"; otherwise the value prints as "true" or "false".
        return if (this == null) "false" else this.toString()
    }

    private fun String?.valueOrNotApplicable(): String {
        return if (this.isNullOrEmpty()) notApplicable else this
    }

    private fun String?.valueOrUnknown(): String {
        return if (this.isNullOrEmpty()) unknown else this
    }

    /**
     * Mutates the passed options and returns the same instance. Apart from codec_settings, every
     * codec field gets a fixed value.
     */
    fun setCodecOptions(options: PlayerMediaAnalyticsOptions): PlayerMediaAnalyticsOptions {
        // The value is read from playbackType when this map is built.
        options.codecSetting = mapOf("codec_settings" to resolveSourceType(options))
        options.audioCodec = "AVC"
        options.videoCodec = "AVC"
        options.codecProfile = null
        options.containerFormat = "MPEG-TS"
        options.contractedResolution = "HD"

        return options
    }

}
