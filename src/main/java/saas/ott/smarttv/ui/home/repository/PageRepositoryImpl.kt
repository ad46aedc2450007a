/*
 * Fetches home-screen data by handing each request to a new NetworkCallImpl and, in most methods,
 * wrapping the caller's callback. Page results are checked for null, while section maps and menu
 * results pass through unchanged. Widget content is fetched from the widget's own source URL and
 * written back into that same widget. Every callback is invoked with ?., so a null callback
 * silently drops the result.
 */
package saas.ott.smarttv.ui.home.repository

import android.util.Log

import saas.ott.smarttv.data.network.ApiCallback
import saas.ott.smarttv.data.network.CallInfo
import saas.ott.smarttv.data.network.NetworkCallImpl
import saas.ott.smarttv.ui.home.model.ContentItem
import saas.ott.smarttv.ui.home.model.ContentItemListRsp
import saas.ott.smarttv.ui.home.model.PageResponse
import saas.ott.smarttv.ui.home.model.Widget

class PageRepositoryImpl : HomeRepositoryCallback {

    override fun fetchCategory(pageId: String, callback: ApiCallback<Any?>?) {
        Log.d(TAG, "getPage() called with: pageId = $pageId, callback = $callback")
        NetworkCallImpl().getPage2(pageId, object : ApiCallback<Any?> {
            override fun onFailure(th: Throwable, callInfo: CallInfo?) {
                callback?.onFailure(th, callInfo)
            }

            override fun onSuccess(`object`: Any?, callInfo: CallInfo?) {
                // A null page becomes a failure whose Throwable carries the call's message, so
                // onSuccess here always gets a non-null PageResponse.
                val pageResponse = `object` as PageResponse?
                if (pageResponse == null) {
                    callback?.onFailure(Throwable(callInfo?.message), callInfo)
                    return
                }
                callback?.onSuccess(pageResponse, callInfo)
            }

        })
    }

    override fun fetchSection(sectionId: String?, callback: ApiCallback<Any?>) {
        NetworkCallImpl().getPersonalizedContentMap2(sectionId, object : ApiCallback<Any?> {
            override fun onFailure(th: Throwable, callInfo: CallInfo?) {
                callback?.onFailure(th, callInfo)
                Log.d(TAG, "onFailure() called with: th = $th, callInfo = $callInfo")
            }

            override fun onSuccess(`object`: Any?, callInfo: CallInfo?) {
                // The map is passed on without checking, so a null result still reaches onSuccess.
                val data = `object` as HashMap<String?, ContentItem?>?
                callback?.onSuccess(data, callInfo)
                Log.d(TAG, "onSuccess() called with: data = $data, callInfo = $callInfo")
            }

        })
    }


    override fun fetchWidgetContent(partialWidget: Widget, callback: ApiCallback<Any?>?) {
        Log.d(
            TAG, ("getWidgetByPartialWidget() called with: partialWidget = "
                    + partialWidget + ", callback = " + callback)
        )

        // A widget with no source sends a null URL, and its contents are then left unset.
        fetchSourceContent(partialWidget.source?.api, object : ApiCallback<Any?> {
            override fun onFailure(th: Throwable, callInfo: CallInfo?) {
                Log.d(TAG, "onFailure() called with: th = $th, callInfo = $callInfo")
                callback?.onFailure(th, callInfo)
            }

            override fun onSuccess(`object`: Any?, callInfo: CallInfo?) {
                val data = `object` as ContentItemListRsp?
                Log.d(TAG, "onSuccess() called with: data = $data, callInfo = $callInfo")
                // The passed widget itself is changed: its source contents are replaced by the
                // fetched items, or set to null when the response is null, and the same widget is
                // returned.
                partialWidget.source?.contents = data?.items as ArrayList<ContentItem>?
                callback?.onSuccess(partialWidget, callInfo)
            }
        })
    }

    override fun fetchMenu(programId: String, callback: ApiCallback<Any?>?) {
        Log.d(TAG, "getWatchHistory() called with: programId = $programId, callback = $callback")
        NetworkCallImpl().getWatchHistory2(programId, object : ApiCallback<Any?> {
            override fun onFailure(th: Throwable, callInfo: CallInfo?) {
                callback?.onFailure(th, callInfo)
            }

            override fun onSuccess(`object`: Any?, callInfo: CallInfo?) {
                // The result is forwarded as received, with no cast or null check.
                callback?.onSuccess(`object`, callInfo)
            }

        })
    }


    fun fetchSourceContent(url: String?, callback: ApiCallback<Any?>?) {
        // Unlike the other fetches, the caller's callback goes straight to the network call
        // without a wrapper.
        NetworkCallImpl().getContentsByUrl2(url, callback)
    }


    companion object {
        private const val TAG = "PageRepositoryImpl"
    }
}
