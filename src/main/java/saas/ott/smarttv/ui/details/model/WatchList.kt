/*
 * Gson-mapped count and list of ContentIdItem entries, both private to this class.
 */
package saas.ott.smarttv.ui.details.model

import com.google.gson.annotations.SerializedName

data class WatchList(
    @SerializedName("count")
    private var count: Int = 0,
    @SerializedName("items")
    private var items: List<ContentIdItem> = emptyList()
)
