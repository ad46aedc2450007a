/*
 * Gson-mapped response body holding an optional server message.
 */
package saas.ott.smarttv.ui.login.keyclock

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ProfileUpdateRsp2(
    @SerializedName("message") var message: String? = null
)
