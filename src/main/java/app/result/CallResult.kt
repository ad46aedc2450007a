package app.result

import saas.ott.smarttv.data.network.CallInfo

/**
 * Failure always carries null data, and callInfo may be null for either result.
 */
sealed class CallResult(val data: Any?, val callInfo: CallInfo?) {

    class Failure(callInfo: CallInfo?) : CallResult(null, callInfo)

    class Success(data: Any?, callInfo: CallInfo?) : CallResult(data, callInfo)
}
