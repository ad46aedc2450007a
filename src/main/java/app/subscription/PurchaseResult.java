/*
 * Lists purchase outcomes; onSubscriptionPending receives one to tell which case left the
 * subscription pending, such as low balance.
 */
package app.subscription;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PurchaseResult {
    SUCCESS,
    FAILURE,
    CANCEL,
    PENDING,
    PENDING_PAY_COMPLETE,
    PENDING_PAY_FAIL,
    LOW_BALANCE,
    NONE;

    // Cached list of all constants
    private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());
}
