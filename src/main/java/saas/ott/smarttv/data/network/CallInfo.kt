package saas.ott.smarttv.data.network

/**
 * Response code and message of an API call.
 */
data class CallInfo(
    val code: Int,
    val message: String?
)
