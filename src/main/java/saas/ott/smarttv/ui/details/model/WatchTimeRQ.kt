/*
 * Request body with contentId, seriesId, duration and totalDuration; Gson's default settings leave
 * null fields out of the JSON.
 */
package saas.ott.smarttv.ui.details.model

import com.google.gson.annotations.SerializedName

data class WatchTimeRQ(
    @SerializedName("contentId")
    var contentId: String? = null,
    @SerializedName("duration")
    val duration: Long? = null,
    @SerializedName("seriesId")
    val seriesId: String? = null,
    @SerializedName("totalDuration")
    val totalDuration: Long? = null,
)
