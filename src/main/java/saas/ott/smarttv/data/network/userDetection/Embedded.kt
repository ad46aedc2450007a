package saas.ott.smarttv.data.network.userDetection

import com.google.gson.annotations.SerializedName

/**
 * The requester as the server sees it; statusCode 451 marks a country where the service is not
 * offered.
 */
data class Embedded(
    @SerializedName("statusCode")
    val statusCode: Int = 0,
    @SerializedName("requestIp")
    val requestIp: String? = null,
    @SerializedName("countryCode")
    val countryCode: String? = null,
    @SerializedName("msisdn")
    val msisdn: String? = null
)
