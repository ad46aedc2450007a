/*
 * Pairs a subscription list with SubsMetadata; items may be null, unlike empty.
 */
package saas.ott.smarttv.ui.subscription.model

import com.google.gson.annotations.SerializedName

data class SubsInfoRsp(
    @SerializedName("items")
    val items: List<Subscription>?,
    @SerializedName("metadata")
    val metadata: SubsMetadata
)
