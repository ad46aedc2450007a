/*
 * Content for a widget, which may be a list, a single item, a promo, ad settings or API endpoint
 * strings.
 */
package saas.ott.smarttv.ui.home.model

import com.google.gson.annotations.SerializedName

/**
 * "data" maps to contents, a mutable ArrayList, while "content" maps to a single ContentItem.
 * Every field defaults to null, so each kind of source fills only the fields it sends.
 */
data class Source (
    @SerializedName("data"            ) var  contents      : ArrayList<ContentItem>? =  null,
    @SerializedName("content"         ) val  content      : ContentItem? =  null,

    @SerializedName("promo"           ) val promo            : ContentItem? =  null,
    @SerializedName("adTag"           ) val adTag           : String? = null,
    @SerializedName("adUnitType"      ) val adUnitType      : String? = null,
    @SerializedName("api"             ) val api             : String? = null,
    @SerializedName("apiType"         ) val apiType         : String? = null,
    @SerializedName("placeholderApi"  ) val placeholderApi  : String? = null
)
