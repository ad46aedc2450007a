/*
 * Gson serializes this request body for redeeming a coupon against a package; subscriptionFrom and
 * masterContentId may be null.
 */
package saas.ott.smarttv.ui.subscription.model

import com.google.gson.annotations.SerializedName

data class CouponRedeemRqb(
    @SerializedName("packageId")
    private var packageId: String,

    @SerializedName("transactionId")
    private var transactionId: String,

    @SerializedName("subscriptionFrom")
    private var subscriptionFrom :String?,

    @SerializedName("couponCode")
    private var couponCode : String,

    @SerializedName("masterContentId")
    private var masterContentId : String?
)
{
    /**
     * Because it is declared in the body and not the constructor, it is sent in the JSON but left
     * out of the generated equals, hashCode and copy; its value is fixed.
     */
    @SerializedName("activationChannel")
    private var activationChannel = "ANDROID-MOBILE"

    // masterContentId is left out of the printed form
    override fun toString(): String {
        // The generated toString would skip activationChannel; this one prints it.
        return "CouponRedeemRqb(packageId=$packageId, transactionId=$transactionId, subscriptionFrom=$subscriptionFrom, couponCode=$couponCode, activationChannel=$activationChannel)"
    }
}
