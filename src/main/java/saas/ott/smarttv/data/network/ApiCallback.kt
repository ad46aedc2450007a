package saas.ott.smarttv.data.network

/**
 * Result of an asynchronous API call: the parsed body on a 2xx answer, otherwise the failure with
 * the HTTP code and message when there was a response (null callInfo for a transport failure).
 */
interface ApiCallback<in T> {
    fun onSuccess(data: T?, callInfo: CallInfo?)

    fun onFailure(th: Throwable, callInfo: CallInfo?)
}
