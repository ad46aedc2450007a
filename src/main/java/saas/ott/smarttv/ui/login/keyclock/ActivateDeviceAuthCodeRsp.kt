/*
 * Gson model of the activation reply; message stays null when absent.
 */
package saas.ott.smarttv.ui.login.keyclock

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ActivateDeviceAuthCodeRsp(
    @SerializedName("message") var message: String? = null
)
