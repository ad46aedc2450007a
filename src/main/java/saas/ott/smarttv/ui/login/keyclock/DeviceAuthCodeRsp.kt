package saas.ott.smarttv.ui.login.keyclock

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Answer of the device authorization call (same JSON as model.DeviceLoginCode).
 */
@Keep
data class DeviceAuthCodeRsp(
    @SerializedName("device_code")
    val deviceCode: String? = null,
    @SerializedName("user_code")
    val userCode: String? = null,
    @SerializedName("verification_uri")
    val verificationUri: String? = null,
    @SerializedName("verification_uri_complete")
    val verificationUriComplete: String? = null,
    @SerializedName("expires_in")
    val expiresIn: Long? = null,
    @SerializedName("interval")
    val interval: Long? = null
)
