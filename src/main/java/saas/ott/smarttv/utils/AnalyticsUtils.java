package saas.ott.smarttv.utils;

import app.analytics.AnalyticsOptions2;
import app.analytics.AnalyticsProvider;
import analyticsconfig.YouboraOptions;
import analytics.AnalyticsTracker;
import app.analytics2.FirebaseAnalyticsHelper;
import appprefs.AppPreferencesHelper;

import android.app.Activity;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import saas.ott.smarttv.MainApplication;

/**
 * Static analytics helpers. The analytics user ID and the account code are both the stored device
 * ID.
 */
public abstract class AnalyticsUtils {

    /**
     * Creates analytics options configured for the Youbora plugin.
     */
    public static AnalyticsOptions2 createYouboraPlugin() {
        // The account code passed here is getAccountCode(), which is the stored device ID returned
        // by getUserId().
        AnalyticsOptions2 analyticsOptions = new YouboraOptions(
                AnalyticsProvider.YOUBORA,
                UserSession.getYouboraAccountId(),
                getAccountCode(),
                false,
                true);
        Log.d("---AnalyticsUtils", "YouBora userID: " + analyticsOptions.getApiKey() +
                "\n and  accountCode: " + analyticsOptions.getAccountCode());
        return analyticsOptions;
    }

    /**
     * Builds a page name string.
     * If value is not null, appends ": " and the value to the pageName.
     * Example:
     * <p>
     * buildPageName("Home",null) -> "Home"
     *
     * buildPageName("Detail","main")-> "Detail: main"
     */
    public static String buildPageName(String pageName, String value) {
        // Only null skips the suffix. An empty value still appends the separator, so ("Home", "")
        // gives "Home: ".
        if (value != null) {
            pageName += ": " + value;
        }
        return pageName;
    }


    /**
     * Returns the stored device ID.
     * This is used as a unique identifier for analytics tracking.
     *
     */
    public static String getUserId() {
        return CommonUtils.getStoredDeviceId();
    }


    /**
     * Returns the account code used for analytics tracking.
     * This uses the same device ID as {@link #getUserId()}.
     *
     * @return The analytics account code (same as the user ID)
     */
    private static String getAccountCode() {
        return getUserId();
    }

    /**
     * Logs a page view with the analytics tracker.
     * Example: logPage("Home","main") -> logs page view with name "Home: main".
     */
    public static void logPage2(Activity activity, String pageName, String value) {
        Log.d("---AnalyticsUtils", "logPage() called with: pageName = [" + pageName + "], value = [" + value + "]");
        String screenName = buildPageName(pageName, value);
        // The combined name is passed as the screen name and the bare pageName separately, e.g.
        // "Detail: main" and "Detail".
        AnalyticsTracker.INSTANCE.trackActivityScreen(
                activity,
                screenName,
                 pageName,
                 CommonUtils.buildSubscriptionInfo(),
                 null
        );
    }

    /**
     * Sets the Firebase user ID to the stored device ID.
     */
    public static void setFirebaseUserId() {
        String userId = getUserId();
        Log.d("---AnalyticsUtils", "Firebase userID: " + userId);
        // Set the user's ID for Firebase
        FirebaseAnalyticsHelper.INSTANCE.setUserId3(
                userId
        );
    }

    /**
     * Checks if the current date is at least one day after the last tracked date.
     * If so, stores the current date and tracks a date event.
     */
    public static void checkAndTrackDate() {
        // Both dates must parse with the same format. A ParseException skips the rest, so nothing
        // is stored and nothing is tracked.
        try {

            AppPreferencesHelper preferencesHelper = new AppPreferencesHelper(MainApplication.getInstance());
            SimpleDateFormat dateFormat = CommonUtils.createDateFormat();
            String currentDate = CommonUtils.getCurrentDate(dateFormat);
            String lastDate = preferencesHelper.getLastTrackingDate();
            Date date1 = dateFormat.parse(lastDate);
            Date date2  = dateFormat.parse(currentDate);

            Log.d("---AnalyticsUtils", "checkAndTrack: userID: " + preferencesHelper.getUuid());
            Log.d("---AnalyticsUtils", "checkAndTrack: prevDateText: " + lastDate);
            Log.d("---AnalyticsUtils", "checkAndTrack: currDateText: " + currentDate);

            // The new date is stored before the event is sent, so later calls measure the one-day
            // gap from today's date.
            if (CommonUtils.isDayDifferenceAtLeast(date1, date2, 1)) {
                // Update the last tracking date in shared preferences
                preferencesHelper.setLastTrackingDate(currentDate);
                // The event is keyed by getUserUuid(), a different getter from the getUuid() value
                // logged above.
                String uniqueId = preferencesHelper.getUserUuid();
                // Track the event with the unique ID and current date
                AnalyticsTracker.INSTANCE.trackEvent(uniqueId,currentDate);

            }

        } catch (ParseException e) {
            // Print the stack trace of the exception
            e.printStackTrace();
        }
    }

}
