/*
 * Gson maps an error body with error and error_description keys; both are nullable strings.
 */
package saas.ott.smarttv.ui.subscription.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ApiErrorAccount(
    @SerializedName("error")
    val error: String?,

    @SerializedName("error_description")
    val errorDescription:String?,
)
