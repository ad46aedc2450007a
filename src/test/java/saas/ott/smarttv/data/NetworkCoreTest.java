/*
 * Checks the app's network layer against a stub backend started fresh for each test. A session is
 * stored through AuthStore the way a login does, a page or detail request is made, and the result
 * its callback receives is captured in an AtomicReference. The answers come from other threads, so
 * await spins the main looper until the reference is set or 20 seconds pass. Success and failure
 * are told apart by the captured object's class, so each test asserts on that class and, for
 * errors, on the HTTP status.
 */
package saas.ott.smarttv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.details.data.DetailsDataSource;
import saas.ott.smarttv.data.network.ApiCallback;
import saas.ott.smarttv.data.network.CallInfo;
import saas.ott.smarttv.data.network.NetworkCallImpl;
import saas.ott.smarttv.ui.home.model.PageResponse;
import saas.ott.smarttv.ui.login.keyclock.AuthStore;
import saas.ott.smarttv.ui.login.keyclock.TokenRsp2;
import stubs.server.StubServer;

/** The network core (NetworkCallImpl, DetailsDataSource, TokenAuthenticator) against the stub backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class NetworkCoreTest {

    /**
     * Replaced by startStub and stopped by stopStub around every test, so expired tokens or
     * activated packages set in one test apply only to that test's server.
     */
    private StubServer server;

    @Before
    public void startStub() {
        server = saas.ott.smarttv.AppStartTest.startServer();
    }

    @After
    public void stopStub() {
        server.stop();
    }

    /** Stores a token set the way a login does (AuthStore), returning it. */
    private static TokenRsp2 saveSession(JsonObject tokens) {
        TokenRsp2 rsp = new Gson().fromJson(tokens, TokenRsp2.class);
        AuthStore.INSTANCE.saveUserSession(rsp.getAccessToken(), rsp.getRefreshToken(), rsp.getIdToken());
        return rsp;
    }

    /** Idles the main looper until the answer arrives (network answers come on OkHttp threads). */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // The 20000 ms deadline bounds the wait; each round idles the looper so posted callbacks
        // run, then sleeps 50 ms so the background threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // On timeout the loop falls through to this assertion, so the test fails with a message
        // instead of returning null.
        assertNotNull("no answer reached the callback", ref.get());
        return ref.get();
    }

    /** getPage2 answers: the page on success, else the CallInfo of the failure. */
    private Object page(String slug) throws InterruptedException {
        AtomicReference<Object> got = new AtomicReference<>();
        // Both callbacks write to the same reference, so whichever fires decides the result: a
        // PageResponse means success, a CallInfo means failure.
        new NetworkCallImpl().getPage2(slug, new ApiCallback<PageResponse>() {
            @Override public void onSuccess(PageResponse data, CallInfo callInfo) { got.set(data); }
            @Override public void onFailure(Throwable th, CallInfo callInfo) { got.set(callInfo); }
        });
        return await(got);
    }

    /** DetailsDataSource answers: the content on success, else the BaseErrorRes the presenter branches on. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object detail(String id) throws InterruptedException {
        AtomicReference<Object> got = new AtomicReference<>();
        // The stored access token is read when the request is built, so saveSession must run
        // before detail is called.
        new DetailsDataSource().getContentDetailsData(id, AuthStore.INSTANCE.getAccessToken())
                .subscribe(new ApiSingle.Subscriber() {
                    @Override public void onSuccess(Object response) { got.set(response); }
                    @Override public void onError(BaseErrorRes error) { got.set(error); }
                });
        return await(got);
    }

    @Test
    public void pageReachesNetworkCallImpl() throws Exception {
        saveSession(server.issueAnonymousTokens());
        Object page = page("movies");
        assertEquals(PageResponse.class, page.getClass());
    }

    @Test
    public void freeDetailReachesDetailsDataSource() throws Exception {
        saveSession(server.issueAnonymousTokens());
        Object detail = detail("vod-free-1");
        assertEquals("saas.ott.smarttv.ui.details.model.ContentDetails", detail.getClass().getName());
    }

    @Test
    public void expiredTokenIsRefreshedByTokenAuthenticator() throws Exception {
        TokenRsp2 before = saveSession(server.issueAnonymousTokens());
        // The page must still arrive after the stub expires the access tokens, and the stored
        // token must differ from the one saved first; together these show that a refresh happened
        // and the request went through.
        server.expireAccessTokens();
        Object page = page("home");
        assertEquals(PageResponse.class, page.getClass());
        assertNotNull(AuthStore.INSTANCE.getAccessToken());
        assertNotEquals(before.getAccessToken(), AuthStore.INSTANCE.getAccessToken());
    }

    @Test
    public void premiumDetailIs401ForAnonymous() throws Exception {
        saveSession(server.issueAnonymousTokens());
        Object err = detail("vod-premium-1");
        assertEquals(BaseErrorRes.class, err.getClass());
        assertEquals(401, ((BaseErrorRes) err).getStatusCode());
    }

    @Test
    public void premiumDetailIs403WithoutSubscription() throws Exception {
        // A signed-in user without a package gets 403 rather than the 401 an anonymous session
        // gets.
        saveSession(server.issueTokens("demo@example.com", "devicelogin"));
        Object err = detail("vod-premium-1");
        assertEquals(BaseErrorRes.class, err.getClass());
        assertEquals(403, ((BaseErrorRes) err).getStatusCode());
        // With the package active the same detail arrives.
        server.activatePackage("demo@example.com", "pkg-monthly");
        // The same server and session now answer the same title with its details, so the package
        // is the only thing that changed.
        assertEquals("saas.ott.smarttv.ui.details.model.ContentDetails", detail("vod-premium-1").getClass().getName());
    }
}
