package saas.ott.smarttv.data.network

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import saas.ott.smarttv.data.network.NetworkCallImpl.Companion.TAG
import saas.ott.smarttv.ui.subscription.model.watch_list.ContentListRsp

/**
 * Adapts Retrofit results to ApiCallback. With a null callback, results are only logged.
 */
class ContentListCallback(
    /**
     * The callback interface.
     */
    private val callback: ApiCallback<ContentListRsp>?
) : Callback<ContentListRsp?> {
    /**
     * Called when the request fails.
     *
     * @param call The call.
     * @param t    The throwable.
     */
    override fun onFailure(call: Call<ContentListRsp?>, t: Throwable) {
        Log.d(TAG, "getContentListByBongoId: onFailure() called with: call = $call, t = $t")
        if (callback != null) {
            // No response exists for a transport failure, so CallInfo is null.
            callback.onFailure(t, null)
        }
    }

    /**
     * Called when the request is successful.
     *
     * @param call     The call.
     * @param response The response.
     */
    override fun onResponse(call: Call<ContentListRsp?>, response: Response<ContentListRsp?>) {
        Log.d(TAG, "getContentListByBongoId: onResponse() called with: call = $call, response = ${response.body()}")
        // Built before the branch, so success and HTTP error reports both carry the status code
        // and message.
        val callInfo = CallInfo(response.code(), response.message())

        if (response.isSuccessful()) {
            if (callback != null) {
                callback.onSuccess(response.body(), callInfo)
            }
        } else {
            if (callback != null) {
                callback.onFailure(Throwable(response.message()), callInfo)
            }
        }
    }
}
