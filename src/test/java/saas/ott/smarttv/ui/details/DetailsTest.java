/*
 * Exercises the details screen against a stub backend. Titles are opened either through a direct
 * DetailsActivity.startWithItem call or by clicking a real card on Home after Splash. Each test
 * then waits for the overview to bind before it checks labels, rows and the next started intent.
 * Sessions are stored through AuthStore, and watch positions, watch-list entries and packages are
 * set on the stub over HTTP or through its own methods. Each test therefore arranges server state
 * first and opens the screen second. Static caches for category pages and subscriptions outlive a
 * test, so stopStub clears them.
 */
package saas.ott.smarttv.ui.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static saas.ott.smarttv.AppStartTest.startServer;
import static saas.ott.smarttv.AppStartTest.nextStarted;
import static saas.ott.smarttv.AppStartTest.until;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import saas.ott.smarttv.R;
import saas.ott.smarttv.StartApp;
import saas.ott.smarttv.data.base.ContentType;
import saas.ott.smarttv.ui.details.view.DetailsActivity;
import saas.ott.smarttv.ui.details.view.DetailsFragment;
import saas.ott.smarttv.ui.home.model.ContentItem;
import saas.ott.smarttv.ui.login.keyclock.AuthStore;
import saas.ott.smarttv.ui.login.view.LoginActivity;
import saas.ott.smarttv.ui.multipart_vod.view.MultipartVodActivity;
import saas.ott.smarttv.ui.player.view.PlayerActivity;
import saas.ott.smarttv.ui.subscription.repo.SubsRepoImpl;
import saas.ott.smarttv.ui.subscription.utils.SubscriptionUtils;
import stubs.server.StubServer;

/** Details page, gating, play/continue, watch list, series and TVOD validity against the stub. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class DetailsTest {
    /**
     * The one catalogue user of every signed-in case; the same id goes to activatePackage, so
     * packages are granted to the session under test.
     */
    private static final String DEMO = "demo@example.com";
    private StubServer server;
    private Application app;
    /**
     * Set only by homeCard and kept so stopStub can destroy Home; stays null in tests that open
     * details directly.
     */
    private org.robolectric.android.controller.ActivityController<saas.ott.smarttv.ui.home.view.HomeActivity> home;
    /**
     * Controller of the details screen last opened by open or detailsPageShowsRows; tests drive
     * its lifecycle through it with pause/resume and recreate.
     */
    private org.robolectric.android.controller.ActivityController<DetailsActivity> ctl;

    @Before
    public void startStub() {
        server = startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopStub() {
        server.stop();
        // Home's onDestroy drops the cached category pages (static), as leaving the app does
        if (home != null) home.destroy();
        // Subscriptions loaded by fetchSubscriptions sit in a static holder; clearing them keeps a
        // later test from starting with a running subscription.
        SubscriptionUtils.clearSubscriptions();
    }

    /** Signs the catalogue user in as the login screen stores a session. */
    private String login(String user) {
        JsonObject t = server.issueTokens(user, "smarttv");
        // All three tokens go to AuthStore. The access token is returned so that call and watched
        // act on the stub as the same user.
        AuthStore.INSTANCE.saveUserSession(t.get("access_token").getAsString(),
                t.get("refresh_token").getAsString(), t.get("id_token").getAsString());
        return t.get("access_token").getAsString();
    }

    /** Opens the title's details as Home's card click does (DetailsActivity.startWithItem). */
    private DetailsActivity open(String id, String systemId, String type) throws Exception {
        // The JSON holds only id, systemId and contentType, joined without escaping, so the ids
        // passed in must not contain quotes.
        ContentItem item = new Gson().fromJson("{\"id\":\"" + id + "\",\"systemId\":\"" + systemId
                + "\",\"contentType\":\"" + type + "\"}", ContentItem.class);
        // startWithItem only needs some Activity to start from. The shadow application records the
        // intent it fires instead of launching it, so the intent is read back and built
        // explicitly.
        DetailsActivity.startWithItem(Robolectric.setupActivity(android.app.Activity.class), item, "new-movies");
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), i.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the screen has already
        // asked for its content when this returns.
        ctl = Robolectric.buildActivity(DetailsActivity.class, i).setup();
        return ctl.get();
    }

    private static DetailsFragment fragment(DetailsActivity a) {
        return (DetailsFragment) a.getSupportFragmentManager().findFragmentByTag("DetailsFragment");
    }

    /** Waits for the overview row to be bound (title shown). */
    private static TextView overview(DetailsActivity a) throws Exception {
        // A non-empty title is the sign that the detail answer arrived and the overview row bound;
        // the later text assertions rely on it.
        assertTrue("no overview", until(() -> {
            TextView t = a.findViewById(R.id.tv_movie_title);
            return t != null && t.getText().length() > 0;
        }, 20000));
        return a.findViewById(R.id.tv_movie_title);
    }

    private static String text(DetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** HTTP status of a stub call made with the user's token. */
    private int call(String method, String path, String token) throws Exception {
        // url() is joined to "api/" with no separator, so it has to end in a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "api/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        // Only the status is returned, for example 200 or 404 from the watch-list lookup; the body
        // is never read.
        return c.getResponseCode();
    }

    /** Reports a watch position as the player does. */
    private void watched(String token, String systemId, int at, int total) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "api/watchtime/api/v2/contents").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        // The body is built by hand as {contentId, duration, totalDuration}. For example, 90 of
        // 180 for SYS-EP-012 later shows as progress 50 on that episode's card.
        c.getOutputStream().write(("{\"contentId\":\"" + systemId + "\",\"duration\":" + at + ",\"totalDuration\":" + total + "}").getBytes());
        assertEquals(200, c.getResponseCode());
    }

    /** Loads the user's subscriptions as the start chain does. */
    private static void fetchSubscriptions() throws Exception {
        // A null callback is passed; the wait below watches the static holder instead, which turns
        // non-null once the answer is stored.
        new SubsRepoImpl().fetchSubscriptions(null);
        assertTrue(until(() -> SubscriptionUtils.INSTANCE.getAllSubscriptions() != null, 10000));
    }

    /** From the start: Splash -> Home, the card of a title in a Home row -> its details intent. */
    private Intent homeCard(String id) throws Exception {
        // an earlier test's Home, never destroyed, would leave its pages in this static cache
        saas.ott.smarttv.ui.home.utils.CategoryFragmentCache.clear();
        Robolectric.buildActivity(saas.ott.smarttv.ui.splash.view.SplashActivity.class).setup();
        // Splash picks the next screen itself, so the test reads the intent it started rather than
        // building Home directly, and Home gets whatever extras Splash set.
        Intent homeIntent = nextStarted(app, 20000);
        assertEquals(saas.ott.smarttv.ui.home.view.HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        // Kept in the field so stopStub can destroy Home after the test.
        home = Robolectric.buildActivity(saas.ott.smarttv.ui.home.view.HomeActivity.class, homeIntent).setup();
        androidx.fragment.app.FragmentActivity h = home.get();
        // One-element arrays let the lambda hand out the fragment and row index it finds, since a
        // lambda can only capture effectively final locals.
        androidx.leanback.app.RowsSupportFragment[] rows = {null};
        int[] at = {-1};
        // Searches every fragment, nested ones included, for a RowsSupportFragment with a row
        // holding the id. Rows load asynchronously, so the search is retried until it matches or
        // the bound runs out.
        assertTrue("no Home row with " + id, until(() -> {
            for (androidx.fragment.app.Fragment f : all(h.getSupportFragmentManager())) {
                if (!(f instanceof androidx.leanback.app.RowsSupportFragment) || ((androidx.leanback.app.RowsSupportFragment) f).getAdapter() == null) continue;
                androidx.leanback.widget.ObjectAdapter ad = ((androidx.leanback.app.RowsSupportFragment) f).getAdapter();
                // Row 0 is skipped, so a title counts only when it appears in a later row.
                for (int r = 1; r < ad.size(); r++) {
                    if (!(ad.get(r) instanceof androidx.leanback.widget.ListRow)) continue;
                    androidx.leanback.widget.ObjectAdapter items = ((androidx.leanback.widget.ListRow) ad.get(r)).getAdapter();
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) instanceof ContentItem && id.equals(((ContentItem) items.get(i)).getId())) {
                            rows[0] = (androidx.leanback.app.RowsSupportFragment) f;
                            at[0] = r;
                            return true;
                        }
                    }
                }
            }
            return false;
        }, 20000));
        // Selecting the row makes leanback bind its view holder; only then do its card views exist
        // to click.
        rows[0].setSelectedPosition(at[0]);
        assertTrue(until(() -> rows[0].getRowViewHolder(at[0]) != null, 5000));
        androidx.leanback.widget.HorizontalGridView grid = ((androidx.leanback.widget.ListRowPresenter.ViewHolder) rows[0].getRowViewHolder(at[0])).getGridView();
        assertTrue(until(() -> grid.getChildCount() > 0, 5000));
        // Only the laid-out children are visited, so the card has to be among those bound; every
        // child whose item has the id is clicked.
        for (int c = 0; c < grid.getChildCount(); c++) {
            androidx.leanback.widget.ItemBridgeAdapter.ViewHolder vh =
                    (androidx.leanback.widget.ItemBridgeAdapter.ViewHolder) grid.getChildViewHolder(grid.getChildAt(c));
            if (id.equals(((ContentItem) vh.getItem()).getId())) vh.getViewHolder().view.performClick();
        }
        // The card click starts DetailsActivity. The intent is returned rather than launched, so
        // each test builds the screen from it.
        Intent details = nextStarted(app, 10000);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        return details;
    }

    /**
     * Lists fragments depth-first. Child managers are entered only for added fragments, because
     * getChildFragmentManager throws on a fragment that is not attached.
     */
    private static List<androidx.fragment.app.Fragment> all(androidx.fragment.app.FragmentManager fm) {
        List<androidx.fragment.app.Fragment> out = new ArrayList<>();
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            out.add(f);
            if (f.isAdded()) out.addAll(all(f.getChildFragmentManager()));
        }
        return out;
    }

    /** Home's card -> details: overview (title, meta, synopsis, cast), more like this; a row card opens its title. */
    @Test
    public void detailsPageShowsRows() throws Exception {
        // Opening through Home's real card checks the intent Home builds, not one put together by
        // the test.
        ctl = Robolectric.buildActivity(DetailsActivity.class, homeCard("vod-free-1")).setup();
        DetailsActivity a = ctl.get();
        assertEquals("Morning River", overview(a).getText().toString());
        assertEquals("A ferryman's last season on a wide river.", text(a, R.id.movie_info_paragraph));
        assertTrue(text(a, R.id.tv_starring_cast).contains("Rina Akter"));
        assertTrue(text(a, R.id.part_director_cast).contains("Tanvir Hasan"));
        assertEquals(a.getString(R.string.free), text(a, R.id.tv_movie_label));
        assertEquals(a.getString(R.string.play), text(a, R.id.tv_action_1));
        // Two rows: the overview and one row of cards below it.
        assertEquals(2, fragment(a).getAdapter().size());
        // The result is ignored; the wait only gives the poster time to load before the first
        // screenshot.
        until(() -> ((android.widget.ImageView) a.findViewById(R.id.details_animated_poster)).getDrawable() != null, 3000);
        new File("target/screens").mkdirs();
        // the poster's cross-fade starts at its first draw: draw, let it run, draw again
        StartApp.save(a, new File("target/screens/details-1-details.png"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Same file as the first save: the image taken after one second of looper time replaces
        // the first.
        StartApp.save(a, new File("target/screens/details-1-details.png"));
        // down to "more like this" (same category): the first card is City Lights
        fragment(a).setSelectedPosition(1);
        // item_image exists only once the card row below has bound at least one card.
        assertTrue("no cards", until(() -> a.findViewById(R.id.item_image) != null, 10000));
        StartApp.save(a, new File("target/screens/details-2-more-like-this.png"));
        ((View) a.findViewById(R.id.item_image).getParent().getParent()).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        // The extra names a different title from the one on screen, so the click opened new
        // details rather than reusing this screen.
        assertEquals("SYS-VOD-002", next.getStringExtra("BONGO_ID"));
        // recreated (a configuration change), the screen holds one details page
        DetailsActivity again = ctl.recreate().get();
        // Counting DetailsFragment instances shows that recreation reused the restored fragment
        // instead of adding a second one on top.
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DetailsFragment).count());
    }

    @Test
    public void gatedContentSendsToLogin() throws Exception {
        // 401 (anonymous, premium title): toast and login
        DetailsActivity a = open("vod-premium-1", "SYS-VOD-101", "VOD_SINGLE");
        // The screen routes by itself once the detail answer arrives, so the test only waits for
        // the next started intent.
        Intent next = nextStarted(app, 20000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast(a.getString(R.string.MovieItemUnAuthorizedUserText)));
        assertTrue(a.isFinishing());
        // Without the extra, login opens plainly; the signed-in 403 case below is the only one
        // where it is set.
        assertFalse(next.hasExtra("block_page_showing"));
        // 403 with a session the app does not count as logged in: plain login
        saas.ott.smarttv.AppStartTest.seedSession(server.issueTokens(DEMO, "smarttv"), "");
        a = open("vod-premium-1", "SYS-VOD-101", "VOD_SINGLE");
        next = nextStarted(app, 20000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("block_page_showing"));
        assertTrue(a.isFinishing());
        // 403 logged in: the coupon screen
        login(DEMO);
        a = open("vod-premium-1", "SYS-VOD-101", "VOD_SINGLE");
        next = nextStarted(app, 20000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // block_page_showing set to true is what marks the coupon route.
        assertTrue(next.getBooleanExtra("block_page_showing", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void playAndContinueWatching() throws Exception {
        String token = login(DEMO);
        // A partial position is reported before opening, so the first action is labelled continue
        // watching rather than play.
        watched(token, "SYS-VOD-001", 42, 180);
        DetailsActivity a = open("vod-free-1", "SYS-VOD-001", "VOD_SINGLE");
        overview(a);
        assertEquals(a.getString(R.string.continue_watching), text(a, R.id.tv_action_1));
        a.findViewById(R.id.tv_action_1).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ContentType.CONTENT, next.getSerializableExtra(PlayerActivity.KEY_CONTENT_TYPE));
        // The player gets the system id under KEY_BONGO_ID and CONTENT as its type for a single
        // title.
        assertEquals("SYS-VOD-001", next.getStringExtra("KEY_BONGO_ID"));
        // back from the player with no position left: relabelled on resume
        saas.ott.smarttv.data.AppStore.lastSyncTime = 0L;
        ctl.pause().resume();
        // After the pause/resume cycle with lastSyncTime reset, the action label must read play
        // again.
        assertEquals(a.getString(R.string.play), text(a, R.id.tv_action_1));
    }

    /** Add, then (with a running subscription, the code's condition for loading the state) reopen and remove. */
    @Test
    public void watchListAddAndRemove() throws Exception {
        String token = login(DEMO);
        DetailsActivity a = open("vod-free-1", "SYS-VOD-001", "VOD_SINGLE");
        overview(a);
        TextView button = a.findViewById(R.id.btn_watchlist);
        // The label changes once the add answer arrives; the GET with the same token then confirms
        // that the stub stored the entry (200), and at the end that it removed it (404).
        button.performClick();
        assertTrue(until(() -> button.getText().toString().equals(a.getString(R.string.added_to_watchlist)), 10000));
        assertEquals(200, call("GET", "user-pref/api/v1/watchList?contentId=vod-free-1", token));
        server.activatePackage(DEMO, "pkg-monthly");
        fetchSubscriptions();
        // b is a fresh screen, so its added label can only come from state loaded from the server,
        // not from the click made on a.
        DetailsActivity b = open("vod-free-1", "SYS-VOD-001", "VOD_SINGLE");
        overview(b);
        TextView loaded = b.findViewById(R.id.btn_watchlist);
        assertTrue(until(() -> loaded.getText().toString().equals(b.getString(R.string.added_to_watchlist)), 10000));
        loaded.performClick();
        assertTrue(until(() -> loaded.getText().toString().equals(b.getString(R.string.add_to_watchlist)), 10000));
        assertEquals(404, call("GET", "user-pref/api/v1/watchList?contentId=vod-free-1", token));
    }

    @Test
    public void seriesSeasonsAndEpisodes() throws Exception {
        // One episode gets a position of 90 of 180 before Home is opened, so its card on the
        // season screen later shows progress 50.
        watched(login(DEMO), "SYS-EP-012", 90, 180);
        // Home's series card opens the program's first episode
        Intent first = homeCard("prog-1");
        // A program card opens details at its first episode, so BONGO_ID holds an episode id, not
        // the program id.
        assertEquals("ep-1-1", first.getStringExtra("BONGO_ID"));
        DetailsActivity a = Robolectric.buildActivity(DetailsActivity.class, first).setup().get();
        overview(a);
        View multipart = a.findViewById(R.id.multipart_btn);
        assertEquals(View.VISIBLE, multipart.getVisibility());
        // an episode plays as EPISODE
        a.findViewById(R.id.tv_action_1).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        // Episodes go to the player with EPISODE, where single titles use CONTENT.
        assertEquals(ContentType.EPISODE, play.getSerializableExtra(PlayerActivity.KEY_CONTENT_TYPE));
        // the episodes row (after this one) opens the next episode's details
        assertEquals(3, fragment(a).getAdapter().size());
        fragment(a).setSelectedPosition(2);
        assertTrue(until(() -> fragment(a).getRowsSupportFragment().getRowViewHolder(2) != null, 5000));
        androidx.leanback.widget.ListRowPresenter.ViewHolder row = (androidx.leanback.widget.ListRowPresenter.ViewHolder)
                fragment(a).getRowsSupportFragment().getRowViewHolder(2);
        assertTrue(until(() -> row.getGridView().getChildCount() > 0, 5000));
        ((androidx.leanback.widget.ItemBridgeAdapter.ViewHolder) row.getGridView().getChildViewHolder(
                row.getGridView().getChildAt(0))).getViewHolder().view.performClick();
        // The first card in that row is the next episode, reported under its system id.
        assertEquals("SYS-EP-012", shadowOf(app).getNextStartedActivity().getStringExtra("BONGO_ID"));
        multipart.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MultipartVodActivity.class.getName(), next.getComponent().getClassName());
        MultipartVodActivity m = Robolectric.buildActivity(MultipartVodActivity.class, next).setup().get();
        androidx.recyclerview.widget.RecyclerView seasons = m.findViewById(R.id.bottom_recycler);
        androidx.recyclerview.widget.RecyclerView episodes = m.findViewById(R.id.top_recycler);
        // The child counts are the laid-out cards: two seasons, and three episodes of the season
        // shown first.
        assertTrue("no seasons", until(() -> seasons.getChildCount() == 2 && episodes.getChildCount() == 3, 10000));
        // progress from the bulk watch time
        assertEquals(50, ((android.widget.ProgressBar) episodes.getChildAt(1).findViewById(R.id.pb_content_watched)).getProgress());
        new File("target/screens").mkdirs();
        StartApp.save(m, new File("target/screens/details-3-series.png"));
        // another season
        seasons.getChildAt(1).findViewById(R.id.ly_content).performClick();
        assertTrue("season 2 not loaded", until(() -> episodes.getChildCount() == 2
                && "Tea Garden Tales S2 E1".contentEquals(((TextView) episodes.getChildAt(0).findViewById(R.id.tvEpisodeTitle)).getText()), 10000));
        assertEquals("2 Episodes", ((TextView) seasons.getChildAt(1).findViewById(R.id.tvTotalEpisodes)).getText().toString());
        StartApp.save(m, new File("target/screens/details-4-season2.png"));
        // an episode plays
        episodes.getChildAt(1).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ContentType.EPISODE, next.getSerializableExtra(PlayerActivity.KEY_CONTENT_TYPE));
        assertEquals("SYS-EP-022", next.getStringExtra("KEY_BONGO_ID"));
        assertTrue(m.isFinishing());
    }

    @Test
    public void tvodValidityText() throws Exception {
        login(DEMO);
        // The package is activated, its store entry loaded into PackageUtils, and the
        // subscriptions fetched, and the test waits for each before the title is opened.
        server.activatePackage(DEMO, "pkg-ppv-festival");
        saas.ott.smarttv.ui.subscription.utils.PackageUtils.fetchStorePackItems2();
        assertTrue(until(() -> saas.ott.smarttv.ui.subscription.utils.PackageUtils.getPackageItem("pkg-ppv-festival") != null, 10000));
        fetchSubscriptions();
        DetailsActivity a = open("vod-tvod-1", "SYS-VOD-201", "VOD_SINGLE");
        overview(a);
        TextView valid = a.findViewById(R.id.tv_valid_until);
        assertEquals(View.VISIBLE, valid.getVisibility());
        // The exact text follows from the rental terms of the package served by the stub.
        assertEquals("2 days left: rented for 2 days, 2 days to watch after the first play", valid.getText().toString());
    }
}
