/*
 * Serializable holder for the nested meta object of a package: an optional first-occurrence TVOD
 * flag and optional expiration days.
 */
package saas.ott.smarttv.ui.subscription.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PackMeta(
    @SerializedName("first_occurrence_tvod")
    private var firstOccurrenceTvod: Boolean?,

    @SerializedName("first_occurrence_expiration_days")
    private var firstOccurrenceExpirationDays: Int?
):Serializable
