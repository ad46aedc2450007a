/*
 * Static helpers covering fixed feature flags, reads and writes of stored user, device and session
 * values, and region and subscription checks that decide which of two views is shown. The rest are
 * small formatting, date, bitmap blur and device-info utilities. Subscription status is assembled
 * into a fresh UserInfo from several stored values on every call. The Bangladesh check likewise
 * reads the stored country code each time it runs.
 */
package saas.ott.smarttv.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.firebase.FirebaseApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import appprefs.AppPreferencesHelper;
import saas.ott.smarttv.MainApplication;
import saas.ott.smarttv.ui.login.keyclock.ProfileInfo;
import saas.ott.smarttv.ui.subscription.utils.PackageUtils;
import saas.ott.smarttv.ui.subscription.utils.SubscriptionUtils;
import app.model.UserInfo;

/**
 * Static helpers that read app-wide state through MainApplication.getInstance(). They build a
 * new AppPreferencesHelper on every call, so nothing is cached between calls.
 */
public abstract class CommonUtils {

    /**
     * The flags from here through isAnalyticsEnabled each return a constant. updateViewVisibility
     * branches on isAmazonDevice.
     */
    public static boolean isDrmEnabled() {
        return false;
    }

    public static boolean isAmazonDevice() {
        return false;
    }

    public static boolean isOfflineMode() {
        return false;
    }

    public static boolean isSupportedDevice() {
        return true;
    }

    public static boolean isKidsMode() {
        return false;
    }

    public static boolean isNonKidsMode() {
        return !isKidsMode();
    }

    public static boolean isSimpleMode() {
        return false;
    }

    public static boolean isExtraMenuEnabled() {
        return false;
    }

    public static boolean isAnalyticsEnabled() {
        return true;
    }

    /**
     * A stored user uuid counts as set unless it is null or equals "not_set" in any letter case,
     * so "NOT_SET" also gives false.
     */
    public static boolean hasProfileSet() {
        String uuid = new AppPreferencesHelper(MainApplication.getInstance()).getUserUuid();
        if (uuid == null) return false;
        else return !uuid.equalsIgnoreCase("not_set");
    }

    public static boolean isSessionSaved() {
        return new AppPreferencesHelper(MainApplication.getInstance()).isUserLoggedIn();
    }

    public static boolean hasActiveFirebaseApp() {
        Context context = MainApplication.getInstance();
        return !FirebaseApp.getApps(context).isEmpty();
    }

    public static boolean hasValidSession() {
        return TestConfig.isTestConfigEnabled();
    }

    /**
     * A network that is still connecting counts as connected. With no active network the info is
     * null and the result is false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Writes up to three values, each through its own AppPreferencesHelper. The account id is
     * written only when non-null, and the numeric id every time as a string (42 becomes "42"). The
     * phone number is written only when longer than four characters, so "1234" is skipped. A null
     * profile writes nothing.
     */
    public static void saveProfileInfo(ProfileInfo profileInfo) {
        DebugLog.logDebug("CommonUtils", "saveBongoId() called with: profileInfo = [" + profileInfo + "]");
        if (profileInfo == null) return;
        String accountId = profileInfo.getBongoId();
        if (accountId != null) {
            new AppPreferencesHelper(MainApplication.getInstance()).setPlatformUserId(accountId);
        }

        int id = profileInfo.getId();
        new AppPreferencesHelper(MainApplication.getInstance()).setPlaceholder(String.valueOf(id));

        String msisdn = profileInfo.getPhoneNo();
        if (msisdn != null && msisdn.length() > 4) {
            new AppPreferencesHelper(MainApplication.getInstance()).setMsisdn2(msisdn);
        }
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, String message) {
        // A null context or message returns before Toast is reached.
        if (context == null || message == null) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged, so "example" becomes
     * "Example" and "eXAMPLE" becomes "EXAMPLE". Null or empty input gives an empty string.
     */
    public static String capitalize(String s) {
        if (s == null || s.isEmpty()) return "";

        return String.valueOf(s.charAt(0)).toUpperCase() + s.substring(1);
    }

    /**
     * A null activity counts as not alive. Otherwise it must be neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) return false;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Outside Bangladesh, neither view is touched, and with both flags off both views are hidden.
     * The free-zone step shows view1 and hides view2, unless a subscription is active and the
     * content is TVOD, in which case it only hides view1. The subscription step runs afterwards
     * and wins: it hides view1 and shows view2 unless the content is TVOD. For example, both flags
     * on with non-TVOD content ends with view1 hidden and view2 visible.
     */
    public static void updateViewVisibility(View view1, View view2, boolean enableFreeZone, boolean enableSubscription, String contentId) {

        if (CommonUtils.isAmazonDevice()) {
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
            return;
        }

        boolean isBangladesh = CommonUtils.isBangladesh();
        if (!isBangladesh) return;

        if (!enableFreeZone && !enableSubscription) {
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
            return;
        }

        boolean isTvodContentId = PackageUtils.isTvodContentId(contentId);

        if (enableFreeZone) {
            if (CommonUtils.isSubscriptionActive() && isTvodContentId) {
                view1.setVisibility(View.INVISIBLE);
            } else {
                view2.setVisibility(View.INVISIBLE);
                view1.setVisibility(View.VISIBLE);
            }
        }

        if (enableSubscription) {
            view1.setVisibility(View.INVISIBLE);

            if (isTvodContentId) {
                view2.setVisibility(View.INVISIBLE);
            } else {
                view2.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The comparison ignores case, so "bd" also matches. A null country code gives false.
     */
    public static boolean isBangladesh() {
        String countryCode = getCountryCode();
        DebugLog.logDebug("CommonUtils", "isBangladesh: countryCode: " + countryCode);
        if (countryCode == null) return false;
        return countryCode.equalsIgnoreCase("BD");
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Scales first and blurs the scaled copy, so the result has the scaled size, not the input's.
     * For example, 1920x1080 with scaleFactor 0.25 becomes 480x270. A factor small enough to round
     * a side to 0 makes createScaledBitmap throw.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float scaleFactor, float blurRadius) {

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap,
                Math.round(bitmap.getWidth() * scaleFactor),
                Math.round(bitmap.getHeight() * scaleFactor),
                false);

        Bitmap outBitmap = Bitmap.createBitmap(resizedBitmap);

        RenderScript rs = RenderScript.create(context);

        // U8_4 is the four-channel 8-bit element that matches ARGB_8888 bitmaps.
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation tmpIn = Allocation.createFromBitmap(rs, resizedBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outBitmap);

        theIntrinsic.setRadius(blurRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);

        // The blurred pixels must be copied out before the allocations and RenderScript context
        // below are destroyed.
        tmpOut.copyTo(outBitmap);

        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return outBitmap;
    }

    /**
     * Delegates to getDayDifference, so a null date counts as 0 days and passes only when
     * minDayCount is 0 or less.
     */
    public static boolean isDayDifferenceAtLeast(Date d_1, Date d_2, int minDayCount) {
        int daysDifference = getDayDifference(d_1, d_2);
        return daysDifference >= minDayCount;
    }

    /**
     * Gives whole days from d_1 to d_2, truncated toward zero: 36 hours gives 1, and d_2 falling
     * 36 hours before d_1 gives -1. Either date null gives 0. The divisor of 86,400,000 ms fits in
     * an int.
     */
    public static int getDayDifference(Date d_1, Date d_2) {
        int day = 0;

        if (d_1 == null || d_2 == null) return day;

        long diff = d_2.getTime() - d_1.getTime();
        day = (int) (diff / (60 * 60 * 24 * 1000));

        Log.d("CommonUtils", "getDayDifference: day: " + day);
        return day;
    }

    public static String getCurrentDate(SimpleDateFormat simpleDateFormat) {
        String currDateText = simpleDateFormat.format(new Date());
        Log.d("CommonUtils", "getCurrentDate: currDateText: " + currDateText);
        return currDateText;
    }

    /**
     * Uses a fixed GMT+06:00 offset, so the date rolls over at that offset's midnight whatever the
     * device zone is. For example, 20:00 UTC already formats as the next day.
     */
    public static SimpleDateFormat createDateFormat() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        TimeZone timeZone = TimeZone.getTimeZone("GMT+06:00");
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A manufacturer of "maker" and a model of "M1" give "Maker M1".
     */
    public static String getDeviceName() {
        return CommonUtils.capitalize(Build.MANUFACTURER) + " " + Build.MODEL;
    }

    public static String getStoredUserId() {
        return new AppPreferencesHelper(MainApplication.getInstance()).getMsisdn();
    }

    /**
     * Picks 16 characters, repeats allowed, from the 32 lowercase hex digits of a random UUID with
     * its dashes removed. The result is hex but is not itself a UUID.
     */
    public static String generateRandomId() {
        Random rand = new Random();
        String ALPHA_NUMERIC_STRING = UUID.randomUUID().toString();
        String str = ALPHA_NUMERIC_STRING.replaceAll("-", "");
        final int N = 16;
        StringBuilder sb = new StringBuilder(N);
        for (int i = 0; i < N; i++) {
            int index = (int) (rand.nextInt(str.length()));
            sb.append(str.charAt(index));
        }
        return sb.toString();
    }

    /**
     * Rounds to whole seconds, then splits into hours, minutes and seconds with no zero padding:
     * 3725.4 rounds to 3725 and gives "1:2:5".
     */
    public static String formatDurationFloat(float sec) {
        int roundedSec = Math.round(sec);
        int s = roundedSec % 60;
        int m = (roundedSec / 60) % 60;
        int h = (roundedSec / 60) / 60;
        return h + ":" + m + ":" + s;
    }

    /**
     * Same split without rounding, so 59 gives "0:0:59". Negative input gives negative parts,
     * because / and % keep the sign.
     */
    public static String formatDurationSeconds(int sec) {
        int s = sec % 60;
        int m = (sec / 60) % 60;
        int h = (sec / 60) / 60;
        return h + ":" + m + ":" + s;
    }

    /**
     * Base64-encodes the UTF-8 country code and trims the line break that Base64.DEFAULT appends.
     * It then URL-encodes the result so padding survives in a query: "BD" becomes "QkQ=" and then
     * "QkQ%3D". A null code, or the encoding exception, gives an empty string.
     */
    public static String getEncodedCountryCode() {
        String cCode = getCountryCode();
        if (cCode != null) {
            try {
                String base64 = Base64.encodeToString(cCode.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                return URLEncoder.encode(base64.trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getCountryCode() {
        Context context = MainApplication.getInstance().getApplicationContext();
        AppPreferencesHelper appPreferencesHelper = new AppPreferencesHelper(context);
        return appPreferencesHelper.getCountryCode();
    }

    public static boolean isSubscriptionActive() {
        UserInfo userInfo = buildSubscriptionInfo();
        return userInfo.isSubscribed();
    }

    /**
     * Reads six values separately, in the order the UserInfo constructor takes them. The session
     * token is the same stored user uuid that hasProfileSet checks.
     */
    public static UserInfo buildSubscriptionInfo() {

        String storedDeviceId = getStoredDeviceId();
        String storedSessionToken = getStoredSessionToken();
        boolean storedSession = isSessionSaved();
        String storedUserId = getStoredUserId();
        boolean regradingSubscription = SubscriptionUtils.isRegradingSubscription();
        String deviceNameText = getDeviceName();

        UserInfo userInfo = new UserInfo(storedDeviceId,
                storedSessionToken,
                storedSession,
                storedUserId,
                regradingSubscription,
                deviceNameText);
        return userInfo;
    }

    public static String getStoredDeviceId() {
        return new AppPreferencesHelper(MainApplication.getInstance()).getOrCreateUuid();
    }

    public static String getStoredProfileId() {
        return new AppPreferencesHelper(MainApplication.getInstance()).getUuid();
    }

    public static String getStoredSessionToken() {
        return new AppPreferencesHelper(MainApplication.getInstance()).getUserUuid();
    }

    /**
     * A null context gives null. Otherwise the result is the default display's width and height in
     * pixels, such as "1920x1080".
     */
    public static String getScreenResolution(Context context) {
        if (context == null) return null;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return width + "x" + height;
    }
}
