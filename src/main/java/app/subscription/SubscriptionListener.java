/*
 * Receives the outcome of one subscription attempt, with one method each for success,
 * cancellation, failure and a pending state. Each method carries the payment method used and the
 * subscription id.
 */
package app.subscription;

import saas.ott.smarttv.ui.subscription.model.Subscription;

public interface SubscriptionListener {

    void onSubscriptionSuccess(PaymentMethod paymentMethod, String subscriptionId, Subscription subscription);
    void onSubscriptionCancel(PaymentMethod paymentMethod, String subscriptionId, String message);
    void onSubscriptionFailure(PaymentMethod paymentMethod, String subscriptionId, String code, String message);
    void onSubscriptionPending(PaymentMethod paymentMethod, String subscriptionId, String message, PurchaseResult purchaseResult);
}
