/*
 * Gson maps coupon details from the server: the code, a discount and its type, validity bounds,
 * usage counts and the packages the coupon applies to.
 */
package saas.ott.smarttv.ui.subscription.model

import com.google.gson.annotations.SerializedName

/**
 * Only couponCode, discount, discountType and packages are public. The private properties still
 * feed the generated equals, hashCode and toString, so two responses that differ only in totalUsed
 * are not equal.
 */
data class CouponRsp(
        @SerializedName("countryCode")
        private var countryCode: String,

        @SerializedName("couponCode")
        val couponCode: String,

        @SerializedName("couponId")
        private var couponId: String,

        @SerializedName("currency")
        private var currency: String,

        @SerializedName("discount")
        val discount: Int,

        @SerializedName("discountType")
        val discountType: String,

        @SerializedName("from")
        private var from: String,

        @SerializedName("packages")
        val packages: List<PackageItem>,

        @SerializedName("platformId")
        private var platformId: String,

        @SerializedName("status")
        private var status: String,

        @SerializedName("to")
        private var to: String,

        @SerializedName("totalUsed")
        private var totalUsed: Int,

        @SerializedName("usageLimit")
        private var usageLimit: Int,

        @SerializedName("uuid")
        private var uuid: String
)
