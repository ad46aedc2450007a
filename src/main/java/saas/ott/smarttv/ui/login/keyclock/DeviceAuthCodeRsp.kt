package saas.ott.smarttv.ui.login.keyclock

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Answer of the device authorization request: the same JSON as model.DeviceLoginCode.
 */
@Keep
data class DeviceAuthCodeRsp(
    @SerializedName("device_code") var deviceCode: String? = null,
    @SerializedName("user_code") var userCode: String? = null,
    @SerializedName("verification_uri") var verificationUri: String? = null,
    @SerializedName("verification_uri_complete") var verificationUriComplete: String? = null,
    @SerializedName("expires_in") var expiresIn: Long? = null,
    @SerializedName("interval") var interval: Long? = null
)
