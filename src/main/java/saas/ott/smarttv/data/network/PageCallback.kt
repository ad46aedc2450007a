package saas.ott.smarttv.data.network

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import saas.ott.smarttv.data.network.NetworkCallImpl.Companion.TAG
import saas.ott.smarttv.ui.home.model.PageResponse

/**
 * Adapts Retrofit results to ApiCallback. With a null callback, results are only logged.
 */
class PageCallback(
    /**
     * The callback interface.
     */
    private val callback: ApiCallback<PageResponse>?
) : Callback<PageResponse?> {
    /**
     * Called when the request fails.
     *
     * @param call The call.
     * @param t    The throwable.
     */
    override fun onFailure(call: Call<PageResponse?>, t: Throwable) {
        Log.d(TAG, "getPage: onFailure() called with: call = $call, t = $t")
        if (callback != null) {
            // No response exists here, so CallInfo is null.
            callback.onFailure(t, null)
        }
    }

    /**
     * Called when the request is successful.
     *
     * @param call     The call.
     * @param response The response.
     */
    override fun onResponse(call: Call<PageResponse?>, response: Response<PageResponse?>) {
        Log.d(TAG, "getPage: onResponse() called with: call = $call, response = ${response.body()}")
        val callInfo = CallInfo(response.code(), response.message())

        // The body handed to onSuccess may still be null. Non-2xx codes go to onFailure along with
        // their CallInfo.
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
