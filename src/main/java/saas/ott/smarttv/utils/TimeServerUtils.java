package saas.ott.smarttv.utils;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fetches the current UTC date from Google's time server
 * using the HTTP "Date" response header.
 */
public abstract class TimeServerUtils {

    // Time Server Utils callback interface
    public interface TimeCallback {
        /**
         * Called from onPostExecute on the main thread, with a UTC calendar truncated to
         * 00:00:00.000.
         */
        void onServerTimeReceived(Calendar calendar);
        void onError(String error);
    }

    public interface ComparisonCallback {
        /**
         * before is true when today is earlier than the target. alreadyShownOnce is true when
         * today's date was already stored.
         */
        void onTimeComparisonProcessed(boolean  before, boolean alreadyShownOnce);
    }
    /**
     * Makes a HEAD request to Google's time server and parses
     * the 'Date' header into a UTC calendar set to the start of the day.
     * Reports failure through onError.
     */
    public static void fetchServerTime(TimeCallback callback) {
        // Use AsyncTask for background network call
        new AsyncTask<Void, Void, Calendar>() {
            @Override
            protected Calendar doInBackground(Void... voids) {
                HttpURLConnection connection = null;
                try {
                    // Connect to Google's time server
                    URL url = new URL("https://time.google.com");
                    connection = (HttpURLConnection) url.openConnection();
                    // We only need headers, not the body
                    connection.setRequestMethod("HEAD");

                    // Extract and parse the "Date" header
                    String dateString = connection.getHeaderField("Date");
                    // A missing header is thrown into the catch below, so it reaches onError like
                    // any other failure.
                    if (dateString == null) {
                        throw new Exception("Date header not found");
                    }

                    // Parse into a UTC Date object
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "EEE, dd MMM yyyy HH:mm:ss z", Locale.US
                    );
                    // The z field reads the zone in the header, e.g. "GMT", so the instant does
                    // not depend on the device zone.
                    Date serverDate = sdf.parse(dateString);

                    // Convert to Calendar for precise time manipulation
                    Calendar serverCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    serverCalendar.setTime(serverDate);

                    // Zero out hours, minutes, seconds, and millis
                    serverCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    serverCalendar.set(Calendar.MINUTE, 0);
                    serverCalendar.set(Calendar.SECOND, 0);
                    serverCalendar.set(Calendar.MILLISECOND, 0);
                    return serverCalendar;

                } catch (Exception e) {
                    // Log the error for debugging
                    e.printStackTrace();
                } finally {
                    // Clean up connection if it was opened
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Return null if anything failed
                return null;
            }

            @Override
            protected void onPostExecute(Calendar result) {
                // A null result stands for any failure and maps to a fixed message. The exception
                // detail is not passed on.
                if (result != null) {
                    callback.onServerTimeReceived(result);
                } else {
                    callback.onError("Failed to fetch server time");
                }
            }
        }.execute();
    }
}
