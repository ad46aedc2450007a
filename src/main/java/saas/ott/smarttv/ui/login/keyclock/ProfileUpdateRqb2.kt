/*
 * Carries a profile update request body, with Gson key names fixed by SerializedName and every
 * field null until a caller sets it.
 */
package saas.ott.smarttv.ui.login.keyclock

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ProfileUpdateRqb2(
    @SerializedName("firstName") var firstName: String? = null,
    @SerializedName("lastName") var lastName: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("attributes") var attributes: Attributes? = null
)
