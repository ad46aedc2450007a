/*
 * Gson-mapped, Serializable analytics record for a content item: ids, owner, title, cast, genres,
 * tags and personalization type. Every field defaults to null, so a missing JSON key leaves it
 * null. The id and title fields are var and the rest are val.
 */
package saas.ott.smarttv.ui.home.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import saas.ott.smarttv.ui.details.model.CastAndCrewItem

/**
 * Gson fills genres from the JSON key genre. For Java serialization to succeed, any
 * CastAndCrewItem in artists must be serializable too.
 */
data class AnalyticsContentItem(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("masterId")
    var masterId: String? = null,
    @SerializedName("ownerId")
    var ownerId: String? = null,
    @SerializedName("ownerMasterId")
    var ownerMasterId: String? = null,
    @SerializedName("ownerName")
    var ownerName: String? = null,
    @SerializedName("platformId")
    var platformId: String? = null,
    @SerializedName("systemId")
    var systemId: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("programName")
    val programName: String? = null,
    @SerializedName("artists")
    val artists: List<CastAndCrewItem>? = null,
    @SerializedName("genre")
    val genres: List<String>? = null,
    @SerializedName("categoryName")
    val categoryName: String? = null,
    @SerializedName("tags")
    val tags: List<String>? = null,
    @SerializedName("originalBroadcast")
    val originalBroadcast: String? = null,
    @SerializedName("saga")
    val saga: String? = null,
    @SerializedName("programId")
    val programId: String? = null,
    @SerializedName("personalizationType")
    val personalizationType: String? = null
    ) : Serializable{
    /**
     * Has no backing field, so it is read from title on each access and is left out of Gson and
     * equals.
     */
    val pageName: String? get() = title
}
