/*
 * Holds a user's profile as Gson reads it from JSON, with nullable fields for values the payload
 * may omit and merge or verification flags that are false when absent.
 */
package saas.ott.smarttv.ui.login.keyclock

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming this class, since Gson fills its fields by
 * reflection; birthDate is a nested BirthDate object, not a plain string.
 */
@Keep
data class ProfileInfo(

    @SerializedName("id") var id: Int?,

    @SerializedName("bongoId") var bongoId: String?,

    @SerializedName("username") var username: String?,

    @SerializedName("phoneNo") var phoneNo: String?,

    @SerializedName("facebookId") var facebookId: String?,

    @SerializedName("email") var email: String?,

    @SerializedName("firstName") var firstName: String?,

    @SerializedName("lastName") var lastName: String?,

    @SerializedName("fullName") var fullName: String?,

    @SerializedName("birthDate") var birthDate: BirthDate?,

    @SerializedName("gender") var gender: String?,

    @SerializedName("avatar") var avatar: String?,

    @SerializedName("isMergedAccount") var isMergedAccount: Boolean = false,

    @SerializedName("phoneVerified") var phoneVerified: Boolean = false,

    @SerializedName("facebookVerified") var facebookVerified: Boolean = false,

    @SerializedName("emailVerified") var emailVerified: Boolean = false

)
