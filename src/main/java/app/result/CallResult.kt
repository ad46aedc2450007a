package app.result

import saas.ott.smarttv.data.network.CallInfo

/**
 * Failure carries no data, and callInfo may be null for either result.
 */
sealed class CallResult<out T>(val callInfo: CallInfo?) {

    class Failure(callInfo: CallInfo?) : CallResult<Nothing>(callInfo)

    class Success<T>(val data: T, callInfo: CallInfo?) : CallResult<T>(callInfo)
}
