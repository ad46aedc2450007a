package saas.ott.smarttv.ui.login.keyclock

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The user's profile claims, as read from the id token and as the body of the profile call.
 */
@Keep
data class IDTokenBody(
    @SerializedName("bongo_id")
    val uuid: String? = null,
    @SerializedName("user_type")
    val userType: String? = null,
    @SerializedName("username")
    val username: String? = null,
    @SerializedName("phone_number")
    val phoneNumber: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("first_name")
    val firstName: String? = null,
    @SerializedName("last_name")
    val lastName: String? = null,
    @SerializedName("full_name")
    val fullName: String? = null,
    @SerializedName("preferred_username")
    val preferredUsername: String? = null,
    @SerializedName("birth_date")
    val birthDate: String? = null,
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null
)
