/*
 * Robolectric tests for subscriptions, coupons, package lists and Settings, driven through the
 * app's own screens against a stub server. A test logs in by asking the stub for tokens and saving
 * them through AuthStore. It then reaches Settings through Splash and Home, or reaches the login
 * screen's coupon fragment by opening a premium title that the stub gates. follow waits for the
 * next started intent, checks its class and builds that activity. dialogAfter detects a new
 * AlertDialog by comparing it with the one captured before an action. The stub server and any open
 * login screen are torn down after each test.
 */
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
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.ArrayList;
import java.util.List;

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
import saas.ott.smarttv.ui.subscription.utils.SubscriptionUtils;
import stubs.server.StubServer;

/** subscriptions, packages, coupons and Settings, from the app's own screens against the stub. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class SubscriptionFlowTest {

    /**
     * The account every logged-in test uses. Its stub profile shows "Demo Viewer".
     */
    private static final String DEMO = "demo@example.com";
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startStub() {
        server = saas.ott.smarttv.AppStartTest.startServer();
        // a TV is driven by D-pad keys, not touch
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void stopStub() {
        // Ends the lifecycle of the login screen couponScreen opened, so it does not outlive the
        // test.
        if (loginScreen != null) loginScreen.pause().stop().destroy();
        server.stop();
    }

    /** Stores the user's token set as the app's login does. */
    private JsonObject login(String user) {
        // Tokens are issued for client "smarttv" and returned so a test can later check that the
        // refresh token's session ended.
        JsonObject t = server.issueTokens(user, "smarttv");
        AuthStore.INSTANCE.saveUserSession(t.get("access_token").getAsString(),
                t.get("refresh_token").getAsString(), t.get("id_token").getAsString());
        return t;
    }

    /** Builds the activity the app started last (within the time given). */
    private Activity follow(String expected, long ms) throws Exception {
        Intent next = AppStartTest.nextStarted(app, ms);
        assertNotNull("nothing started, expected " + expected, next);
        // The class name is asserted before Class.forName, so a wrong screen fails with a readable
        // message rather than a cast error.
        assertEquals(expected, next.getComponent().getClassName());
        Class<? extends Activity> cls = Class.forName(expected).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Splash -> Home -> the Settings row of Home's menu -> SettingFragment. */
    private SettingFragment openSettings() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        HomeActivity home = (HomeActivity) follow(HomeActivity.class.getName(), 20000);
        HomeFragment hf = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("BrowseHomeFragment");
        // settingsMenuId turns positive once Home's menu is built, and that value is then used
        // directly as the header position.
        assertTrue(AppStartTest.until(() -> AppStore.settingsMenuId > 0, 10000));
        hf.getHeadersSupportFragment().setSelectedPosition(AppStore.settingsMenuId, false);
        assertTrue("no settings page", AppStartTest.until(() -> hf.getMainFragment() instanceof SettingFragment, 10000));
        return (SettingFragment) hf.getMainFragment();
    }

    private ActivityController<LoginActivity> loginScreen;

    /** A premium title's details (403 without a subscription) -> the login screen's apply-coupon fragment. */
    private View couponScreen() throws Exception {
        // Any earlier login screen is destroyed first, so repeated calls in one test leave only
        // one open.
        if (loginScreen != null) loginScreen.pause().stop().destroy();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DetailsActivity.start2(host, "vod-premium-1", "vod-premium-1", "", false);
        // follow builds DetailsActivity within 2 s. Details then starts LoginActivity by itself,
        // up to 20 s later, once the stub refuses the premium title.
        follow(DetailsActivity.class.getName(), 2000);
        Intent next = AppStartTest.nextStarted(app, 20000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        loginScreen = Robolectric.buildActivity(LoginActivity.class, next).setup();
        View v = loginScreen.get().getSupportFragmentManager().findFragmentByTag("TabLoginApplyCouponFragment").getView();
        assertNotNull(v);
        return v;
    }

    private AlertDialog redeem(View coupon, String code) throws Exception {
        // The dialog showing before the click is captured so a new one can be told apart from it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) coupon.findViewById(R.id.editTextInput)).setText(code);
        coupon.findViewById(R.id.editTextRequestCode).performClick();
        return dialogAfter(before);
    }

    private static AlertDialog dialogAfter(AlertDialog before) throws Exception {
        // Waits for a non-null dialog that differs from before. Passing null accepts the first
        // dialog that appears.
        assertTrue("no dialog", AppStartTest.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void clickOk(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work the OK button posts, such as a restart or a finish,
        // runs before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog d) {
        // String.valueOf turns a missing message into "null" instead of throwing.
        return String.valueOf(shadowOf(d).getMessage());
    }

    private static boolean key(View v, int code) {
        // Sends only ACTION_DOWN and returns whether the view handled it.
        return v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /** BACK on a Settings button, with the menu closed, opens the menu as it does from the other pages. */
    private static void assertBackOpensMenu(SettingFragment sf, View button) throws Exception {
        HomeFragment hf = (HomeFragment) sf.getParentFragment();
        // Hides the menu first, so BACK has a menu to open.
        hf.startHeadersTransition(false);
        assertTrue(AppStartTest.until(() -> !hf.isShowingHeaders(), 5000));
        assertTrue(button.requestFocus());
        // Both DOWN and UP of BACK go to the activity, as a remote sends them.
        sf.requireActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sf.requireActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("BACK stops at the button", AppStartTest.until(hf::isShowingHeaders, 5000));
    }

    private static void save(Activity a, String step) throws Exception {
        new File("target/screens").mkdirs();
        StartApp.save(a, new File("target/screens/subscriptions-" + step + ".png"));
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
        // DPAD_DOWN from the footer moves focus to the duration text, which swaps the plan layout
        // for the price text.
        key(footer, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(v.findViewById(R.id.settings_duration_text).isFocused());
        assertEquals(View.VISIBLE, v.findViewById(R.id.settings_price_text).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.settings_plan_layout).getVisibility());

        assertBackOpensMenu(sf, v.findViewById(R.id.settings_coupon_button));

        ((TextView) v.findViewById(R.id.settings_search_input)).setText("HALF50");
        v.findViewById(R.id.settings_coupon_button).performClick();
        AlertDialog refused = dialogAfter(null);
        assertEquals(app.getString(R.string.reason_partial_discount_not_allow), message(refused));
        clickOk(refused);

        ((TextView) v.findViewById(R.id.settings_search_input)).setText("FREE100");
        v.findViewById(R.id.settings_coupon_button).performClick();
        // Compared against the refused dialog, so the success dialog is not mistaken for it.
        AlertDialog ok = dialogAfter(refused);
        assertEquals(app.getString(R.string.settings_subscription_success), message(ok));
        save(sf.requireActivity(), "2-coupon-entry");
        clickOk(ok);
        // the on-demand check finds the subscription and restarts the app through Splash
        assertNotNull(AppStartTest.nextStarted(app, 10000));

        // Settings is opened again so the history reflects the new subscription.
        sf = openSettings();
        sf.getView().findViewById(R.id.settings_footer_layout).requestFocus();
        RecyclerView history = sf.getView().findViewById(R.id.settings_item_recycler);
        assertTrue("no history", AppStartTest.until(() -> history.getAdapter() != null && history.getChildCount() > 0, 10000));
        View row = history.getChildAt(0);
        assertEquals("Subscription", ((TextView) row.findViewById(R.id.tvSubscriptionType)).getText().toString());
        assertEquals("Monthly Premium", ((TextView) row.findViewById(R.id.tvPackageName)).getText().toString());
        save(sf.requireActivity(), "3-history-active");
        // Captured so the "already active" dialog is recognised as new.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) sf.getView().findViewById(R.id.settings_search_input)).setText("FREE100");
        sf.getView().findViewById(R.id.settings_coupon_button).performClick();
        assertEquals(app.getString(R.string.settings_subscription_already_active), message(dialogAfter(last)));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DetailsActivity.start2(host, "vod-premium-1", "vod-premium-1", "", false);
        follow(DetailsActivity.class.getName(), 2000);
        // With the subscription, details no longer starts any screen within 5 s.
        assertNull("premium title still gated", AppStartTest.nextStarted(app, 5000));

        View bn = sf.getView().findViewById(R.id.settings_bn_button);
        // Each language button saves the language and restarts the app through Splash.
        bn.performClick();
        assertEquals("bn", new AppPreferencesHelper(app).getLanguage());
        assertEquals(SplashActivity.class.getName(), AppStartTest.nextStarted(app, 1000).getComponent().getClassName());
        sf = openSettings();
        sf.getView().findViewById(R.id.settings_en_button).performClick();
        assertEquals("en", new AppPreferencesHelper(app).getLanguage());
        // Takes the restart intent off the queue, so the next nextStarted in this test gets a
        // fresh intent.
        AppStartTest.nextStarted(app, 1000);

        sf = openSettings();
        View account = sf.getView().findViewById(R.id.settings_rating_text);
        assertTrue(account.requestFocus());
        assertEquals(View.VISIBLE, sf.getView().findViewById(R.id.settings_account_layout).getVisibility());
        // DPAD_RIGHT from the account text lands on the action button, which reads as logout for a
        // logged-in user.
        key(account, KeyEvent.KEYCODE_DPAD_RIGHT);
        View action = sf.getView().findViewById(R.id.settings_action_button);
        assertTrue(action.isFocused());
        assertEquals(app.getString(R.string.settings_logout), ((TextView) action).getText().toString());
        // UP is consumed, shown by the true return, yet focus stays on the button.
        assertTrue("UP leaves the button", key(action, KeyEvent.KEYCODE_DPAD_UP) && action.isFocused());
        assertBackOpensMenu(sf, action);
        key(action, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(SplashActivity.class.getName(), AppStartTest.nextStarted(app, 1000).getComponent().getClassName());
        // Logout has to reach the stub, which marks the session of this test's refresh token as
        // ended.
        assertTrue("logout not sent", AppStartTest.until(() -> server.isSessionEnded(tokens.get("refresh_token").getAsString()), 10000));
        assertFalse(AuthStore.INSTANCE.isUserLoggedIn());
        assertNull(SubscriptionUtils.INSTANCE.getAllSubscriptions());
        Robolectric.buildActivity(SplashActivity.class).setup();
        follow(HomeActivity.class.getName(), 20000);
        // After a fresh start, the stored access token is no longer authenticated.
        assertFalse(TokenUtils.INSTANCE.isTokenAuthenticated(AuthStore.INSTANCE.getAccessToken()));
    }

    /** The on-demand check that a coupon's OK starts answers after the user has left Settings: Home stays. */
    @Test
    public void checkAnsweredAfterLeavingSettings() throws Exception {
        login(DEMO);
        SettingFragment sf = openSettings();
        Activity home = sf.requireActivity();
        ((TextView) sf.getView().findViewById(R.id.settings_search_input)).setText("FREE100");
        sf.getView().findViewById(R.id.settings_coupon_button).performClick();
        dialogAfter(null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settings is removed before the check answers. The test expects no restart within 5 s and
        // Home not finishing.
        sf.getParentFragmentManager().beginTransaction().remove(sf).commitNow();
        assertNull("restarted from a page the user left", AppStartTest.nextStarted(app, 5000));
        assertFalse(home.isFinishing());
    }

    @Test
    public void packageCachesFromSplashMarkTheRentedTitleAndSettingsListsTheRental() throws Exception {
        PackageUtils.addPackagesToMap2(null);
        // The rental is activated before login, so the startup that follows sees it.
        server.activatePackage(DEMO, "pkg-ppv-festival");
        login(DEMO);
        SettingFragment sf = openSettings();
        // Polls until the package cache marks vod-tvod-1 as rented and holds three packages, while
        // vod-premium-1 stays unmarked.
        assertTrue(AppStartTest.until(() -> PackageUtils.isTvodContentId("vod-tvod-1")
                && PackageUtils.INSTANCE.getPackageMap().size() == 3, 10000));
        assertEquals("MONTHLY-PREMIUM", PackageUtils.getPackageName("pkg-monthly"));
        assertFalse(PackageUtils.isTvodContentId("vod-premium-1"));

        sf.getView().findViewById(R.id.settings_footer_layout).requestFocus();
        RecyclerView history = sf.getView().findViewById(R.id.settings_item_recycler);
        assertTrue("no history", AppStartTest.until(() -> history.getChildCount() > 0, 10000));
        View row = history.getChildAt(0);
        assertEquals("Rental", ((TextView) row.findViewById(R.id.tvSubscriptionType)).getText().toString());
        assertEquals("Festival Night rental", ((TextView) row.findViewById(R.id.tvPackageName)).getText().toString());
        // The rental's tooltip begins with its remaining time from the stub, two days.
        assertTrue(((TextView) row.findViewById(R.id.tvTooltip)).getText().toString().startsWith("2 days left"));
    }

    @Test
    public void packageListForTitleShowsStubPackagesWithPrices() throws Exception {
        login(DEMO);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A content id with true lists the title's rental package. null with false lists the
        // regular packages.
        PackageActivity.Companion.start(host, "vod-tvod-1", true);
        PackageActivity tvod = (PackageActivity) follow(PackageActivity.class.getName(), 2000);
        // rows flattens the list as name then price for each row, in screen order.
        assertEquals(List.of("Festival Night rental", "BDT 49"), rows(tvod.binding.packageList));
        PackageActivity.Companion.start(host, null, false);
        PackageActivity regular = (PackageActivity) follow(PackageActivity.class.getName(), 2000);
        assertEquals(List.of("Monthly Premium", "BDT 99", "Yearly Premium", "BDT 999"), rows(regular.binding.packageList));
        save(regular, "4-package-list");
        regular.findViewById(R.id.package_close_button).performClick();
        assertTrue(regular.isFinishing());
    }

    private static List<String> rows(RecyclerView list) throws Exception {
        // Reads only the child views laid out when the first row appears.
        assertTrue(AppStartTest.until(() -> list.getChildCount() > 0, 10000));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.package_name_text)).getText().toString());
            out.add(((TextView) row.findViewById(R.id.package_price_text)).getText().toString());
        }
        return out;
    }

    /** Coupon rules on the login screen's coupon fragment: unknown, no packages, partial, full, used again. */
    @Test
    public void couponRules() throws Exception {
        PackageUtils.addPackagesToMap2(null);
        login(DEMO);
        View coupon = couponScreen();
        String invalid = app.getString(R.string.invalid_coupon_error);
        // An unknown code and a code with no packages get the same invalid-coupon text.
        assertEquals(invalid, message(redeem(coupon, "NOSUCHCODE")));
        assertEquals(invalid, message(redeem(coupon, "NOPACK")));
        assertEquals(app.getString(R.string.reason_partial_discount_not_allow), message(redeem(coupon, "HALF50")));
        AlertDialog ok = redeem(coupon, "FREE100");
        assertEquals(app.getString(R.string.subs_subscription_updated), message(ok));
        // the invoice's package joins the package cache
        assertTrue(AppStartTest.until(() -> PackageUtils.getPackageItem("pkg-monthly") != null, 10000));
        clickOk(ok);
        // OK on the success dialog finishes the login screen.
        assertTrue(loginScreen.get().isFinishing());
        // Redeeming again on the same coupon view returns the stub's literal text rather than a
        // string resource.
        assertEquals("Subscription already active", message(redeem(coupon, "FREE100")));
    }

    /** The coupon screen's pending check: each payment-due state hides the form with its text. */
    @Test
    public void pendingStatesHideTheCouponForm() throws Exception {
        login(DEMO);
        server.activatePackage(DEMO, "pkg-monthly");
        // Each case pairs a stub subscription state with the name of the string resource expected.
        // The id is looked up by name with getIdentifier.
        String[][] cases = {{"UNPAID", "payment_pending"}, {"RECURRINGFAILED", "payment_pending"},
                {"PAYMENTPENDING", "payment_pending"}, {"HOLD", "payment_hold"}, {"PENDING", "payment_hold"}};
        for (String[] c : cases) {
            server.setSubscriptionState(DEMO, c[0]);
            // A new login screen is built for each state, so its pending check runs against the
            // state just set.
            View coupon = couponScreen();
            TextView text = coupon.findViewById(R.id.textViewWrongAccessCode);
            int id = app.getResources().getIdentifier(c[1], "string", app.getPackageName());
            assertTrue(c[0], AppStartTest.until(() -> app.getString(id).contentEquals(text.getText()), 10000));
            assertEquals(c[0], View.GONE, coupon.findViewById(R.id.linearLayoutRequestCodeForm).getVisibility());
        }
        // EXPIRED is not payment-due, so the form stays visible.
        server.setSubscriptionState(DEMO, "EXPIRED");
        View coupon = couponScreen();
        assertEquals(View.VISIBLE, coupon.findViewById(R.id.linearLayoutRequestCodeForm).getVisibility());
    }

    /** The coupon screen's "check subscription": none or pending fails, a running one leaves, an invalid token leaves. */
    @Test
    public void onDemandCheck() throws Exception {
        login(DEMO);
        View coupon = couponScreen();
        // With no subscription, the check shows the server-error toast and the screen stays.
        coupon.findViewById(R.id.buttonRequestCodeCommit).performClick();
        assertTrue(AppStartTest.until(() -> app.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(loginScreen.get().isFinishing());

        server.activatePackage(DEMO, "pkg-monthly");
        server.setSubscriptionState(DEMO, "UNPAID");
        // Toasts are reset so the wait below sees only a toast from this click.
        ShadowToast.reset();
        coupon.findViewById(R.id.buttonRequestCodeCommit).performClick();
        assertTrue(AppStartTest.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertFalse(loginScreen.get().isFinishing());

        // In the CANCELED state the check closes the login screen.
        server.setSubscriptionState(DEMO, "CANCELED");
        coupon.findViewById(R.id.buttonRequestCodeCommit).performClick();
        assertTrue(AppStartTest.until(() -> loginScreen.get().isFinishing(), 10000));

        server.setSubscriptionState(DEMO, "EXPIRED");
        coupon = couponScreen();
        // The testMode property is set only around the expired-token case and cleared in finally,
        // so later tests start without it.
        System.setProperty("smarttv.testMode", "true");
        try {
            server.expireAccessTokens();
            coupon.findViewById(R.id.buttonRequestCodeCommit).performClick();
            assertTrue(AppStartTest.until(() -> loginScreen.get().isFinishing(), 10000));
        } finally {
            System.clearProperty("smarttv.testMode");
        }
    }

    @Test
    public void anonymousSettingsOffersLogin() throws Exception {
        SettingFragment sf = openSettings();
        View account = sf.getView().findViewById(R.id.settings_rating_text);
        // Without a login, the account entry reads as login and the footer is gone.
        assertEquals(app.getString(R.string.settings_login), ((TextView) account).getText().toString());
        assertEquals(View.GONE, sf.getView().findViewById(R.id.settings_footer_layout).getVisibility());
        assertTrue(account.requestFocus());
        // Focusing the account entry alone starts LoginActivity, without a click.
        assertEquals(LoginActivity.class.getName(), AppStartTest.nextStarted(app, 1000).getComponent().getClassName());
    }
}
