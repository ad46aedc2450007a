/*
 * Gson request model whose client_id defaults to devicelogin and client_secret to null.
 */
package saas.ott.smarttv.ui.login.keyclock

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class DeviceAuthCodeRqb(
    @SerializedName("client_id") var clientId: String?="devicelogin",
    @SerializedName("client_secret") var clientSecret: String?=null
)
