/*
 * Robolectric tests on a landscape TV screen drive each login path of LoginActivity against a
 * StubServer that is started fresh before every test and stopped after it: device code, phone and
 * OTP, demo account, login tabs, coupon, logout, and the error cases. A test opens login from a
 * bare caller activity or from Splash, takes the intent the app asked to start from the shadow
 * application, and launches it with the same intent. It then checks the fragment in fl_login, the
 * visible views, and what the stub recorded. Waits go through AppStartTest.until, or through
 * nextStartedTicking where main-looper delays such as polls must run. Every controller a test
 * builds goes into one list, and teardown destroys them all before stopping the stub.
 */
package saas.ott.smarttv.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import appprefs.AppPreferencesHelper;
import saas.ott.smarttv.ui.login.keyclock.AuthStore;
import saas.ott.smarttv.ui.login.keyclock.TokenUtils;
import saas.ott.smarttv.ui.login.view.fragments.DeviceLoginFragment;
import saas.ott.smarttv.ui.login.view.fragments.LoginFragment;
import saas.ott.smarttv.ui.splash.view.SplashActivity;

import android.view.ViewGroup;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import saas.ott.smarttv.ui.privacy_policy.view.PrivacyPolicyActivity;

import saas.ott.smarttv.ui.login.view.fragments.TabLoginApplyCouponFragment;
import saas.ott.smarttv.ui.login.view.fragments.TabLoginFragment;

import android.view.KeyEvent;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;

import databinding.FragmentSettingBinding;
import saas.ott.smarttv.data.AppStore;
import saas.ott.smarttv.ui.home.view.HomeActivity;
import saas.ott.smarttv.ui.home.view.HomeFragment;
import saas.ott.smarttv.ui.home.view.settings.SettingFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import saas.ott.smarttv.AppStartTest;
import saas.ott.smarttv.R;
import saas.ott.smarttv.StartApp;
import saas.ott.smarttv.utils.FetchThrottle;
import saas.ott.smarttv.ui.login.view.LoginActivity;
import stubs.server.StubServer;

/**
 * Each login job driven from LoginActivity.start (as Splash, Settings, Player and Details
 * call it) or from the app's start, against the stub backend; then the grouped error cases.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class LoginJobsTest {

    /**
     * The stub backend for the current test; tests use it both to steer the flow (activate
     * packages, approve or reject device codes, issue tokens) and to read what the app sent (last
     * OTP, last user code, last msisdn).
     */
    private StubServer server;
    /**
     * Collects every activity controller a test builds so stopStub can take each one down; it
     * starts empty for each test because JUnit creates a new instance per test method.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The Robolectric application; its shadow holds the queue of started intents that the tests
     * read to see which activity the app asked for next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startStub() {
        // A new stub per test keeps recorded OTPs, codes and sessions from one test out of the
        // next.
        server = saas.ott.smarttv.AppStartTest.startServer();
    }

    /** The profile fetch throttle keeps its last time across tests, while each test's clock starts over. */
    @Before
    public void resetFetchThrottle() throws Exception {
        // The field is static, so it is read with a null receiver; zero puts the last fetch as far
        // back as possible, so a test's first profile fetch is not held back by a time left over
        // from an earlier test.
        Field f = FetchThrottle.class.getDeclaredField("lastFetchAt");
        f.setAccessible(true);
        f.setLong(null, 0L);
    }

    @After
    public void stopStub() {
        // Controllers are taken down in the order they were built; an activity that a flow already
        // finished may throw here.
        for (ActivityController<?> c : started) {
            try {
                // Exceptions are swallowed so that one failing controller neither skips the rest
                // nor keeps the stub from stopping.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        // Stopped after the activities so it always runs, even when a controller's teardown
        // failed.
        server.stop();
    }

    /** The screen that opens login (Splash, Settings, Details or Player in the app). */
    private Activity caller() {
        // setup() runs create, start and resume, so the plain activity is a live context that
        // LoginActivity.start can launch from.
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        started.add(c);
        return c.get();
    }

    /** Starts the activity the app asked for last. */
    private Activity launchNext() throws Exception {
        // Waits up to 5000 ms for an intent; null fails with "nothing started" instead of a
        // NullPointerException in launch.
        Intent next = AppStartTest.nextStarted(app, 5000);
        assertNotNull("nothing started", next);
        return launch(next);
    }

    private Activity launch(Intent next) throws Exception {
        // The class comes from the intent's component name, and the same intent is passed on so
        // its extras reach the new activity; asSubclass throws if that class is not an Activity.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        started.add(c);
        return c.get();
    }

    /** Like AppStartTest.nextStarted, but the main looper's clock runs too (poll delays, count-downs). */
    private Intent nextStartedTicking(long timeoutMs) throws InterruptedException {
        // The deadline uses the wall clock, but each pass also advances the looper by 200 ms.
        // Since a pass lasts only about 20 ms of real time plus the work it does, looper time runs
        // ahead of real time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Runs every main-looper task due within the next 200 ms of virtual time, so
            // postDelayed polls and countdowns fire; the 20 ms sleep below gives background
            // network threads real time to reach the stub.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(app).getNextStartedActivity();
            // getNextStartedActivity removes the intent from the queue, so the caller gets each
            // started intent once.
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    private static Fragment shown(Activity a) {
        // Casts to LoginActivity, so this only works on the login screen; null means nothing is
        // attached to fl_login yet.
        return ((LoginActivity) a).getSupportFragmentManager().findFragmentById(R.id.fl_login);
    }

    /** The landing screen's options button opens device login (no signed-in session). */
    @Test
    public void landing() throws Exception {
        // With true, the first screen checked is LoginFragment; the false calls in later tests
        // show the tab or device-code screens instead.
        LoginActivity.Companion.start(caller(), true);
        Activity login = launchNext();
        assertTrue(shown(login) instanceof LoginFragment);
        login.findViewById(R.id.buttonShowAccessCodeRegistration).performClick();
        // The fragment swap and the code request are separate waits, because the device-code
        // request goes to the stub only after DeviceLoginFragment is shown.
        assertTrue("no device login", AppStartTest.until(() -> shown(login) instanceof DeviceLoginFragment, 3000));
        assertTrue("no code requested", AppStartTest.until(() -> server.lastUserCode() != null, 5000));
    }

    /** Phone -> OTP -> verify saves the msisdn and token; a subscriber goes on to Splash. */
    @Test
    public void otpLogin() throws Exception {
        // The package is activated at the stub before login, and this test expects Splash after
        // verify; applyCouponScreen skips this step and lands on LoginActivity again.
        server.activatePackage("demo@example.com", "pkg-monthly");
        assertEquals(SplashActivity.class.getName(), otpLogin("01700000001").getComponent().getClassName());
        AppPreferencesHelper prefs = new AppPreferencesHelper(app);
        // The local number 01700000001 reaches the stub as 8801700000001, which is 88 put in front
        // of the whole number, leading zero included.
        assertEquals("8801700000001", server.lastOtpMsisdn());
        // The saved msisdn is compared to the one the stub received, so the app must store exactly
        // what it sent.
        assertEquals(server.lastOtpMsisdn(), prefs.getMsisdn());
        assertNotNull(prefs.getUserAccessToken());
        assertTrue(prefs.isUserLoggedIn());
        // The profile (user-profile/detail) was saved: the platform user id is the user's id.
        assertEquals(TokenUtils.INSTANCE.getSubFromToken(prefs.getUserAccessToken()), prefs.getUserId());
    }

    /** Splash, as at the app's start, up to Home. */
    private HomeActivity startAtSplash() throws Exception {
        // Built without an intent, as the launcher would start it; 20000 ms allows for the network
        // steps Splash takes before moving on.
        started.add(Robolectric.buildActivity(SplashActivity.class).setup());
        Intent next = AppStartTest.nextStarted(app, 20000);
        assertNotNull("splash started nothing", next);
        // Even without a signed-in user, Splash is expected to go to Home.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return (HomeActivity) launch(next);
    }

    /** Moves Home's side menu to Settings and returns the settings page's binding. */
    private FragmentSettingBinding openSettings(HomeActivity home) throws Exception {
        // find searches nested child fragment managers as well, since HomeFragment need not be a
        // direct child of the activity.
        assertTrue("no home", AppStartTest.until(() -> find(home.getSupportFragmentManager(), HomeFragment.class) != null, 5000));
        ((HomeFragment) find(home.getSupportFragmentManager(), HomeFragment.class))
                .getHeadersSupportFragment().setSelectedPosition(AppStore.settingsMenuId, true);
        // Settings appears only after the header selection switches the page, so this waits rather
        // than looking it up once.
        assertTrue("no settings", AppStartTest.until(() -> find(home.getSupportFragmentManager(), SettingFragment.class) != null, 5000));
        // getBinding returns the binding attached to the root view when the fragment inflated it
        // through data binding; actionButton and getRoot come from it.
        return DataBindingUtil.getBinding(find(home.getSupportFragmentManager(), SettingFragment.class).requireView());
    }

    private static void enter(View v) {
        // Only the down event is sent; the tests rely on the settings button acting on ENTER down.
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * As a new user: Splash -> Home -> Settings -> login shows the device code as text and QR;
     * approved at the stub, the poll logs in and the app restarts at Splash, then Home with the user.
     */
    @Test
    public void deviceCodeLogin() throws Exception {
        // Screenshots go under target/screens, relative to the working directory; mkdirs does
        // nothing if the folder already exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        HomeActivity home = startAtSplash();
        StartApp.save(home, new File(dir, "login-1-home-anonymous.png"));
        // For an anonymous user the settings action button opens login rather than logging out.
        enter(openSettings(home).actionButton);
        Activity login = launchNext();
        TextView code = login.findViewById(R.id.code_text);
        assertTrue("no code shown", AppStartTest.until(() -> code.getText().length() > 0, 5000));
        // The screen shows the stub's user code with every hyphen removed.
        assertEquals(server.lastUserCode().replace("-", ""), code.getText().toString());
        assertNotNull(((ImageView) login.findViewById(R.id.qr_image)).getDrawable());
        // No Remote Config instance is set in this test, so the demo button stays gone.
        assertEquals(View.GONE, login.findViewById(R.id.demo_login_button).getVisibility());
        StartApp.save(login, new File(dir, "login-2-login-device-code.png"));
        // Approval at the stub lets the app's next token poll succeed.
        server.approveDeviceCode(server.lastUserCode(), "tester@example.com");
        // Polling waits on looper delays, so a plain nextStarted would never let the next poll
        // run.
        Intent next = nextStartedTicking(15000);
        assertNotNull("nothing started", next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The approved account's username is already in AuthStore before Splash runs, so the token
        // was stored by the poll itself.
        assertEquals("tester@example.com", TokenUtils.INSTANCE.getTokenBody(AuthStore.INSTANCE.getAccessToken()).getUsername());
        launch(next);
        // The second Splash pass must reach Home with the new session in place.
        next = AppStartTest.nextStarted(app, 20000);
        assertNotNull("splash started nothing", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        home = (HomeActivity) launch(next);
        assertEquals("tester@example.com", TokenUtils.INSTANCE.getTokenBody(AuthStore.INSTANCE.getAccessToken()).getUsername());
        View settings = openSettings(home).getRoot();
        // The profile loads over the network after Settings opens, hence the 10000 ms wait for the
        // username to appear as text.
        assertTrue("no profile", AppStartTest.until(() -> showsText(settings, "tester@example.com"), 10000));
        StartApp.save(home, new File(dir, "login-3-settings-signed-in.png"));
    }

    /** Sets Remote Config's is_demo_login_active, through the stand-in's shared instance. */
    private static void demoLoginFlag(boolean on) throws Exception {
        // The static instance field is replaced directly: null when off, otherwise an instance
        // whose getBoolean is true only for is_demo_login_active and false for every other key.
        Field f = FirebaseRemoteConfig.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, !on ? null : new FirebaseRemoteConfig() {
            @Override
            public boolean getBoolean(String key) {
                // Calling equals on the literal gives false for a null key instead of throwing.
                return "is_demo_login_active".equals(key);
            }
        });
    }

    /** The demo button shows with the flag on; its password grant logs the demo account in. */
    @Test
    public void demoLogin() throws Exception {
        demoLoginFlag(true);
        // The finally block clears the flag even when an assertion fails, so later tests start
        // without it.
        try {
            LoginActivity.Companion.start(caller(), false);
            Activity login = launchNext();
            // The button's visibility can change after launch, so it is polled for up to 3000 ms
            // rather than checked once.
            View demo = login.findViewById(R.id.demo_login_button);
            assertTrue("demo button hidden", AppStartTest.until(() -> demo.getVisibility() == View.VISIBLE, 3000));
            demo.performClick();
            Intent next = AppStartTest.nextStarted(app, 10000);
            assertNotNull("nothing started", next);
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
            // The token in AuthStore after the password grant carries the demo account's username,
            // 8800000000000.
            assertEquals("8800000000000", TokenUtils.INSTANCE.getTokenBody(AuthStore.INSTANCE.getAccessToken()).getUsername());
        } finally {
            demoLoginFlag(false);
        }
    }

    private static boolean showsText(View v, String text) {
        // Depth-first search over the view tree; contentEquals compares the characters of any
        // CharSequence, so styled text matches too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            // Returns at the first child subtree that holds the text; an empty group gives false.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (showsText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** With a session the tabs show; QR and Online show the code, the Phone tab logs in by OTP. */
    @Test
    public void loginTabs() throws Exception {
        // The property is set only around this test and cleared in finally, so it does not carry
        // over to other tests in the same JVM.
        System.setProperty("smarttv.testMode", "true");
        try {
            // With this property set and false passed, the screen expected is TabLoginFragment.
            LoginActivity.Companion.start(caller(), false);
            Activity login = launchNext();
            assertTrue(shown(login) instanceof TabLoginFragment);
            // The tab screen requests a device code from the stub as soon as it opens.
            assertTrue("no code", AppStartTest.until(() -> server.lastUserCode() != null, 5000));
            String code = server.lastUserCode().replace("-", "");
            View container = login.findViewById(R.id.tab_login_container);
            login.findViewById(R.id.tab_login_qr).performClick();
            // Both the QR and Online tabs are checked for the same code inside the one shared
            // container.
            assertTrue("QR tab shows no code", AppStartTest.until(() -> showsText(container, code), 3000));
            login.findViewById(R.id.tab_login_online).performClick();
            assertTrue("Online tab shows no code", AppStartTest.until(() -> showsText(container, code), 3000));
            login.findViewById(R.id.tab_login_phone).performClick();
            ((EditText) login.findViewById(R.id.login_input_referral)).setText("1700000002");
            // The tab form takes the number without its leading zero: 1700000002 is saved as
            // 8801700000002, which is 880 put in front of it.
            login.findViewById(R.id.login_button_next).performClick();
            View footer = login.findViewById(R.id.login_layout_footer);
            assertTrue("no OTP input", AppStartTest.until(() -> footer.getVisibility() == View.VISIBLE, 5000));
            String otp = server.lastOtp();
            // On this screen the six OTP digit boxes use these input ids, one digit each, in
            // order.
            int[] ids = {R.id.login_input_phone, R.id.login_input_name, R.id.login_input_password,
                    R.id.login_input_confirm, R.id.login_input_otp, R.id.login_input_code};
            // Assumes the stub's OTP has at least six characters; substring throws on a shorter
            // one.
            for (int i = 0; i < 6; i++) ((EditText) login.findViewById(ids[i])).setText(otp.substring(i, i + 1));
            login.findViewById(R.id.login_button_send_otp).performClick();
            Intent next = AppStartTest.nextStarted(app, 10000);
            assertNotNull("nothing started", next);
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
            // The saved msisdn shows the 880 prefix added to the tab form's number.
            assertEquals("8801700000002", new AppPreferencesHelper(app).getMsisdn());
        } finally {
            System.clearProperty("smarttv.testMode");
        }
    }

    /** Phone/OTP login on LoginActivity's OTP screen, up to the activity it starts. */
    private Intent otpLogin(String localNumber) throws Exception {
        // The overload with an Intent and true opens the phone and OTP screen.
        LoginActivity.Companion.start(caller(), new Intent(), true);
        Activity login = launchNext();
        ((EditText) login.findViewById(R.id.otp_phone_number)).setText(localNumber);
        // Sending the number makes the app request an OTP, which the stub records as lastOtp.
        login.findViewById(R.id.button_send_phone).performClick();
        View otpLayout = login.findViewById(R.id.otp_input_layout);
        assertTrue("no OTP input", AppStartTest.until(() -> otpLayout.getVisibility() == View.VISIBLE, 5000));
        // Typing the stub's own OTP means verify can only fail because of the app.
        enterOtp(login, server.lastOtp());
        login.findViewById(R.id.button_submit_otp).performClick();
        Intent next = AppStartTest.nextStarted(app, 10000);
        assertNotNull("nothing started", next);
        return next;
    }

    /** A user without premium lands on the coupon screen; an unknown coupon reads "Invalid Coupon", a 100% one subscribes and goes back. */
    @Test
    public void applyCouponScreen() throws Exception {
        // No package is activated for this number, so login does not go on to Splash.
        Intent next = otpLogin("01700000009");
        // Without premium, verify starts LoginActivity again, here on the coupon screen.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = launch(next);
        assertTrue(shown(login) instanceof TabLoginApplyCouponFragment);
        // The prompt text on the coupon screen must begin with "To continue".
        assertTrue(((TextView) login.findViewById(R.id.textViewWrongAccessCode)).getText().toString().startsWith("To continue"));
        EditText coupon = login.findViewById(R.id.editTextInput);
        coupon.setText("NOSUCH");
        login.findViewById(R.id.editTextRequestCode).performClick();
        // The dialog's text is checked as well as its existence, which tells the error dialog
        // apart from any earlier one.
        assertTrue("no invalid-coupon dialog", AppStartTest.until(() -> ShadowDialog.getLatestDialog() != null
                && showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), login.getString(R.string.invalid_coupon_error)), 10000));
        // Dismissed before the second attempt so that the success check below has to find a new
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();
        coupon.setText("FREE100");
        login.findViewById(R.id.editTextRequestCode).performClick();
        assertTrue("no success dialog", AppStartTest.until(() -> ShadowDialog.getLatestDialog() != null
                && showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), login.getString(R.string.subs_subscription_updated)), 10000));
        // button1 is the dialog's positive button; pressing it sends the screen back.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Finishing the login activity is taken as going back to the caller.
        assertTrue("not back", AppStartTest.until(login::isFinishing, 3000));
    }

    /**
     * Depth-first over each fragment and its child fragments; only fragments that are added are
     * searched into, since a fragment that is not attached may throw when asked for its child
     * manager.
     */
    private static Fragment find(FragmentManager fm, Class<?> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return f;
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** A signed-in user's profile shows in Settings; logout ends the session at the stub and restarts at Splash. */
    @Test
    public void profileAndLogout() throws Exception {
        // The stub issues tokens for the account; the refresh token is kept so the test can later
        // check that the stub ended its session.
        JsonObject t = server.issueTokens("tester@example.com", "devicelogin");
        AppStartTest.seedSession(t, t.get("refresh_token").getAsString());
        // Without this flag set, the app would not treat the seeded tokens as a signed-in user.
        new AppPreferencesHelper(app).setUserLoginStatus(true);
        HomeActivity home = startAtSplash();
        View settings = openSettings(home).getRoot();
        assertTrue("no profile", AppStartTest.until(() -> showsText(settings, "tester@example.com"), 10000));
        // For a signed-in user the same settings button logs out.
        enter(DataBindingUtil.<FragmentSettingBinding>getBinding(settings).actionButton);
        Intent next = AppStartTest.nextStarted(app, 5000);
        assertNotNull(next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Ending the session at the stub happens in the background, hence the wait.
        assertTrue("stub session not ended", AppStartTest.until(() -> server.isSessionEnded(t.get("refresh_token").getAsString()), 5000));
        // The app's own login status is cleared as part of logout.
        assertTrue(!new AppPreferencesHelper(app).isUserLoggedIn());
        launch(next);
        next = AppStartTest.nextStarted(app, 20000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // After logout, Splash fetches an anonymous session, whose token azp is "anonymous".
        assertEquals("anonymous", TokenUtils.INSTANCE.getAzpFromToken(AuthStore.INSTANCE.getAccessToken()));
        // The 204 without a body is the app's success.
        assertTrue(AppStartTest.until(() -> ShadowLog.getLogsForTag("SettingsFragmentPresent").stream()
                .anyMatch(l -> l.msg.startsWith("logout: onSuccess")), 3000));
    }

    private void enterOtp(Activity login, String otp) {
        // The six digit boxes of the OTP screen, filled one character each, in order.
        int[] ids = {R.id.otp_digit_1, R.id.otp_digit_2, R.id.otp_digit_3, R.id.otp_digit_4, R.id.otp_digit_5, R.id.otp_digit_6};
        for (int i = 0; i < 6; i++) ((EditText) login.findViewById(ids[i])).setText(otp.substring(i, i + 1));
    }

    /** Phone/OTP errors: a bad number, a wrong code, resend, wrong number and the privacy button. */
    @Test
    public void otpErrors() throws Exception {
        LoginActivity.Companion.start(caller(), new Intent(), true);
        Activity login = launchNext();
        View phoneLayout = login.findViewById(R.id.otp_phone_layout);
        View otpLayout = login.findViewById(R.id.otp_input_layout);
        EditText phone = login.findViewById(R.id.otp_phone_number);
        // A number containing letters is refused before any request is made: a toast appears and
        // the stub holds no OTP.
        phone.setText("12ab");
        login.findViewById(R.id.button_send_phone).performClick();
        assertTrue(ShadowToast.showedToast(login.getString(R.string.str_please_enter_correct_number)));
        // A null lastOtp shows that the stub was never asked for an OTP.
        assertEquals(null, server.lastOtp());
        phone.setText("01700000007");
        login.findViewById(R.id.button_send_phone).performClick();
        assertTrue("no OTP input", AppStartTest.until(() -> otpLayout.getVisibility() == View.VISIBLE, 5000));
        String first = server.lastOtp();
        // The chosen code always differs from the real one: if the real OTP is "000000", "111111"
        // is typed, otherwise "000000".
        enterOtp(login, first.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.button_submit_otp).performClick();
        assertTrue("no wrong-code message", AppStartTest.until(() -> ShadowToast.showedToast("Invalid OTP"), 5000));
        // A wrong code must not start any activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        login.findViewById(R.id.button_resend_otp).performClick();
        // Two success logs means one for the first send and one for the resend.
        assertTrue("no resend", AppStartTest.until(() -> ShadowLog.getLogsForTag("BaseActivity").stream()
                .filter(l -> l.msg.endsWith("OTP send successfully")).count() == 2, 5000));
        // The resend goes to the same msisdn, 8801700000007.
        assertEquals("8801700000007", server.lastOtpMsisdn());
        // Wrong number takes the user back from the OTP layout to the phone layout.
        login.findViewById(R.id.button_wrong_number).performClick();
        assertEquals(View.VISIBLE, phoneLayout.getVisibility());
        assertEquals(View.GONE, otpLayout.getVisibility());
        login.findViewById(R.id.button_privacy_otp).performClick();
        // The privacy screen starts at once, so the queue is read without waiting.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Counts how many times LoginPresenter logged a token poll, which tells whether a pending
     * answer led to another poll.
     */
    private int polls() {
        return (int) ShadowLog.getLogsForTag("LoginPresenter").stream()
                .filter(l -> l.msg.startsWith("getDeviceLoginToken2() called")).count();
    }

    /** Device code: authorization_pending polls again, an expired code is replaced, access_denied shows the message and leaves. */
    @Test
    public void deviceCodePendingExpiryRejected() throws Exception {
        // Short stub timing at first, so that the code expires while the test is running.
        server.setDeviceCodeTiming(4, 1);
        LoginActivity.Companion.start(caller(), false);
        Activity login = launchNext();
        TextView code = login.findViewById(R.id.code_text);
        assertTrue("no code shown", AppStartTest.until(() -> code.getText().length() > 0, 5000));
        String first = code.getText().toString();
        // For 1500 ms of ticking nothing may start, and at least two polls must have run, so the
        // pending answer led to another poll.
        assertNull(nextStartedTicking(1500));
        assertTrue("pending was not polled again", polls() >= 2);
        // the next code lives long enough that its on-screen countdown (looper time, which runs ahead of the
        // stub's clock here) can't replace it before the rejection is polled
        server.setDeviceCodeTiming(60, 1);
        // Ticks 100 ms at a time until the shown code changes or 10000 ms of real time pass.
        long end = System.currentTimeMillis() + 10000;
        while (first.contentEquals(code.getText()) && System.currentTimeMillis() < end) nextStartedTicking(100);
        // The new code on screen must be the one the stub issued last, without its hyphens.
        assertEquals("no new code after expiry", server.lastUserCode().replace("-", ""), code.getText().toString());
        // Rejecting the current code makes the app's next poll get a denial.
        server.rejectDeviceCode(server.lastUserCode());
        // A rejection must not start any activity.
        assertNull(nextStartedTicking(2000));
        assertTrue(ShadowToast.showedToast(login.getString(R.string.code_rejected_msg)));
        // After the rejection, the login screen returns to LoginFragment.
        assertTrue(shown(login) instanceof LoginFragment);
    }
}
