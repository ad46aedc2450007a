/*
 * Turns app-level tracking calls into Firebase event names and parameter bundles, and sends them
 * through two private dispatchers to FirebaseAnalyticsController, which drops the call if tracking
 * is disabled or the Firebase instance is null. The object holds no state of its own, so calls can
 * come in any order. Most screen-related events repeat one pattern: screen_name and class_name,
 * then user_status and subscription_status when a UserInfo is given, then paid_status when
 * EventParams is given. User properties are plain strings, so booleans are written as "true" or
 * "false".
 */
package app.analytics2

import android.app.Activity
import android.os.Bundle
import android.util.Log
import app.login.LoginMethods
import app.model.AnalyticsEvent
import app.model.EventParams
import app.model.PageInfo
import app.model.PaymentInfo
import app.model.UserInfo
import app.model.VideoPlayInfo
import app.subscription2.hasSubscriptions
import java.util.Locale
import saas.ott.smarttv.ui.subscription.model.SubsInfoRsp
import saas.ott.smarttv.ui.subscription.utils.SubscriptionUtils

object FirebaseAnalyticsHelper {

    private const val TAG = "FirebaseAnalyticsHelper"

    /**
     * Every event passes through here. The controller adds a "platform" string only when the
     * bundle is non-null, so an event sent with a null bundle carries no parameters at all.
     */
    private fun dispatchEvent2(eventName: String, bundle: Bundle?) {
        Log.d(TAG, "dispatchEvent() called with: eventName = [$eventName], bundle = [$bundle]")
        FirebaseAnalyticsController.logEvent(eventName, bundle)
    }

    /**
     * The value is forwarded unchanged, null included, to the controller's setUserProperty2.
     */
    private fun dispatchUserProperty2(key: String, value: String?) {
        Log.d(TAG, "dispatchUserProperty() called with: key = [$key], value = [$value]")
        FirebaseAnalyticsController.setUserProperty2(key, value)
    }

    /**
     * Maps true to "subscribed" and false to "not subscribed" for the subscription_status
     * parameter.
     */
    private fun subscriptionStatus(isSubscribed: Boolean): String {
        return if (isSubscribed) "subscribed" else "not subscribed"
    }

    /**
     * Maps true to "logged in" and false to "anonymous" for the user_status parameter.
     */
    private fun userStatus(isLoggedIn: Boolean): String {
        return if (isLoggedIn) "logged in" else "anonymous"
    }

    fun setDeviceId(deviceId: String?) {
        Log.d(TAG, "setDeviceId: deviceId = [$deviceId]")
        // A null deviceId is passed on as a null property value rather than skipped.
        dispatchUserProperty2("device_id", deviceId)
    }

    fun setUserId3(userId: String?) {
        Log.d(TAG, "setUserId() called with: userId = [$userId]")
        // A null id stops here, so neither the Firebase user ID nor the user_id_dimension property
        // is changed.
        if (userId == null) {
            return
        }
        // The same id is written twice: once as the Firebase user ID and once as the
        // user_id_dimension property.
        FirebaseAnalyticsController.setUserId2(userId)
        FirebaseAnalyticsController.setUserProperty2("user_id_dimension", userId)
    }

    /**
     * Writes only a debug log; no user property is changed on logout.
     */
    fun setUserPropertiesWhenLogout2() {
        Log.d(TAG, "setUserPropertiesWhenLogout() called")
    }

    fun updateUPRegradingSubscriptionWhenLoggedIn2(rsp: SubsInfoRsp?) {
        Log.d(TAG, "updateUPRegradingSubscriptionWhenLoggedIn() called with: body = $rsp")
        // hasSubscriptions is called directly on the nullable rsp, so it is an extension with a
        // nullable receiver and handles a null response itself.
        dispatchUserProperty2(
            "has_subscribed_before",
            rsp.hasSubscriptions().toString()
        )
        // These two values come from SubscriptionUtils and not from rsp. Boolean.toString gives
        // "true" or "false", the same strings the anonymous variant writes.
        dispatchUserProperty2(
            "is_subscribed",
            SubscriptionUtils.isRegradingSubscription().toString()
        )
        dispatchUserProperty2(
            "has_tvod",
            SubscriptionUtils.hasPayPerView().toString()
        )
    }

    fun updateUPRegradingSubscriptionWhenAnonymous2() {
        Log.d(TAG, "updateUPRegradingSubscriptionWhenAnonymous() called")
        // Uses the same three keys as the logged-in variant with a fixed "false". A renamed key
        // must change in both places, or stale values stay on anonymous users.
        dispatchUserProperty2("has_subscribed_before", "false")
        dispatchUserProperty2("is_subscribed", "false")
        dispatchUserProperty2("has_tvod", "false")
    }

    fun trackEventFirstOpen() {
        Log.d(TAG, "trackEventFirstOpen")
        // Sent with a null bundle, so this event gets no "platform" parameter, unlike events that
        // pass an empty Bundle.
        dispatchEvent2("our_first_open", null)
    }

    fun trackEventLoggedInActiveUser2(id: String?, dateTime: String?) {
        Log.d(TAG, "trackEventLoggedInActiveUser() called with: id = [$id], dateTime = [$dateTime]")
        val bundle = Bundle()
        // Null id or dateTime values are stored as null strings under their keys rather than left
        // out.
        bundle.putString("id", id)
        bundle.putString("datetime", dateTime)

        dispatchEvent2("logged_in_active_user", bundle)
    }

    fun trackEventOurScreenView2(
        screenName: String,
        className: String?,
        userInfo: UserInfo?,
        extraInfo: EventParams?
    ) {
        Log.d(
            TAG,
            "trackEventOurScreenView() called with: screenName = [$screenName], className = [$className], userInfo = [$userInfo]"
        )
        val bundle = Bundle()
        bundle.putString("screen_name", screenName)
        bundle.putString("class_name", className)

        // Without a UserInfo, both status keys are left out rather than given a default value.
        if (userInfo != null) {
            bundle.putString("user_status", userStatus(userInfo.isLoggedIn))
            bundle.putString(
                "subscription_status",
                subscriptionStatus(userInfo.isSubscribed)
            )
        }

        if (extraInfo != null) {
            // paid_status is a boolean parameter taken from EventParams.isPaid(), not a string
            // like the status fields.
            bundle.putBoolean("paid_status", extraInfo.isPaid())
        }

        dispatchEvent2("our_screen_view", bundle)
    }


    /**
     *
     * @param pageInfo PageInfo
     * @param userInfo User info
     * @param action the click action
     */
    fun trackEventOurScreenClick2(
        pageInfo: PageInfo,
        userInfo: UserInfo?,
        action: String?,
        extraInfo: EventParams?
    ) {
        Log.d(
            TAG,
            "trackEventOurScreenClick() called with: pageInfo = [$pageInfo], userInfo = [$userInfo], action = [$action], extraInfo = [$extraInfo]"
        )
        val bundle = Bundle()

        bundle.putString("screen_name", pageInfo.screenName)
        bundle.putString("class_name", pageInfo.className)
        if (userInfo != null) {
            bundle.putString("user_status", userStatus(userInfo.isLoggedIn))
            bundle.putString(
                "subscription_status",
                subscriptionStatus(userInfo.isSubscribed)
            )
        }

        // A null action is still put under its key as a null value.
        bundle.putString("our_screen_click_action", action)

        if (extraInfo != null) {
            bundle.putBoolean("paid_status", extraInfo.isPaid())
        }

        dispatchEvent2("our_screen_click", bundle)
    }

    fun trackEventSelectContent(contentData: AnalyticsEvent?) {
        Log.d(TAG, "trackEventSelectContent: contentData = [$contentData]")
        // A null content object sends no select_content event at all.
        if (contentData == null) {
            return
        }

        val bundle = Bundle()
        bundle.putString("content_id", contentData.contentId)
        bundle.putString("content_title", contentData.title)
        bundle.putString("content_type", contentData.contentType)
        bundle.putString("content_owner", contentData.ownerName)

        dispatchEvent2("select_content", bundle)
    }

    fun trackEventVideoPlayback2(
        pageInfo: PageInfo,
        userInfo: UserInfo?,
        contentData: AnalyticsEvent?,
        videoPlayInfo: VideoPlayInfo,
        extraInfo: EventParams?
    ) {
        Log.d(
            TAG,
            "trackEventVideoPlayback() called with: pageInfo = $pageInfo, userInfo = $userInfo, contentData = $contentData, videoPlayInfo = $videoPlayInfo, extraInfo = $extraInfo"
        )
        val bundle = Bundle()

        bundle.putString("screen_name", pageInfo.screenName)
        bundle.putString("class_name", pageInfo.className)

        if (userInfo != null) {
            bundle.putString("user_status", userStatus(userInfo.isLoggedIn))
            bundle.putString(
                "subscription_status",
                subscriptionStatus(userInfo.isSubscribed)
            )
        }

        if (contentData != null) {
            bundle.putString("content_id", contentData.contentId)
            bundle.putString("content_title", contentData.title)
            bundle.putString("program_title", contentData.programName)

            // The literal is the receiver, so a null streamType is simply unequal. The match is
            // case-sensitive: "short" sets vod_type, but "Short" does not.
            if ("short".equals(contentData.streamType)) {
                bundle.putString("vod_type", contentData.streamType)
            }

            bundle.putString("media_type", contentData.contentLabel)
        }

        bundle.putString("video_event", videoPlayInfo.videoEvent)
        bundle.putString("playback_type", videoPlayInfo.playbackType)

        // A position of 0, for example at the very start of playback, leaves out video_position.
        if (videoPlayInfo.videoPosition > 0L) {
            bundle.putLong("video_position", videoPlayInfo.videoPosition)
        }

        // Only when playback type is VOD
        if (videoPlayInfo.playbackType.equals("vod", true)) {
            // Reached only when playbackType equals "vod" ignoring case, so "VOD" also counts.
            // Within that, zero or negative values are left out. For example, a duration of 0 with
            // a progress of 0.25 sends only video_progress.
            if (videoPlayInfo.videoDuration > 0L) {
                bundle.putLong("video_duration", videoPlayInfo.videoDuration)
            }

            if (videoPlayInfo.videoProgress > 0.0) {
                bundle.putDouble("video_progress", videoPlayInfo.videoProgress)
            }
        }

        dispatchEvent2("video_playback", bundle)
    }

    /**
     * Writes only a debug log; no event reaches Firebase from this method.
     */
    fun trackScreen2(
        activity: Activity,
        screenName: String,
        className: String,
        userInfo: UserInfo?,
        extraInfo: EventParams?
    ) {
        Log.d(
            TAG,
            "trackScreen() called with: activity = [$activity], screenName = [$screenName], className = [$className], userInfo = [$userInfo]"
        )
    }

    fun trackEventLogout() {
        Log.d(TAG, "trackEventLogout")
        // Sends an empty Bundle, not null, so the controller still adds the "platform" parameter
        // to this event.
        dispatchEvent2("logout", Bundle())
    }

    fun trackEventLogin(loginMethod: String?, loginExtra: String?) {
        Log.d(TAG, "trackEventLogin: loginMethod = [$loginMethod]")
        // A null login method sends no event.
        if (loginMethod == null) {
            return
        }

        // Logins with the ignored login method are not tracked
        if (loginMethod.equals(LoginMethods.ignoredLoginMethod(), true)) {
            return
        }

        val bundle = Bundle()
        bundle.putString("login_method", loginMethod)

        dispatchEvent2("login", bundle)
    }

    /**
     * contentData is non-null here, so unlike the select-content methods this event always carries
     * content_id and content_title.
     */
    fun trackEventSelectRecommendation2(
        pageInfo: PageInfo,
        userInfo: UserInfo?,
        contentData: AnalyticsEvent
    ) {
        Log.d(
            TAG,
            "trackEventSelectRecommendation() called with: pageInfo = $pageInfo, userInfo = $userInfo, contentData = $contentData"
        )
        val bundle = Bundle()

        bundle.putString("screen_name", pageInfo.screenName)
        bundle.putString("class_name", pageInfo.className)

        if (userInfo != null) {
            bundle.putString("user_status", userStatus(userInfo.isLoggedIn))
            bundle.putString(
                "subscription_status",
                subscriptionStatus(userInfo.isSubscribed)
            )
        }

        bundle.putString("content_id", contentData.contentId)

        bundle.putString("content_title", contentData.title)

        dispatchEvent2("recommendation_content_click", bundle)
    }

    fun trackEventSubscribe2(userInfo: UserInfo?, paymentInfo: PaymentInfo, medium: String?) {
        Log.d(
            TAG,
            "trackEventSubscribe() called with: userInfo = [$userInfo], paymentInfo = [$paymentInfo], medium = [$medium]"
        )
        val bundle = Bundle()

        bundle.putString("package_id", paymentInfo.packId)
        bundle.putString("package_keyword", paymentInfo.packKeyword)
        // Locale.ROOT keeps uppercasing independent of the device locale; for example, "card"
        // becomes "CARD" everywhere. A null gateway stays null.
        val gate = paymentInfo.gateway?.uppercase(Locale.ROOT)
        bundle.putString("payment_gateway", gate)

        // medium is stored as given, null included, under b_medium.
        bundle.putString("b_medium", medium)

        dispatchEvent2("subscribe", bundle)
    }

    fun trackEventSearch(text: String?) {
        Log.d(TAG, "trackEventSearch: text = [$text]")
        // A null text is still sent, as a search event whose search_term is null.
        val bundle = Bundle().apply {
            putString("search_term", text)
        }
        dispatchEvent2("search", bundle)
    }

    fun trackEventSearchBarClicked2(userInfo: UserInfo?, page: String?) {
        Log.d(TAG, "trackEventSearchBarClicked() called with: userInfo = [$userInfo], page = [$page]")
        val bundle = Bundle()

        // Unlike the screen events, this adds cfa_user_id and user_status but no
        // subscription_status.
        if (userInfo != null) {
            bundle.putString("cfa_user_id", userInfo.userId)
            bundle.putString("user_status", userStatus(userInfo.isLoggedIn))
        }

        bundle.putString("category_name", page)

        dispatchEvent2("search_bar_clicked", bundle)
    }

    /**
     * Sends the same four content fields as select_content, plus the category_name from page.
     */
    fun trackEventSearchSelectContent2(contentData: AnalyticsEvent?, page: String?) {
        Log.d(TAG, "trackEventSearchSelectContent() called with: contentData = [$contentData], page = [$page]")
        if (contentData == null) {
            return
        }

        val bundle = Bundle()
        bundle.putString("content_id", contentData.contentId)
        bundle.putString("content_title", contentData.title)
        bundle.putString("content_type", contentData.contentType)
        bundle.putString("content_owner", contentData.ownerName)
        bundle.putString("category_name", page)

        dispatchEvent2("search_select_content", bundle)
    }

    fun trackEventContentSelector(
        contentData: AnalyticsEvent?,
        selectorName: String?,
        selectorPosition: Int,
        isPremium: Boolean,
        screenName: String?
    ) {
        Log.d(TAG, "trackEventContentSelector: contentData = [$contentData]")
        // A null content object sends nothing. The selector fields are only reached when content
        // is present.
        if (contentData == null) {
            return
        }

        val bundle = Bundle()
        bundle.putString("content_id", contentData.contentId)
        bundle.putString("content_title", contentData.title)
        bundle.putString("screen_name", screenName)

        bundle.putString("selector_name", selectorName)
        // Position is stored as an Int and premium as a boolean, so Firebase gets numeric and
        // boolean parameters, not strings.
        bundle.putInt("selector_position", selectorPosition)
        bundle.putBoolean("is_premium", isPremium)

        dispatchEvent2("content_selector_content_click", bundle)
    }

}
