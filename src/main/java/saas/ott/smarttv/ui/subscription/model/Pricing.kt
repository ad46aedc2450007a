/*
 * Carries one country's price and currency; every field is nullable, and Serializable allows Java
 * serialization.
 */
package saas.ott.smarttv.ui.subscription.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Pricing(
@SerializedName("countryCode")
val countryCode: String?,
@SerializedName("price")
val price: Double?,
@SerializedName("currency")
val currency: String?
) : Serializable
