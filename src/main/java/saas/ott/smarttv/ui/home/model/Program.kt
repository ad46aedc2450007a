/*
 * Program details that Gson maps from snake_case JSON keys onto camelCase properties.
 */
package saas.ott.smarttv.ui.home.model

import com.google.gson.annotations.SerializedName

/**
 * For example, "max_season" fills maxSeason. synopsis and title are nested objects with one string
 * per key. Every field defaults to null when its key is absent.
 */
data class Program (
    @SerializedName("id"                   ) val id                  : String? = null,
    @SerializedName("max_season"           ) val maxSeason           : Int?    = null,
    @SerializedName("recent_release_year"  ) val recentReleaseYear   : Int?    = null,
    @SerializedName("release_year"         ) val releaseYear         : Int?    = null,
    @SerializedName("synopsis"             ) val synopsis            : Synopsis? = null,
    @SerializedName("title"                ) val title               : Title? = null

)
