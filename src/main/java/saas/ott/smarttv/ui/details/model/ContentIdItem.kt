/*
 * Gson-mapped record that pairs a content id and type with a platform id and a user id; every
 * field is private and nullable, so the record is built or parsed whole.
 */
package saas.ott.smarttv.ui.details.model

import com.google.gson.annotations.SerializedName

data class ContentIdItem(
    @SerializedName("contentId")
    private val contentId: String? = null,
    @SerializedName("contentType")
    private val contentType: String? = null,
    @SerializedName("platformId")
    private val platformId: String? = null,
    @SerializedName("userId")
    private val userId: String? = null
)
