/*
 * Issues the app's content, page and watch-history requests through Retrofit services from
 * ApiClient. Each method builds a service, starts the call asynchronously with enqueue and hands
 * the result to a per-endpoint Callback wrapper. On success the wrapper passes the body and a
 * CallInfo of code and message to the caller's ApiCallback; on failure it passes a Throwable. A
 * null ApiCallback is allowed, and the wrapper then reports to no one.
 */
package saas.ott.smarttv.data.network

import android.util.Log
import common.EmptyResponse
import saas.ott.smarttv.data.ApiClient
import saas.ott.smarttv.data.BaseUrlType
import saas.ott.smarttv.data.network.user.ContentApiEndpoint
import saas.ott.smarttv.ui.home.data.PageApiEndpoint
import saas.ott.smarttv.ui.home.data.WatchHistoryApiEndpoint
import saas.ott.smarttv.ui.home.model.ContentItem
import saas.ott.smarttv.ui.home.model.ContentItemListRsp
import saas.ott.smarttv.ui.home.model.PageResponse
import saas.ott.smarttv.ui.subscription.model.watch_list.ContentLisReq
import saas.ott.smarttv.ui.subscription.model.watch_list.ContentListRsp
import saas.ott.smarttv.utils.UserSession

class NetworkCallImpl : ApiMarker {
    /**
     * Built once, when the object is created.
     */
    private var apiEndpoint: ApiEndpoint? =
        ApiClient.createAuthService(ApiEndpoint::class.java, BaseUrlType.BONGO_SOLUTION)

    /**
     * A getter, so each access builds a new service with the access token current at that moment.
     * A login or token change therefore applies to the next request without recreating this
     * object.
     */
    private val contentApi: ContentApiEndpoint
        get() = ApiClient.createServiceWithToken(
            ContentApiEndpoint::class.java,
            UserSession.getUserAccessToken(),
            BaseUrlType.BONGO_SOLUTION
        )

    private val pageApi: PageApiEndpoint
        get() = ApiClient.createServiceWithToken(
            PageApiEndpoint::class.java,
            UserSession.getUserAccessToken(),
            BaseUrlType.BONGO_SOLUTION
        )

    private val watchHistoryApi: WatchHistoryApiEndpoint
        get() = ApiClient.createServiceWithToken(
            WatchHistoryApiEndpoint::class.java,
            UserSession.getUserAccessToken(),
            BaseUrlType.BONGO_SOLUTION
        )

    fun getContentListByIds(contentIds: List<String>?, callback: ApiCallback<ContentListRsp>?) {
        Log.d(TAG, "getContentListByBongoId() called with: contentIds = $contentIds, callback = $callback")
        val req = ContentLisReq()
        // The ids travel in the request body object, not in the URL.
        req.contentIdes = contentIds
        contentApi.getContentListByBongoId(req).enqueue(ContentListCallback(callback))
    }

    fun getContentsByUrl2(url: String?, callback: ApiCallback<ContentItemListRsp>?) {
        Log.d(TAG, "getContentsByUrl() called with: url = $url, callback = $callback")
        pageApi.getContentsByUrl(url).enqueue(ContentsByUrlCallback(callback))
    }

    fun getPage2(pageId: String, callback: ApiCallback<PageResponse>?) {
        Log.d(TAG, "getPage() called with: pageId = $pageId, callback = $callback")
        pageApi.getPage(pageId).enqueue(PageCallback(callback))
    }

    fun getPersonalizedContentMap2(pageId: String?, callback: ApiCallback<HashMap<String, ContentItem>>?) {
        pageApi.getPersonalizedContentMap(pageId).enqueue(PersonalizedMapCallback(callback))
    }

    fun getWatchHistory2(programId: String, callback: ApiCallback<EmptyResponse>?) {
        Log.d(TAG, "getWatchHistory() called with: programId = $programId, callback = $callback")
        // The sort string and the two integers are fixed here; callers choose only the program.
        watchHistoryApi.getWatchHistoryForProgram(programId, "-watchedAt", 1, 0)
            .enqueue(WatchHistoryCallback(callback))
    }

    companion object {
        /**
         * Also used as the log tag by every callback wrapper in this package.
         */
        const val TAG = "NetworkCallImpl"
    }
}
