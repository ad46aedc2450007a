package saas.ott.smarttv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import saas.ott.smarttv.ui.home.view.HomeActivity;
import saas.ott.smarttv.ui.splash.view.SplashActivity;
import stubs.server.StubServer;

/** Issue 4 job 2: the launcher's chain, against the stub backend, ends on Home (anonymous login). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class AppStartTest {

    private StubServer server;

    @Before
    public void startStub() {
        server = StubServer.start();
        System.setProperty("smarttv.server", server.url());
        // As on a device: Retrofit then delivers its callbacks on the main looper.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @After
    public void stopStub() {
        server.stop();
    }

    /** Idles the main looper until an activity is started (network answers arrive on OkHttp threads). */
    public static Intent nextStarted(Application app, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void splashChainReachesHome() throws Exception {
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
            if (cond.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void restrictedCountryStopsChain() throws Exception {
        server.setCountry("XX");
        server.setRestrictedCountry("XX", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        android.widget.TextView text = splash.findViewById(R.id.tvRestrictedMessage);
        assertTrue("no restricted text", until(() -> text.getText().length() > 0, 20000));
        assertNull(nextStarted(RuntimeEnvironment.getApplication(), 1000));
    }

    @Test
    public void forceUpdateShowsDialog() throws Exception {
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
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue("no NetworkErrorDialog", until(() ->
                splash.getSupportFragmentManager().findFragmentByTag("NetworkErrorDialog") != null, 5000));
    }

    @Test
    public void invalidTokenEventClearsSessionAndRestartsAtSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        appprefs.AppPreferencesHelper prefs = new appprefs.AppPreferencesHelper(app);
        prefs.setUserAccessToken("stale-token");
        Robolectric.buildActivity(SplashActivity.class).setup();
        while (shadowOf(app).getNextStartedActivity() != null) { }
        org.greenrobot.eventbus.EventBus.getDefault()
                .post(new saas.ott.smarttv.ui.login.keyclock.EventInvalidToken("test"));
        assertNull(prefs.getUserAccessToken());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing restarted", next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Stores a token set as the app stores a session. */
    public static void seedSession(com.google.gson.JsonObject t, String refreshToken) {
        saas.ott.smarttv.ui.login.keyclock.AuthStore.INSTANCE.refreshUserSession(
                t.get("access_token").getAsString(), refreshToken, t.get("id_token").getAsString());
    }

    @Test
    public void expiredTokenIsRefreshedAndReachesHome() throws Exception {
        server.setAccessTokenSeconds(-60);
        com.google.gson.JsonObject t = server.issueAnonymousTokens();
        server.setAccessTokenSeconds(3600);
        seedSession(t, t.get("refresh_token").getAsString());
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted(RuntimeEnvironment.getApplication(), 20000);
        assertNotNull("the chain started no activity", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("not the EXPIRED branch", org.robolectric.shadows.ShadowToast.showedToast("Expired token"));
        assertTrue(!saas.ott.smarttv.ui.login.keyclock.TokenUtils.INSTANCE.isJwtTokenExpired(
                saas.ott.smarttv.ui.login.keyclock.AuthStore.INSTANCE.getAccessToken()));
    }

    /** Splash's checkTokenSetValidity wipes such a set at launch, so the chain logs in anonymously. */
    @Test
    public void expiredRefreshTokenLogsInAnonymouslyAndReachesHome() throws Exception {
        seedSession(server.issueAnonymousTokens(), "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted(RuntimeEnvironment.getApplication(), 20000);
        assertNotNull("the chain started no activity", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!saas.ott.smarttv.ui.login.keyclock.TokenUtils.INSTANCE.isJwtTokenExpired(
                saas.ott.smarttv.ui.login.keyclock.AuthStore.INSTANCE.getRefreshToken()));
    }
}
