package saas.ott.smarttv.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import appprefs.PreferencesHelper;
import saas.ott.smarttv.MainApplication;

/**
 * Date and time helpers:
 *   - Calculates remaining days from ISO date strings
 *   - Provides the current time from the application clock, or the device time as fallback
 *   - Calculates time offsets in seconds
 *   - Compares today's date with a target date
 */
public abstract class DateUtils {

    /**
     * |  Calculates the number of days remaining until a given
     * |  ISO-8601 date-time string.
     * |
     * |  Works on both API 26+ (using modern java.time)
     * |  and legacy devices (using SimpleDateFormat).
     * |  Returns -1 if the date cannot be parsed.
     * |
     * +--------------------------------------------------------------------
     */
    public static int daysUntil(String endDateStr) {
        // On API 26+ a parse failure falls through to the legacy parser instead of returning -1
        // directly.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Parse input date
                LocalDate endDate = LocalDate.parse(endDateStr, DateTimeFormatter.ISO_DATE_TIME);
                // The end date is the date written in the string and today is the UTC date, so
                // time of day is ignored. The next UTC day at any hour gives 1.
                LocalDate currentDate = LocalDate.now(ZoneId.of("UTC")); // current date
                return (int) ChronoUnit.DAYS.between(currentDate, endDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fallback for Android < API 26
        try {
            // The fallback needs milliseconds and a literal Z. Text without ".SSS" fails here too
            // and ends in -1.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date endDate = sdf.parse(endDateStr);
            Date currentDate = Calendar.getInstance().getTime();
            long diffInMillis = endDate.getTime() - currentDate.getTime();
            // Elapsed time is divided by 86,400,000 ms and truncated toward zero. 36 hours ahead
            // gives 1, and 12 hours past gives 0.
            long days = diffInMillis / (1000 * 60 * 60 * 24);
            return (int) days;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A date about one day in the past also yields -1, so that result alone does not identify
        // a parse failure.
        return -1;
    }

    /**
     * |  Returns the current timestamp in milliseconds from the
     * |  application clock, or System.currentTimeMillis() if that
     * |  clock is unavailable or fails.
     * |
     * +--------------------------------------------------------------------
     */
    public static long getCurrentTimeMillis() {
        try {
            // Any exception from the application clock falls through to device time.
            if (MainApplication.getKronosClock() != null) {
                return MainApplication.getKronosClock().getCurrentTimeMs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return System.currentTimeMillis();
    }


    /**
     * |  Returns current time + 4 hours in seconds.
     * |
     * +--------------------------------------------------------------------
     */
    public static long getCurrentTimeSecondsPlusFourHours() {
        // Example: a clock at 1,000,000 ms gives (1,000,000 + 14,400,000) / 1000 = 15,400 s.
        long millis = getCurrentTimeMillis() + TimeUnit.HOURS.toMillis(4);
        return TimeUnit.MILLISECONDS.toSeconds(millis);
    }


    /**
     * |  Returns current time + 5 minutes (in seconds).
     * |
     * +--------------------------------------------------------------------
     */
    public static long getCurrentTimeSecondsPlusFiveMinutes() {
        // Milliseconds are truncated to seconds before adding 300, so 1,999 ms gives 1 + 300 =
        // 301.
        return (getCurrentTimeMillis() / 1000) + 300;
    }

    /**
     * Compares today's date (server time, or device time if the server fails)
     * with the target date, stores today's date in preferences and reports
     * whether it was already stored.
     */
    public static void compareWithServerDate(
            int targetYear, int targetMonth, int targetDay,
            PreferencesHelper preferencesHelper, TimeServerUtils.ComparisonCallback callback) {
        // Both branches run later, on the callback thread, and each reports exactly once through
        // callback.
        TimeServerUtils.fetchServerTime(new TimeServerUtils.TimeCallback() {
            @Override
            public void onServerTimeReceived(Calendar serverTime) {
                Calendar target = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                target.clear();
                // Calendar months are zero-based, so a targetMonth of 0 means January.
                target.set(targetYear, targetMonth, targetDay);
                target.set(Calendar.HOUR_OF_DAY, 0);
                target.set(Calendar.MINUTE, 0);
                target.set(Calendar.SECOND, 0);

                boolean isBefore = serverTime.before(target);
                Log.d("Result", "Is server date before target? " + isBefore);
                // The month is shifted to 1-based and nothing is zero-padded, e.g. "2000-3-7".
                // Stored values must use this same shape to compare equal.
                String serverDate = serverTime.get(Calendar.YEAR) + "-" + (serverTime.get(Calendar.MONTH) + 1) + "-" + serverTime.get(Calendar.DAY_OF_MONTH);
                // The stored date must be read before it is overwritten. In the reverse order
                // isAlreadyShownOnce would always be true.
                boolean isAlreadyShownOnce = TextUtils.equals(preferencesHelper.getShownOnceToday(), serverDate);
                preferencesHelper.setShownOnceToday(serverDate);
                callback.onTimeComparisonProcessed(isBefore, isAlreadyShownOnce);
            }

            @Override
            public void onError(String e) {
                Log.e("Error", e);
                // fallback to device date:
                Calendar deviceDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                deviceDate.set(Calendar.HOUR_OF_DAY, 0);
                deviceDate.set(Calendar.MINUTE, 0);
                deviceDate.set(Calendar.SECOND, 0);

                Calendar target = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                target.clear();
                target.set(targetYear, targetMonth, targetDay);

                // Both calendars are in UTC, so "today" means the UTC date, not the device's local
                // date.
                boolean isBefore = deviceDate.before(target);
                Log.w("Fallback", "Using device time (unreliable!): " + isBefore);
                String serverDate = deviceDate.get(Calendar.YEAR) + "-" + (deviceDate.get(Calendar.MONTH) + 1) + "-" + deviceDate.get(Calendar.DAY_OF_MONTH);
                boolean isAlreadyShownOnce = TextUtils.equals(preferencesHelper.getShownOnceToday(), serverDate);
                preferencesHelper.setShownOnceToday(serverDate);

                callback.onTimeComparisonProcessed(isBefore, isAlreadyShownOnce);

            }
        });
    }
}
