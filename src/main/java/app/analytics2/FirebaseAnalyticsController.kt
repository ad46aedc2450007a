package app.analytics2

import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import saas.ott.smarttv.MainApplication

object FirebaseAnalyticsController {

    private const val TAG = "FbaController"

    private var firebaseAnalytics: FirebaseAnalytics? =
        null

    /**
     * The instance is fetched once, when this object is first used, from the application instance.
     * Every later call reuses it.
     */
    init {
        firebaseAnalytics =
            FirebaseAnalytics.getInstance(MainApplication.instance)
    }

    /**
     * Hard-coded switch to disable tracking
     */
    private fun isDisabled(): Boolean {
        return false
    }

    /**
     * Log an event to Firebase
     * @param key Name of the event. Must be a defined Firebase event's names or Custom event's names.
     * @param bundle Parameters of the event.
     */
    fun logEvent(key: String, bundle: Bundle?) {
        if (isDisabled()) {
            return
        }
        // The log lines and the Firebase calls below run only when an instance exists.
        if (firebaseAnalytics == null) {
            return
        }

        // Every non-null bundle gets "platform" = "androidtv", replacing any caller value under
        // that key. This changes the caller's own bundle. A null bundle is sent without the tag.
        bundle?.putString("platform", "androidtv")

        Log.d(TAG, "logEvent: key = [$key], bundle = [$bundle]")
        firebaseAnalytics?.logEvent(key, bundle)
    }

    /**
     * Set a user ID to Firebase
     * @param userId Unique ID for the user
     */
    fun setUserId2(userId: String) {
        if (isDisabled()) {
            return
        }
        if (firebaseAnalytics == null) {
            return
        }

        Log.d(TAG, "setUserId() called with: userId = $userId")
        firebaseAnalytics?.setUserId(userId)
    }

    /**
     * @param key the key of UserProperty. Must be a defined key in Firebase.
     * @param value value of the UserProperty
     */
    fun setUserProperty2(key: String, value: String?) {
        if (isDisabled()) {
            return
        }
        if (firebaseAnalytics == null) {
            return
        }

        Log.d(TAG, "setUserProperty() called with: key = $key, value = $value")
        firebaseAnalytics?.setUserProperty(key, value)
    }

}
