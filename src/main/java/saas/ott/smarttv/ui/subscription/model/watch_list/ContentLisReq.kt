/*
 * Request body whose list of content ids is serialized under the JSON key content_ids.
 */
package saas.ott.smarttv.ui.subscription.model.watch_list

import com.google.gson.annotations.SerializedName

data class ContentLisReq(
    @SerializedName("content_ids")
    var contentIdes: List<String>? = listOf(),
)
