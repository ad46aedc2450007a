/*
 * Reports the result of a subscription attempt through a single lazily created instance. Both
 * report methods only write a debug log line under TAG and keep no state.
 */
package events;

import android.util.Log;

/**
 * Reports the outcome of a subscription attempt made from the login screens.
 */
public final class SubscriptionEvents {
    private static final String TAG = "SubscriptionEvents";
    private static SubscriptionEvents instance;

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SubscriptionEvents getInstance() {
        if (instance == null) {
            instance = new SubscriptionEvents();
        }
        return instance;
    }

    private SubscriptionEvents() {
    }

    public void reportSuccess() {
        Log.d(TAG, "subscription success");
    }

    public void reportFailure() {
        Log.d(TAG, "subscription failure");
    }
}
