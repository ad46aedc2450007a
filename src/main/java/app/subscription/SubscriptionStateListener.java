/*
 * Reports whether the user already holds a subscription, or has none.
 */
package app.subscription;

import saas.ott.smarttv.ui.subscription.model.Subscription;

public interface SubscriptionStateListener {

    void onUserAlreadySubscribed(Subscription subscription);
    void onUserHasNoSubscription();
}
