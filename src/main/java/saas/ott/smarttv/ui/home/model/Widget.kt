/*
 * Holds one home-screen widget as parsed by Gson: each field maps to the JSON key in its
 * annotation, and all are nullable and default to null, so keys absent from the JSON stay null.
 */
package saas.ott.smarttv.ui.home.model

import com.google.gson.annotations.SerializedName

data class Widget(
    @SerializedName("id") var id: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("slug") var slug: String? = null,
    @SerializedName("widgetType") var widgetType: String? = null,

    @SerializedName("sizeType") var sizeType: String? = null,
    @SerializedName("source") var source: Source? = null,
    @SerializedName("sourceType") var sourceType: String? = null,
    @SerializedName(value = "platformId") var platformId: String? = null,
    @SerializedName("analytics") var analytics: AnalyticsWidget? = null,
)
