/*
 * Declares the subscription data operations: listing packages, purchasing one, checking a
 * subscriber's regular subscription by msisdn, and redeeming a coupon. Most operations report
 * through ApiCallback. fetchSubscriptionsWithCallback instead uses the nested
 * SubscriptionCallback, which separates a regular-subscription result from a
 * no-regular-subscription result and from failure.
 */
package saas.ott.smarttv.ui.subscription.repo;

import java.util.List;

import saas.ott.smarttv.data.network.ApiCallback;
import saas.ott.smarttv.data.network.CallInfo;
import saas.ott.smarttv.ui.subscription.model.CouponRedeemRqb;
import saas.ott.smarttv.ui.subscription.model.Subscription;

public interface SubscriptionRepository {

    void fetchSubscriptions(ApiCallback callback);

    void purchaseSubscription(String packageId,
                              String paymentMethod,
                              String couponCode,
                              String msisdn,
                              int subscriptionType,
                              int isAuthorized,
                              String language,
                              ApiCallback callback);

    void checkRegularSubscription(String msisdn, ApiCallback callback);

    void fetchSubscriptionsWithCallback(SubscriptionCallback callback);

    interface SubscriptionCallback {
        /**
         * Receives the regular subscriptions together with the full package list, plus a flag
         * describing the result.
         */
        void onRegularSubscription(List<Subscription> data, List<Subscription> allSubscriptions, boolean isRegularSubscriptions);

        void onNoRegularSubscription(String msg, List<Subscription> packages, boolean isNRegularSubscriptions);

        void onFailure(String errorMessage, CallInfo info);
    }

    void redeemCoupon(CouponRedeemRqb couponRedeemRqb, ApiCallback callback);

}
