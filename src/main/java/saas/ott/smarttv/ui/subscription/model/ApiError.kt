/*
 * Gson maps a server error body into a code, a message and a session limit; all three are nullable
 * strings.
 */
package saas.ott.smarttv.ui.subscription.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ApiError (
    @SerializedName("code")
    val code: String?,
    @SerializedName("message")
    val message:String?,
    @SerializedName("max_concurrent_session")
    val concurrentSessions:String?,
){
}
