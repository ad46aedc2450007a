/*
 * Forwards the app's analytics calls to FirebaseAnalyticsHelper, and every method except
 * trackActivityScreen makes exactly one helper call, with its arguments passed in the helper's
 * parameter order. The object keeps no state, so its methods can be called in any order and from
 * any screen. The event a method records is set by the helper call in its body, not by the method
 * name, so check the body before reusing one. trackActivityScreen fans out: it sends the helper's
 * activity screen event, then the screen-view event through trackScreen, then a Youbora event.
 */
package analytics

import android.app.Activity
import analytics.youbora.YouboraFacade
import app.analytics2.FirebaseAnalyticsHelper
import app.model.AnalyticsEvent
import app.model.EventParams
import app.model.PageInfo
import app.model.PaymentInfo
import app.model.UserInfo
import app.model.VideoPlayInfo

object AnalyticsTracker {

    /**
     * Sends a content selector event and lets the caller set both the needPaywall flag and the
     * action string, unlike trackContentSelectorClick.
     */
    fun trackPlayback(
        event: AnalyticsEvent?,
        type: String?,
        index: Int,
        needPaywall: Boolean,
        action: String?
    ) {
        FirebaseAnalyticsHelper.trackEventContentSelector(event, type, index, needPaywall, action)
    }

    /**
     * Sends the helper's first-open event.
     */
    fun reset() {
        FirebaseAnalyticsHelper.trackEventFirstOpen()
    }

    fun trackEvent(name: String?, action: String?) {
        FirebaseAnalyticsHelper.trackEventLoggedInActiveUser2(name, action)
    }

    /**
     * message and httpCode are passed, in that order, to the helper's login event.
     */
    fun trackError(message: String?, httpCode: String?) {
        FirebaseAnalyticsHelper.trackEventLogin(message, httpCode)
    }

    /**
     * Records the helper's logout event; the object holds no queue of its own.
     */
    fun flush() {
        FirebaseAnalyticsHelper.trackEventLogout()
    }

    /**
     * The helper takes action before properties, the reverse of this method's parameter order.
     */
    fun trackPageView(
        pageInfo: PageInfo, currentPage: UserInfo?, screenClass: String?,
        properties: EventParams?, action: String?
    ) {
        FirebaseAnalyticsHelper.trackEventOurScreenClick2(
            pageInfo,
            currentPage,
            action,
            properties
        )
    }

    fun trackScreen(
        screenName: String,
        screenClass: String?,
        permission: UserInfo?,
        eventParams: EventParams?
    ) {
        FirebaseAnalyticsHelper.trackEventOurScreenView2(
            screenName,
            screenClass,
            permission,
            eventParams
        )
    }

    fun trackSearch(query: String?) {
        FirebaseAnalyticsHelper.trackEventSearch(query)
    }

    fun setUser(permission: UserInfo?, action: String?) {
        FirebaseAnalyticsHelper.trackEventSearchBarClicked2(permission, action)
    }

    fun setContentExtra(contentData: AnalyticsEvent?, action: String?) {
        FirebaseAnalyticsHelper.trackEventSearchSelectContent2(contentData, action)
    }

    /**
     * A card of a content selector row was clicked; the title is carried by the event itself.
     */
    fun trackContentSelectorClick(
        event: AnalyticsEvent?,
        selectorName: String?,
        position: Int,
        title: String?,
        screenName: String?
    ) {
        // Sends the same helper event as trackPlayback, with needPaywall fixed to false and
        // screenName passed in the action position.
        FirebaseAnalyticsHelper.trackEventContentSelector(event, selectorName, position, false, screenName)
    }

    fun trackContentView(event: AnalyticsEvent?) {
        FirebaseAnalyticsHelper.trackEventSelectContent(event)
    }

    fun trackContentPlayback(
        pageInfo: PageInfo,
        currentPage: UserInfo?,
        contentData: AnalyticsEvent
    ) {
        FirebaseAnalyticsHelper.trackEventSelectRecommendation2(
            pageInfo,
            currentPage,
            contentData
        )
    }

    fun trackPayment(permission: UserInfo?, paymentInfo: PaymentInfo, action: String?) {
        FirebaseAnalyticsHelper.trackEventSubscribe2(permission, paymentInfo, action)
    }

    fun trackVideoPlay(
        pageInfo: PageInfo, permission: UserInfo?, event: AnalyticsEvent?,
        videoPlayInfo: VideoPlayInfo, properties: EventParams?
    ) {
        FirebaseAnalyticsHelper.trackEventVideoPlayback2(
            pageInfo,
            permission,
            event,
            videoPlayInfo,
            properties
        )
    }

    fun trackActivityScreen(
        activity: Activity,
        screenName: String,
        className: String,
        permission: UserInfo?,
        eventParams: EventParams?
    ) {
        // The activity-based screen event is sent first. trackScreen below then records a
        // screen-view event with the same name, class and params, so one call produces two
        // Firebase events.
        FirebaseAnalyticsHelper.trackScreen2(
            activity,
            screenName,
            className,
            permission,
            eventParams
        )
        trackScreen(screenName, className, permission, eventParams)

        // Youbora receives only the screen name.
        YouboraFacade.sendEvent(screenName)
    }
}
