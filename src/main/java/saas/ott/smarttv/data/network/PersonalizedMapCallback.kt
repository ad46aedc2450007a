package saas.ott.smarttv.data.network

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import saas.ott.smarttv.data.network.NetworkCallImpl.Companion.TAG
import saas.ott.smarttv.ui.home.model.ContentItem

/**
 * Maps the personalized content response, keyed by string, into ApiCallback results.
 */
class PersonalizedMapCallback internal constructor(
    /**
     * The callback interface.
     */
    private val callback: ApiCallback<HashMap<String, ContentItem>>?
) : Callback<HashMap<String, ContentItem>> {
    /**
     * Called when the request is successful.
     *
     * @param call     The call.
     * @param response The response.
     */
    override fun onResponse(
        call: Call<HashMap<String, ContentItem>>,
        response: Response<HashMap<String, ContentItem>>
    ) {
        val callInfo = CallInfo(response.code(), response.message())

        // On success the map body is passed as is and may be null. A non-2xx status becomes
        // onFailure carrying the HTTP message and code.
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

    /**
     * Called when the request fails.
     *
     * @param call The call.
     * @param t    The throwable.
     */
    override fun onFailure(call: Call<HashMap<String, ContentItem>>, t: Throwable) {
        Log.d(TAG, "getPage: onFailure() called with: call = $call, t = $t")
        if (callback != null) {
            callback.onFailure(t, null)
        }
    }
}
