/*
 * Gson model for one page of results: the widget list plus the page metadata.
 */
package saas.ott.smarttv.ui.home.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "items" fills widgets; a key that is absent leaves its field null.
 */
data class PageResponse (
    @SerializedName("items"    ) val widgets  : List<Widget>?  = null,
    @SerializedName("metadata" ) val metadata : Metadata? = null
)
