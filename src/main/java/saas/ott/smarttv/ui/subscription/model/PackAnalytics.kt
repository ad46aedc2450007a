/*
 * Serializable holder for a nullable analytics name, nested in PackageItem.
 */
package saas.ott.smarttv.ui.subscription.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PackAnalytics (

        @SerializedName("name")
        private var name: String?
):Serializable
