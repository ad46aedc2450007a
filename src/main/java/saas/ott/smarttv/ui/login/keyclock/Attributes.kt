/*
 * Gson model of profile attributes. Each JSON key maps to a nullable field, and @Keep protects it
 * from code shrinking.
 */
package saas.ott.smarttv.ui.login.keyclock

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Attributes(
    @SerializedName("avatar") var avatar: String? = null,
    @SerializedName("birthDate") var birthDate: String? = null,
    @SerializedName("fullName") var fullName: String? = null,
    @SerializedName("gender") var gender: String? = null
)
