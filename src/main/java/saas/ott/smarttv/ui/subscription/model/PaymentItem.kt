/*
 * Holds one payment record as Gson reads it from JSON, each property tied by @SerializedName to a
 * key of the same spelling, so renaming a Kotlin property leaves the JSON format unchanged.
 */
package saas.ott.smarttv.ui.subscription.model

import com.google.gson.annotations.SerializedName

/**
 * Money fields such as basePrice, discount, tax and gatewayFees are separate Doubles with no
 * computed total, and dates, states and IDs stay raw strings for callers to interpret.
 */
data class PaymentItem(
    @SerializedName("basePrice")
    val basePrice: Double,
    @SerializedName("couponCode")
    val couponCode: String,
    @SerializedName("discount")
    val discount: Double,
    @SerializedName("failureReason")
    val failureReason: String,
    @SerializedName("gateway")
    val gateway: String,
    @SerializedName("gatewayFees")
    val gatewayFees: Double,
    @SerializedName("packageCurrency")
    val packageCurrency: String,
    @SerializedName("packageId")
    val packageId: String,
    @SerializedName("packageType")
    val packageType: String,
    @SerializedName("paymentDate")
    val paymentDate: String,
    @SerializedName("paymentId")
    val paymentId: String,
    @SerializedName("paymentMethod")
    val paymentMethod: String,
    @SerializedName("platformId")
    val platformId: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("subscriptionId")
    val subscriptionId: String,
    @SerializedName("tax")
    val tax: Double,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("uuid")
    val uuid: String
)
