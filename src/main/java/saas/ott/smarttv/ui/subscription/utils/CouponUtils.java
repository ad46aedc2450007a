package saas.ott.smarttv.ui.subscription.utils;

import kotlin.text.StringsKt;

/**
 * Utility to check coupon responses.
 */
public final class CouponUtils {

    public static final CouponUtils INSTANCE = new CouponUtils();

    private CouponUtils() {
    }

    /**
     * Returns true if the text is not empty and matches "Invalid Coupon", ignoring case.
     */
    public final boolean isInvalidCoupon(String code) {
        // Null and empty text return false before the final comparison, so they never count as an
        // invalid coupon.
        return code != null &&
                !code.isEmpty() &&
                StringsKt.equals(code, "Invalid Coupon", true);
    }
}
