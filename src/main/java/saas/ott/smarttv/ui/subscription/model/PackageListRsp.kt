package saas.ott.smarttv.ui.subscription.model

import com.google.gson.annotations.SerializedName
import saas.ott.smarttv.ui.home.model.Metadata

/**
 * One page of packages (/ironman/api/v1/packages). packages may be null when the key is absent.
 */
data class PackageListRsp(
    @SerializedName("items")
    val packages: List<PackageItem>?,
    @SerializedName("metadata")
    val metadata: Metadata? = null,
)
