package saas.ott.smarttv.data.network

import android.util.Log
import saas.ott.smarttv.data.ApiClient
import saas.ott.smarttv.data.BaseUrlType
import saas.ott.smarttv.data.network.user.ContentApiEndpoint
import saas.ott.smarttv.ui.home.data.PageApiEndpoint
import saas.ott.smarttv.ui.home.data.WatchHistoryApiEndpoint
import saas.ott.smarttv.ui.subscription.model.watch_list.ContentLisReq
import saas.ott.smarttv.utils.UserSession

class NetworkCallImpl : ApiMarker {
    /**
     * Built once per NetworkCallImpl as an auth service, unlike the getters below.
     */
    private var apiEndpoint: ApiEndpoint? =
        ApiClient.createAuthService(ApiEndpoint::class.java, BaseUrlType.BONGO_SOLUTION)

    /**
     * A new service is created on every access with the current access token, so a token changed
     * after construction is used by the next request.
     */
    private val contentApi: ContentApiEndpoint
        get() = ApiClient.createApiService(
            ContentApiEndpoint::class.java,
            UserSession.fetchUserAccessToken(),
            BaseUrlType.BONGO_SOLUTION
        )

    private val pageApi: PageApiEndpoint
        get() = ApiClient.createApiService(
            PageApiEndpoint::class.java,
            UserSession.fetchUserAccessToken(),
            BaseUrlType.BONGO_SOLUTION
        )

    private val watchHistoryApi: WatchHistoryApiEndpoint
        get() = ApiClient.createApiService(
            WatchHistoryApiEndpoint::class.java,
            UserSession.fetchUserAccessToken(),
            BaseUrlType.BONGO_SOLUTION
        )

    fun getContentListByBongoId(contentIds: List<String?>?, callback: ApiCallback?) {
        Log.d(TAG, "getContentListByBongoId() called with: contentIds = $contentIds, callback = $callback")
        val req = ContentLisReq()
        req.contentIdes = contentIds
        // The request is asynchronous. Results reach the ApiCallback through ContentListCallback
        // on Retrofit's callback executor.
        contentApi.getContentListByBongoId(req).enqueue(ContentListCallback(callback))
    }

    fun getContentsByUrl(url: String?, callback: ApiCallback?) {
        Log.d(TAG, "getContentsByUrl() called with: url = $url, callback = $callback")
        pageApi.getContentsByUrl(url).enqueue(ContentsByUrlCallback(callback))
    }

    fun getPage(pageId: String, callback: ApiCallback?) {
        Log.d(TAG, "getPage() called with: pageId = $pageId, callback = $callback")
        pageApi.getPage(pageId).enqueue(PageCallback(callback))
    }

    fun getPersonalizedContentMap(pageId: String?, callback: ApiCallback?) {
        pageApi.getPersonalizedContentMap(pageId).enqueue(PersonalizedMapCallback(callback))
    }

    fun getWatchHistory(programId: String, callback: ApiCallback?) {
        Log.d(TAG, "getWatchHistory() called with: programId = $programId, callback = $callback")
        // Only programId varies per call. The sort key "-watchedAt" and the two numeric arguments
        // are the same every time.
        watchHistoryApi.getWatchHistoryForProgram(programId, "-watchedAt", 1, 0)
            .enqueue(WatchHistoryCallback(callback))
    }

    companion object {
        const val TAG = "NetworkCallImpl"
    }
}
