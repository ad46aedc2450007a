/*
 * Lists the payment channels that every purchase callback names as the route a subscription was
 * attempted through.
 */
package app.subscription;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PaymentMethod {
    MOBILE_BALANCE,
    BKASH,
    NAGAD,
    STRIPE,
    GOOGLE_PLAY,
    COUPON;

    // Cached list of all constants
    private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());
}
