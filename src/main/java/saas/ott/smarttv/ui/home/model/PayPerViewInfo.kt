/*
 * Pay-per-view price details that Gson fills from JSON and that can be written with Java
 * serialization.
 */
package saas.ott.smarttv.ui.home.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The "pricing" key maps to localPrice. Gson does not enforce Kotlin non-null types, so a missing
 * id or currency can still come out null.
 */
data class PayPerViewInfo(
    @SerializedName("id")
    val id: String,
    @SerializedName("standardPrice")
    val standardPrice: Double,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("pricing")
    val localPrice: Pricing?,
    @SerializedName("bundleTag")
    val bundleTag: Boolean = false
) : Serializable
