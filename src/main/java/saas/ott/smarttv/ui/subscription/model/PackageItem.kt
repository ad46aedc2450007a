/*
 * Gson maps one subscription package: ids, pricing, billing period, type, a nested meta block and
 * optional analytics. The class is Serializable. equals, hashCode and toString are written out
 * explicitly over all seventeen properties, private ones included, so equals and hashCode check
 * the same fields.
 */
package saas.ott.smarttv.ui.subscription.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The first-occurrence keys are read both at top level and inside meta. Each one fills its own
 * property, and neither value is derived from the other.
 */
data class PackageItem(
        @SerializedName("id")
    val id: String,

        @SerializedName("readableId")
    val readableId: String,

        @SerializedName("name")
    val name: String?,

        @SerializedName("status")
    private var status: String,

        @SerializedName("standardPrice")
    val standardPrice: Double,

        @SerializedName("currency")
    val currency: String,

        @SerializedName("localPrice")
    val localPrice: Pricing?,

        @SerializedName("billingPeriod")
    private var billingPeriod: String,

        @SerializedName("numberOfDays")
    private var numberOfDays: Int,

        @SerializedName("packageType")
    private var packageType: String,

        @SerializedName("meta")
    private var packMeta: PackMeta,

        @SerializedName("first_occurrence_tvod")
        private var firstOccurrenceTvod: Boolean?,

        @SerializedName("first_occurrence_expiration_days")
    val firstOccurrenceExpirationDays: Int?,

        @SerializedName("description")
    private var description: String?,

        @SerializedName("badgeText")
    private var badgeText: String?,

        @SerializedName("benefits")
    private var benefits: List<Any?>?,

        @SerializedName("analytics")
    private var analytics: PackAnalytics?
        ):Serializable

{
    // Identity returns true at once. Anything that is not a PackageItem, null included, is
    // unequal. The remaining properties are compared in declaration order, and the first
    // difference returns false.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PackageItem) return false

        if (id != other.id) return false
        if (readableId != other.readableId) return false
        if (name != other.name) return false
        if (status != other.status) return false
        // compareTo is used in place of != so that NaN equals NaN and 0.0 differs from -0.0, which
        // matches how Double.hashCode treats those values.
        if (standardPrice.compareTo(other.standardPrice) != 0) return false
        if (currency != other.currency) return false
        if (localPrice != other.localPrice) return false
        if (billingPeriod != other.billingPeriod) return false
        if (numberOfDays != other.numberOfDays) return false
        if (packageType != other.packageType) return false
        // PackMeta and PackAnalytics are data classes, so packMeta here and analytics below
        // compare by content.
        if (packMeta != other.packMeta) return false
        if (firstOccurrenceTvod != other.firstOccurrenceTvod) return false
        if (firstOccurrenceExpirationDays != other.firstOccurrenceExpirationDays) return false
        if (description != other.description) return false
        if (badgeText != other.badgeText) return false
        // Lists compare element by element, and a null list differs from any non-null list.
        if (benefits != other.benefits) return false
        if (analytics != other.analytics) return false

        return true
    }

    // This folds the same properties that equals checks with a multiplier of 31, so equal items
    // always hash alike; a null property adds 0. For example, after two steps result is 31 times
    // id.hashCode() plus readableId.hashCode().
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + readableId.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + standardPrice.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + (localPrice?.hashCode() ?: 0)
        result = 31 * result + billingPeriod.hashCode()
        // numberOfDays is already an Int, so it is added without hashing.
        result = 31 * result + numberOfDays
        result = 31 * result + packageType.hashCode()
        result = 31 * result + packMeta.hashCode()
        result = 31 * result + (firstOccurrenceTvod?.hashCode() ?: 0)
        result = 31 * result + (firstOccurrenceExpirationDays?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (badgeText?.hashCode() ?: 0)
        result = 31 * result + (benefits?.hashCode() ?: 0)
        result = 31 * result + (analytics?.hashCode() ?: 0)
        return result
    }

    // Every property is printed, private ones included; nested objects print through their own
    // toString.
    override fun toString(): String {
        return "PackageItem(id=$id, readableId=$readableId, name=$name, status=$status, standardPrice=$standardPrice, currency=$currency, localPrice=$localPrice, billingPeriod=$billingPeriod, numberOfDays=$numberOfDays, packageType=$packageType, packMeta=$packMeta, firstOccurrenceTvod=$firstOccurrenceTvod, firstOccurrenceExpirationDays=$firstOccurrenceExpirationDays, description=$description, badgeText=$badgeText, benefits=$benefits, analytics=$analytics)"
    }
}
