/*
 * Resolves one content item by sending a single ID to the list-by-IDs request and passing only the
 * first returned item to the caller's callback. Network failures are forwarded unchanged, while a
 * missing or empty item list is reported as a failure carrying the call's message.
 */
package saas.ott.smarttv.ui.subscription.repo

import saas.ott.smarttv.data.network.ApiCallback
import saas.ott.smarttv.data.network.CallInfo
import saas.ott.smarttv.data.network.NetworkCallImpl
import saas.ott.smarttv.ui.home.model.ContentItem
import saas.ott.smarttv.ui.subscription.model.watch_list.ContentListRsp

class ContentRepo {
    /**
     * Looks up one content by wrapping its ID in a one-element list; the callback receives the
     * first item.
     */
    fun fetchFirstContent(contentId: String, callback: ApiCallback<ContentItem>?) {

        NetworkCallImpl().getContentListByIds(
            listOf(contentId),
            object : ApiCallback<ContentListRsp> {
                override fun onFailure(th: Throwable, callInfo: CallInfo?) {
                    callback?.onFailure(th, callInfo)
                }
                override fun onSuccess(data: ContentListRsp?, callInfo: CallInfo?) {
                    // A null response body also makes this check true, so the non-null assertion
                    // below runs only when items holds at least one element; extra items are
                    // ignored.
                    if (data?.items.isNullOrEmpty()) {
                        callback?.onFailure(Throwable(callInfo?.message), callInfo)
                        return
                    }
                    val firstContent = data?.items!![0]
                    callback?.onSuccess(firstContent, callInfo)
                }
            }
        )
    }

    companion object
}
