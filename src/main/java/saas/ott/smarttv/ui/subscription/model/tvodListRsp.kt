/*
 * Response whose contents key maps to a non-nullable list of strings.
 */
package saas.ott.smarttv.ui.subscription.model

import com.google.gson.annotations.SerializedName

data class tvodListRsp(
    @SerializedName("contents")
    val contents: List<String>
)
