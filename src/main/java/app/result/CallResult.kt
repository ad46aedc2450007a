/*
 * Wraps a call outcome: Success carries typed data, Failure carries null data, and both keep the
 * optional CallInfo.
 */
package app.result

import saas.ott.smarttv.data.network.CallInfo

sealed class CallResult<out T>(open val data: T?, val callInfo: CallInfo?) {

    class Failure(callInfo: CallInfo?) : CallResult<Nothing>(null, callInfo)

    class Success<out T>(override val data: T, callInfo: CallInfo?) : CallResult<T>(data, callInfo)
}
