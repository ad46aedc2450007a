package payment;

/**
 * Marks an activity that hosts the subscription screens.
 */
public interface SubscriptionHost {
}
