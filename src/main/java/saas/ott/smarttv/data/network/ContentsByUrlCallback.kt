package saas.ott.smarttv.data.network

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import saas.ott.smarttv.data.network.NetworkCallImpl.Companion.TAG
import saas.ott.smarttv.ui.home.model.ContentItemListRsp

/**
 * Adapts Retrofit results to ApiCallback. With a null callback, results are only logged.
 */
class ContentsByUrlCallback(
    /**
     * The callback interface.
     */
    private val callback: ApiCallback<ContentItemListRsp>?
) : Callback<ContentItemListRsp?> {
    /**
     * Called when the request fails.
     *
     * @param call The call.
     * @param t    The throwable.
     */
    override fun onFailure(call: Call<ContentItemListRsp?>, t: Throwable) {
        Log.d(TAG, "getContentsByUrl: onFailure() called with: call = $call, t = $t")
        if (callback != null) {
            callback.onFailure(t, null)
        }
    }

    /**
     * Called when the request is successful.
     *
     * @param call     The call.
     * @param response The response.
     */
    override fun onResponse(call: Call<ContentItemListRsp?>, response: Response<ContentItemListRsp?>) {
        Log.d(TAG, "getContentsByUrl: onResponse() called with: call = $call, response = ${response.body()}")
        val callInfo = CallInfo(response.code(), response.message())

        // Non-2xx statuses arrive here, not in onFailure. They are reported as failures whose
        // Throwable holds the HTTP message.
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
