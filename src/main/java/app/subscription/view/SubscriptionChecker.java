/*
 * Entry points for triggering subscription checks: on demand, pending, and subscription info.
 */
package app.subscription.view;

public interface SubscriptionChecker {

    void checkUserSubscriptionOnDemand();

    void checkPendingSubscription();

    void checkSubscriptionInfo();

}
