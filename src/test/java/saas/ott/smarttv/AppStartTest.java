/*
 * Robolectric tests that run SplashActivity against a local stub backend, started before and
 * stopped after every test, and check where the launch chain ends. Most tests first shape the stub
 * (country, minimum and latest version, token lifetimes) or the app's stored state, then build
 * Splash. They wait for the asynchronous outcome with nextStarted or until, which idle the main
 * looper and poll every 50 ms up to a timeout. Activity starts are read from Robolectric's queue,
 * and reading one removes it, so a test that drains the queue sees only later starts.
 */
package saas.ott.smarttv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import saas.ott.smarttv.data.AppStore;
import saas.ott.smarttv.ui.block_access.BlockAccessActivity;
import saas.ott.smarttv.ui.details.view.DetailsActivity;
import saas.ott.smarttv.ui.home.model.ContentItem;
import saas.ott.smarttv.ui.home.view.HomeActivity;
import saas.ott.smarttv.ui.login.keyclock.AuthStore;
import saas.ott.smarttv.ui.login.keyclock.EventInvalidToken;
import saas.ott.smarttv.ui.login.keyclock.StartupService;
import saas.ott.smarttv.ui.login.view.LoginActivity;
import saas.ott.smarttv.ui.player.view.PlayerActivity;
import saas.ott.smarttv.ui.splash.view.SplashActivity;
import saas.ott.smarttv.utils.DateUtils;
import stubs.server.StubServer;

/** Issue 4 job 2: the launcher's chain, against the stub backend, ends on Home (anonymous login). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class AppStartTest {

    private StubServer server;

    @Before
    public void startStub() {
        server = startServer();
    }

    @After
    public void stopStub() {
        server.stop();
    }

    /** Starts the stub backend and points the app at it; as on a device, Retrofit then delivers its callbacks on the main looper. */
    public static StubServer startServer() {
        StubServer server = StubServer.start();
        System.setProperty("smarttv.server", server.url());
        System.setProperty("java.vm.name", "Dalvik");
        return server;
    }

    /** Idles the main looper until an activity is started (network answers arrive on OkHttp threads). */
    public static Intent nextStarted(Application app, long timeoutMs) throws InterruptedException {
        // Polls in 50 ms steps until the deadline, so a timeout of 20000 allows roughly 400
        // rounds; a null return means nothing was started in time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Taking the intent removes it from Robolectric's queue, so the next call only sees
            // later starts.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void splashChainReachesHome() throws Exception {
        // setup runs the activity through create, start and resume, which begins the chain.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted(RuntimeEnvironment.getApplication(), 20000);
        assertNotNull("the chain started no activity", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Idles the main looper until the condition holds. */
    public static boolean until(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, so work posted by network callbacks has
            // run before it is read.
            if (cond.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void restrictedCountryStopsChain() throws Exception {
        // The stub reports country XX and marks XX restricted, so Splash must show the restricted
        // text and then start nothing within a further second.
        server.setCountry("XX");
        server.setRestrictedCountry("XX", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        android.widget.TextView text = splash.findViewById(R.id.tvRestrictedMessage);
        assertTrue("no restricted text", until(() -> text.getText().length() > 0, 20000));
        assertNull(nextStarted(RuntimeEnvironment.getApplication(), 1000));
    }

    @Test
    public void forceUpdateShowsDialog() throws Exception {
        // A minimum version of 99.0.0 is expected to be above the app's own, so Splash must show
        // the dialog tagged force_update and start nothing.
        server.setMinimumVersion("99.0.0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue("no ForceUpdateDialog", until(() ->
                splash.getSupportFragmentManager().findFragmentByTag("force_update") != null, 20000));
        assertNull(nextStarted(RuntimeEnvironment.getApplication(), 1000));
    }

    @Test
    public void offlineShowsNetworkErrorDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow connectivity manager reports a disconnected Wi-Fi network as the active one
        // before Splash is built.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue("no NetworkErrorDialog", until(() ->
                splash.getSupportFragmentManager().findFragmentByTag("NetworkErrorDialog") != null, 5000));
    }

    /** A backend that can't be reached: the failed anonymous sign-in is told and Splash ends, instead of hanging. */
    @Test
    public void unreachableBackendEndsSplash() throws Exception {
        // Stopped before Splash starts, so every backend call fails.
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue("Splash hangs", until(splash::isFinishing, 20000));
        // A toast must have been shown on the way out.
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void invalidTokenEventClearsSessionAndRestartsAtSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        appprefs.AppPreferencesHelper prefs = new appprefs.AppPreferencesHelper(app);
        // A stored token that the event handler must remove.
        prefs.setUserAccessToken("stale-token");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Drains the starts made by the launch itself so the read below sees only the one caused
        // by the event.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // The assertions follow the post without idling the looper, so they pass only if the
        // subscriber clears the token and starts Splash during the post call.
        org.greenrobot.eventbus.EventBus.getDefault()
                .post(new saas.ott.smarttv.ui.login.keyclock.EventInvalidToken("test"));
        assertNull(prefs.getUserAccessToken());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing restarted", next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Stores a token set as the app stores a session. */
    public static void seedSession(com.google.gson.JsonObject t, String refreshToken) {
        // t must hold access_token and id_token; the refresh token is passed on its own so a test
        // can substitute an empty or altered one.
        saas.ott.smarttv.ui.login.keyclock.AuthStore.INSTANCE.refreshUserSession(
                t.get("access_token").getAsString(), refreshToken, t.get("id_token").getAsString());
    }

    @Test
    public void expiredTokenIsRefreshedAndReachesHome() throws Exception {
        // A lifetime of -60 seconds issues tokens already expired, and 3600 is restored so the
        // refresh hands out a valid one.
        server.setAccessTokenSeconds(-60);
        com.google.gson.JsonObject t = server.issueAnonymousTokens();
        server.setAccessTokenSeconds(3600);
        seedSession(t, t.get("refresh_token").getAsString());
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted(RuntimeEnvironment.getApplication(), 20000);
        assertNotNull("the chain started no activity", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The Expired token toast shows Splash took the refresh path instead of a fresh anonymous
        // login.
        assertTrue("not the EXPIRED branch", org.robolectric.shadows.ShadowToast.showedToast("Expired token"));
        assertTrue(!saas.ott.smarttv.ui.login.keyclock.TokenUtils.INSTANCE.isJwtTokenExpired(
                saas.ott.smarttv.ui.login.keyclock.AuthStore.INSTANCE.getAccessToken()));
    }

    /** Splash's checkTokenSetValidity wipes such a set at launch, so the chain logs in anonymously. */
    @Test
    public void expiredRefreshTokenLogsInAnonymouslyAndReachesHome() throws Exception {
        // An empty refresh token beside freshly issued access and id tokens.
        seedSession(server.issueAnonymousTokens(), "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted(RuntimeEnvironment.getApplication(), 20000);
        assertNotNull("the chain started no activity", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // A refresh token that is not expired afterwards shows a new session was stored by the
        // anonymous login.
        assertTrue(!saas.ott.smarttv.ui.login.keyclock.TokenUtils.INSTANCE.isJwtTokenExpired(
                saas.ott.smarttv.ui.login.keyclock.AuthStore.INSTANCE.getRefreshToken()));
        }

    /** MainApplication.onCreate, in the process the launcher runs in, sets the app up. */
    @Test
    public void appStartSetsUpApplication() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // Robolectric keeps static fields between tests: clear those onCreate sets and start the app again.
        java.lang.reflect.Field store = AppStore.class.getDeclaredField("instance");
        java.lang.reflect.Field db = MainApplication.class.getDeclaredField("applicationDb");
        store.setAccessible(true);
        db.setAccessible(true);
        store.set(null, null);
        db.set(null, null);
        MainApplication.setKronosClock(null);
        app.onCreate();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertSame(app, MainApplication.getInstance());
        SharedPreferences prefs = app.getSharedPreferences("APP_PREF_DEFAULT", 0);
        // The app-instance id may be written after onCreate returns, so it is awaited for up to 10
        // s.
        assertTrue("no app-instance id", until(() -> prefs.getString("key_fb_app_instance_id", null) != null, 10000));
        assertNotNull("no AppStore", store.get(null));
        // The clock must come from com.lyft.kronos, and DateUtils time must lie within a minute of
        // the system clock.
        assertTrue(MainApplication.getKronosClock().getClass().getName().startsWith("com.lyft.kronos."));
        assertTrue(Math.abs(DateUtils.getCurrentTimeMillis() - System.currentTimeMillis()) < 60000);
        assertNotNull(MainApplication.getApplicationDb());
        // DI: the activity component is built through the hand-written activity-retained builder.
        assertNotNull(new ActivityComponentManager(splash).generatedComponent());
    }

    /** Sign-in required: the chain ends on LoginActivity; content extras open Details or the Player. */
    @Test
    public void loginRequiredEndsOnLoginAndContentExtrasOpenContent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash;
        // Set before Splash is built and cleared in finally, so later tests run with sign-in not
        // required even when this part fails.
        System.setProperty("smarttv.loginRequired", "true");
        try {
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = nextStarted(app, 20000);
            assertNotNull("the chain started no activity", next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            System.clearProperty("smarttv.loginRequired");
        }
        SplashActivity.Launcher.start(splash, "vod-free-1", "", false, true, false);
        // The intent Launcher.start queued is taken off the queue and used to build a new Splash,
        // which must then open Details for the content id vod-free-1.
        Robolectric.buildActivity(SplashActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(DetailsActivity.class.getName(), nextStarted(app, 20000).getComponent().getClassName());
        // The selected channel is given the same id passed to Launcher.start, ch-news, before the
        // second launch, which must open the Player; it is reset to null after the check.
        AppStore.setSelectedChannel(new ContentItem());
        AppStore.getSelectedChannel().setBongoId("ch-news");
        SplashActivity.Launcher.start(splash, "ch-news", "", false, false, true);
        Robolectric.buildActivity(SplashActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(PlayerActivity.class.getName(), nextStarted(app, 20000).getComponent().getClassName());
        AppStore.setSelectedChannel(null);
    }

    /** Without Play Services the button downloads apk_url; a file of another package is refused. */
    @Test
    public void forceUpdateButtonDownloadsApkAndRefusesForeignFile() throws Exception {
        server.setMinimumVersion("99.0.0");
        // The download name must end in -99.0.0.apk, matching the latest version set here.
        server.setLatestVersion("99.0.0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue("no ForceUpdateDialog", until(() ->
                splash.getSupportFragmentManager().findFragmentByTag("force_update") != null, 20000));
        ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("force_update"))
                .getDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // The stub's apk belongs to another package, so after the download the app must show
        // common_error, leave no file behind and start no installer.
        assertTrue("splash not closed", until(splash::isFinishing, 20000));
        assertTrue(server.lastDownload().endsWith("-99.0.0.apk"));
        assertTrue(ShadowToast.showedToast(splash.getString(R.string.common_error)));
        assertFalse(new File(SplashActivity.apkDirectory, SplashActivity.apkFileName).exists());
        assertNull("an installer was started", nextStarted(RuntimeEnvironment.getApplication(), 500));
    }

    /** A country marked invalid blocks access: BlockAccessActivity, and no chain. */
    @Test
    public void blockedAccessLaunchesBlockAccessActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is stored before Splash is built, so the check runs at launch:
        // BlockAccessActivity within 1 s, then no further start for 3 s.
        new appprefs.AppPreferencesHelper(app).setCountryInvalid(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(BlockAccessActivity.class.getName(), nextStarted(app, 1000).getComponent().getClassName());
        assertNull(nextStarted(app, 3000));
    }

    public static class InvalidTokenCatcher {
        /**
         * volatile so the write from whichever thread EventBus delivers on is seen by the polling
         * loop in until.
         */
        volatile EventInvalidToken event;

        @Subscribe
        public void onEvent(EventInvalidToken e) {
            event = e;
        }
    }

    /** StartupService refreshes a token near expiry; a refused refresh (400) posts EventInvalidToken. */
    @Test
    public void startupServiceRefreshesTokenAndPostsInvalidTokenOn400() throws Exception {
        // A 600-second lifetime counts as near expiry for StartupService, so the first start
        // command must replace the access token.
        server.setAccessTokenSeconds(600);
        com.google.gson.JsonObject t = server.issueAnonymousTokens();
        seedSession(t, t.get("refresh_token").getAsString());
        ServiceController<StartupService> service = Robolectric.buildService(StartupService.class).create();
        service.startCommand(0, 1);
        String old = t.get("access_token").getAsString();
        assertTrue("not refreshed", until(() -> !old.equals(AuthStore.INSTANCE.getAccessToken()), 10000));
        InvalidTokenCatcher catcher = new InvalidTokenCatcher();
        EventBus.getDefault().register(catcher);
        try {
            String refresh = server.issueAnonymousTokens().get("refresh_token").getAsString();
            // Keeps everything up to the last dot of a real refresh token and replaces the final
            // segment, so the stub refuses the refresh with 400.
            seedSession(t, refresh.substring(0, refresh.lastIndexOf('.') + 1) + "forged");
            service.startCommand(0, 2);
            assertTrue("no EventInvalidToken", until(() -> catcher.event != null, 10000));
        } finally {
            // Unregistered in finally so the catcher does not receive events in later tests.
            EventBus.getDefault().unregister(catcher);
        }
    }
}
