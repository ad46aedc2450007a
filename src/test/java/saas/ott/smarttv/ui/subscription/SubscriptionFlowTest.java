package saas.ott.smarttv.ui.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import appprefs.AppPreferencesHelper;
import saas.ott.smarttv.AppStartTest;
import saas.ott.smarttv.R;
import saas.ott.smarttv.StartApp;
import saas.ott.smarttv.data.AppStore;
import saas.ott.smarttv.ui.details.view.DetailsActivity;
import saas.ott.smarttv.ui.home.view.HomeActivity;
import saas.ott.smarttv.ui.home.view.HomeFragment;
import saas.ott.smarttv.ui.home.view.settings.SettingFragment;
import saas.ott.smarttv.ui.login.keyclock.AuthStore;
import saas.ott.smarttv.ui.login.keyclock.TokenUtils;
import saas.ott.smarttv.ui.login.view.LoginActivity;
import saas.ott.smarttv.ui.package_list.view.PackageActivity;
import saas.ott.smarttv.ui.splash.view.SplashActivity;
import saas.ott.smarttv.ui.subscription.utils.PackageUtils;
import stubs.server.StubServer;

/** Issue 10: subscriptions, packages, coupons and Settings, from the app's own screens against the stub. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class SubscriptionFlowTest {

    private static final String DEMO = "demo@example.com";
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startStub() {
        server = StubServer.start(); org.robolectric.shadows.ShadowLog.stream = System.out;
        System.setProperty("smarttv.server", server.url());
        System.setProperty("java.vm.name", "Dalvik");
        // a TV is driven by D-pad keys, not touch
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void stopStub() {
        server.stop();
    }

    /** Stores the user's token set as the app's login does. */
    private JsonObject login(String user) {
        JsonObject t = server.issueTokens(user, "smarttv");
        AuthStore.INSTANCE.saveUserSession(t.get("access_token").getAsString(),
                t.get("refresh_token").getAsString(), t.get("id_token").getAsString());
        return t;
    }

    /** Builds the activity the app started last (within the time given). */
    private Activity follow(String expected, long ms) throws Exception {
        Intent next = AppStartTest.nextStarted(app, ms);
        assertNotNull("nothing started, expected " + expected, next);
        assertEquals(expected, next.getComponent().getClassName());
        Class<? extends Activity> cls = Class.forName(expected).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Splash -> Home -> the Settings row of Home's menu -> SettingFragment. */
    private SettingFragment openSettings() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        HomeActivity home = (HomeActivity) follow(HomeActivity.class.getName(), 20000);
        HomeFragment hf = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("BrowseHomeFragment");
        assertTrue(AppStartTest.until(() -> AppStore.position > 0, 10000));
        hf.getHeadersSupportFragment().setSelectedPosition(AppStore.position, false);
        assertTrue("no settings page", AppStartTest.until(() -> hf.getMainFragment() instanceof SettingFragment, 10000));
        return (SettingFragment) hf.getMainFragment();
    }

    /** A premium title's details (403 without a subscription) -> the login screen's apply-coupon fragment. */
    private View couponScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DetailsActivity.start2(host, "vod-premium-1", "vod-premium-1", "", false);
        follow(DetailsActivity.class.getName(), 2000);
        LoginActivity la = (LoginActivity) follow(LoginActivity.class.getName(), 20000);
        View v = la.getSupportFragmentManager().findFragmentByTag("TabLoginApplyCouponFragment").getView();
        assertNotNull(v);
        return v;
    }

    private static AlertDialog dialogAfter(AlertDialog before) throws Exception {
        assertTrue("no dialog", AppStartTest.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog d) {
        return String.valueOf(shadowOf(d).getMessage());
    }

    private static boolean key(View v, int code) {
        return v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private static void save(Activity a, String step) throws Exception {
        new File("target/screens").mkdirs();
        StartApp.save(a, new File("target/screens/issue10-" + step + ".png"));
    }

    @Test
    public void newUserRedeemsFullCouponInSettingsThenLogsOut() throws Exception {
        JsonObject tokens = login(DEMO);
        SettingFragment sf = openSettings();
        View v = sf.getView();
        TextView name = v.findViewById(R.id.settings_cast_text);
        TextView plan = v.findViewById(R.id.settings_plan_info_text);
        assertTrue("no profile", AppStartTest.until(() -> name.getText().toString().contains("Demo Viewer"), 10000));
        assertEquals(DEMO, ((TextView) v.findViewById(R.id.settings_year_text)).getText().toString());
        View footer = v.findViewById(R.id.settings_footer_layout);
        assertTrue(footer.requestFocus());
        assertEquals(View.VISIBLE, v.findViewById(R.id.settings_plan_layout).getVisibility());
        assertTrue(AppStartTest.until(() -> "No Active Plan".contentEquals(plan.getText()), 10000));
        save(sf.requireActivity(), "1-settings-no-plan");
        key(footer, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(v.findViewById(R.id.settings_duration_text).isFocused());
        assertEquals(View.VISIBLE, v.findViewById(R.id.settings_price_text).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.settings_plan_layout).getVisibility());

        ((TextView) v.findViewById(R.id.settings_search_input)).setText("HALF50");
        v.findViewById(R.id.settings_coupon_button).performClick();
        AlertDialog refused = dialogAfter(null);
        assertEquals(app.getString(R.string.reason_partial_discount_not_allow), message(refused));
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ((TextView) v.findViewById(R.id.settings_search_input)).setText("FREE100");
        v.findViewById(R.id.settings_coupon_button).performClick();
        AlertDialog ok = dialogAfter(refused);
        assertEquals(app.getString(R.string.settings_subscription_success), message(ok));
        save(sf.requireActivity(), "2-coupon-entry");
        ok.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the on-demand check finds the subscription and restarts the app through Splash
        assertNotNull(AppStartTest.nextStarted(app, 10000));

        sf = openSettings();
        sf.getView().findViewById(R.id.settings_footer_layout).requestFocus();
        RecyclerView history = sf.getView().findViewById(R.id.settings_item_recycler);
        assertTrue("no history", AppStartTest.until(() -> history.getAdapter() != null && history.getChildCount() > 0, 10000));
        View row = history.getChildAt(0);
        assertEquals("Subscription", ((TextView) row.findViewById(R.id.tvSubscriptionType)).getText().toString());
        assertEquals("Monthly Premium", ((TextView) row.findViewById(R.id.tvPackageName)).getText().toString());
        save(sf.requireActivity(), "3-history-active");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DetailsActivity.start2(host, "vod-premium-1", "vod-premium-1", "", false);
        follow(DetailsActivity.class.getName(), 2000);
        assertNull("premium title still gated", AppStartTest.nextStarted(app, 5000));

        View bn = sf.getView().findViewById(R.id.settings_bn_button);
        bn.performClick();
        assertEquals("bn", new AppPreferencesHelper(app).getLanguage());
        assertEquals(SplashActivity.class.getName(), AppStartTest.nextStarted(app, 1000).getComponent().getClassName());
        sf = openSettings();
        sf.getView().findViewById(R.id.settings_en_button).performClick();
        assertEquals("en", new AppPreferencesHelper(app).getLanguage());
        AppStartTest.nextStarted(app, 1000);

        sf = openSettings();
        View account = sf.getView().findViewById(R.id.settings_rating_text);
        assertTrue(account.requestFocus());
        assertEquals(View.VISIBLE, sf.getView().findViewById(R.id.settings_account_layout).getVisibility());
        key(account, KeyEvent.KEYCODE_DPAD_RIGHT);
        View action = sf.getView().findViewById(R.id.settings_action_button);
        assertTrue(action.isFocused());
        assertEquals(app.getString(R.string.settings_logout), ((TextView) action).getText().toString());
        key(action, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(SplashActivity.class.getName(), AppStartTest.nextStarted(app, 1000).getComponent().getClassName());
        assertTrue("logout not sent", AppStartTest.until(() -> server.isLoggedOut(tokens), 10000));
        assertFalse(AuthStore.INSTANCE.isUserLoggedIn());
        assertFalse(PackageUtils.isTvodContentId("vod-tvod-1"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        follow(HomeActivity.class.getName(), 20000);
        assertFalse(TokenUtils.INSTANCE.isTokenAuthenticated(AuthStore.INSTANCE.getAccessToken()));
    }
}
