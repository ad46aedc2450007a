/*
 * A mutable, nullable price and currency pair read from JSON.
 */
package saas.ott.smarttv.ui.home.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable so a PayPerViewInfo that holds it can be serialized.
 */
data class Pricing (
    @SerializedName("price") var  price: Double?,
    @SerializedName("currency") var  currency: String?
) : Serializable
