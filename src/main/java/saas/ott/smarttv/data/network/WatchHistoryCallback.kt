package saas.ott.smarttv.data.network

import android.util.Log
import common.EmptyResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import saas.ott.smarttv.data.network.NetworkCallImpl.Companion.TAG

/**
 * Adapts Retrofit results to ApiCallback. With a null callback, results are only logged.
 */
class WatchHistoryCallback(
    /**
     * The callback interface.
     */
    private val callback: ApiCallback<EmptyResponse>?
) : Callback<EmptyResponse?> {
    /**
     * Called when the request fails.
     *
     * @param call The call.
     * @param t    The throwable.
     */
    override fun onFailure(call: Call<EmptyResponse?>, t: Throwable) {
        Log.d(TAG, "getWatchHistory: onFailure() called with: call = $call, t = $t")
        if (callback != null) {
            // A transport failure has no HTTP status, so CallInfo is null.
            callback.onFailure(t, null)
        }
    }

    /**
     * Called when the request is successful.
     *
     * @param call     The call.
     * @param response The response.
     */
    override fun onResponse(call: Call<EmptyResponse?>, response: Response<EmptyResponse?>) {
        Log.d(TAG, "getWatchHistory: onResponse() called with: call = $call, response = ${response.body()}")
        val callInfo = CallInfo(response.code(), response.message())

        // Success passes the EmptyResponse body, possibly null. A non-2xx status is reported as a
        // failure carrying the HTTP message and code.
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
