/*
 * Request body that identifies one piece of content by id for Gson, mapping each property to the
 * JSON key of the same name; contentType defaults to VOD when not set.
 */
package saas.ott.smarttv.ui.details.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ContentIdAddRQ(
    @SerializedName("contentId")
    var contentId: String? = null,
    @SerializedName("contentType")
    var contentType: String? = "VOD",
    @SerializedName("masterId")
    var masterId: String? = null,
    @SerializedName("programId")
    var programId: String? = null
)
