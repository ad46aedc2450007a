/*
 * Describes one subscription as Gson reads it from JSON, each property tied by @SerializedName to
 * its key; the key recurringEnabled maps to the Kotlin property isRecurringEnabled, so those two
 * names differ.
 */
package saas.ott.smarttv.ui.subscription.model

import com.google.gson.annotations.SerializedName

/**
 * contentExpiryDate is the only nullable property, activation, expiry, renewal and unsubscription
 * dates stay unparsed strings, and consentInfo nests a ConsentInfo object, so any date math or
 * state check falls to the code reading this.
 */
data class Subscription(
    @SerializedName("activationChannel")
    val activationChannel: String,
    @SerializedName("activationDate")
    val activationDate: String,
    @SerializedName("chargingMsisdn")
    val chargingMsisdn: String,
    @SerializedName("consentInfo")
    val consentInfo: ConsentInfo,
    @SerializedName("expiryChannel")
    val expiryChannel: String,
    @SerializedName("expiryDate")
    val expiryDate: String,
    @SerializedName("contentExpiryDate")
    val contentExpiryDate: String?,
    @SerializedName("gateway")
    val gateway: String,
    @SerializedName("packageBillingPeriod")
    val packageBillingPeriod: String,
    @SerializedName("packageCurrency")
    val packageCurrency: String,
    @SerializedName("packageId")
    val packageId: String,
    @SerializedName("packagePrice")
    val packagePrice: Double,
    @SerializedName("packageType")
    val packageType: String,
    @SerializedName("paymentMethod")
    val paymentMethod: String,
    @SerializedName("platformId")
    val platformId: String,
    @SerializedName("recurringEnabled")
    val isRecurringEnabled: Boolean,
    @SerializedName("renewalDate")
    val renewalDate: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("subscriptionFrom")
    val subscriptionFrom: String,
    @SerializedName("transactionId")
    val transactionId: String,
    @SerializedName("unsubscriptionDate")
    val unsubscriptionDate: String,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("uuid")
    val uuid: String
)
