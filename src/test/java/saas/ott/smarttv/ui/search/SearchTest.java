/*
 * Robolectric tests for the search screen and the privacy policy page, each run against a fresh
 * stub server started in startStub and stopped in stopStub. Search is reached either from a plain
 * host activity through SearchActivity.start or from the full Splash, Home and search-row path.
 * Queries go into SearchFragment, and the tests poll until its results adapter holds the expected
 * row. Result cards are then found by walking the window's view tree and clicked, and each test
 * checks the intent that was started, its extras and the content source recorded in SessionMemory.
 * Screenshots go to target/screens.
 */
package saas.ott.smarttv.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static saas.ott.smarttv.AppStartTest.startServer;
import static saas.ott.smarttv.AppStartTest.until;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import saas.ott.smarttv.R;
import saas.ott.smarttv.StartApp;
import saas.ott.smarttv.data.SessionMemory;
import saas.ott.smarttv.data.base.ContentType;
import saas.ott.smarttv.ui.details.view.DetailsActivity;
import saas.ott.smarttv.ui.home.model.ContentItem;
import saas.ott.smarttv.ui.player.view.PlayerActivity;
import saas.ott.smarttv.ui.privacy_policy.view.PrivacyPolicyActivity;
import saas.ott.smarttv.ui.search.view.SearchActivity;
import saas.ott.smarttv.ui.search.view.SearchFragment;
import saas.ott.smarttv.utils.AppConstants;
import stubs.server.StubServer;

/** Search (results, no match, click routes) and the privacy policy page against the stub. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class SearchTest {
    /**
     * Set per test by startServer in startStub and stopped in stopStub, so no test sees another's
     * stub state.
     */
    private StubServer server;
    private Application app;
    /**
     * Assigned only by searchFromHome, so stopStub destroys a Home only for tests that went
     * through it.
     */
    private org.robolectric.android.controller.ActivityController<saas.ott.smarttv.ui.home.view.HomeActivity> home;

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
    }

    /** Opens search as Home's search row does (SearchActivity.start). */
    private SearchActivity openSearch() {
        // The plain activity only serves as the caller. The intent SearchActivity.start produces
        // is taken from the shadow application's started queue and built with Robolectric, so the
        // test holds the real activity.
        SearchActivity.start(Robolectric.setupActivity(Activity.class));
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, i).setup().get();
    }

    /** From the start: Splash -> Home, then Home's search menu row (HomePageFactory starts SearchActivity). */
    private SearchActivity searchFromHome() throws Exception {
        // an earlier test's Home, never destroyed, would leave its pages in this static cache
        saas.ott.smarttv.ui.home.utils.CategoryFragmentCache.clear();
        // Splash runs its startup and starts Home. nextStarted waits up to 20 s for that intent,
        // and HomeActivity is built from it.
        Robolectric.buildActivity(saas.ott.smarttv.ui.splash.view.SplashActivity.class).setup();
        Intent homeIntent = saas.ott.smarttv.AppStartTest.nextStarted(app, 20000);
        home = Robolectric.buildActivity(saas.ott.smarttv.ui.home.view.HomeActivity.class, homeIntent).setup();
        androidx.fragment.app.FragmentActivity h = home.get();
        // Single-element arrays let the polling lambda record the row index and fragment, because
        // captured locals must be effectively final.
        int[] at = {-1};
        androidx.leanback.app.BrowseSupportFragment[] browse = {null};
        // Polls until a BrowseSupportFragment with an adapter holds a Row whose header id equals
        // AppStore.searchMenuId. If several rows match, at keeps the last index, and browse keeps
        // the last fragment that had an adapter.
        assertTrue("no search row", until(() -> {
            for (androidx.fragment.app.Fragment f : h.getSupportFragmentManager().getFragments()) {
                if (!(f instanceof androidx.leanback.app.BrowseSupportFragment) || ((androidx.leanback.app.BrowseSupportFragment) f).getAdapter() == null) continue;
                browse[0] = (androidx.leanback.app.BrowseSupportFragment) f;
                for (int i = 0; i < browse[0].getAdapter().size(); i++) {
                    Object row = browse[0].getAdapter().get(i);
                    if (row instanceof androidx.leanback.widget.Row && ((androidx.leanback.widget.Row) row).getHeaderItem() != null
                            && ((androidx.leanback.widget.Row) row).getHeaderItem().getId() == saas.ott.smarttv.data.AppStore.searchMenuId) at[0] = i;
                }
            }
            return at[0] >= 0;
        }, 20000));
        // Empties the started-activity queue so the intent read next is the one that selecting the
        // search row starts.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // Selecting the row's position is what starts SearchActivity, so no click is needed.
        browse[0].setSelectedPosition(at[0]);
        Intent i = saas.ott.smarttv.AppStartTest.nextStarted(app, 5000);
        assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, i).setup().get();
    }

    private static SearchFragment fragment(SearchActivity a) {
        return (SearchFragment) a.getSupportFragmentManager().findFragmentById(R.id.search_fragment);
    }

    /** The result cards on screen. */
    private static List<View> cards(Activity a) {
        List<View> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        // A card is counted through its ivImage child and recorded as that image's parent. A card
        // layout without ivImage is not found.
        if (v.getId() == R.id.ivImage) out.add((View) v.getParent());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static boolean rowOf(SearchActivity a, int n) {
        // True only when there is exactly one row and it holds n items. With n = 0, as for "zzzz",
        // an empty row is expected, not a missing row.
        return fragment(a).getResultsAdapter().size() == 1
                && ((androidx.leanback.widget.ListRow) fragment(a).getResultsAdapter().get(0)).getAdapter().size() == n;
    }

    /** Types a query and waits for its row of n results. */
    private static void search(SearchActivity a, String q, int n) throws Exception {
        fragment(a).setSearchQuery(q, true);
        // Waits on the adapter, not the views. Callers wait separately for cards to be laid out.
        assertTrue("no row of " + n + " for " + q, until(() -> rowOf(a, n), 10000));
    }

    @Test
    public void searchShowsResultsAndOpensDetails() throws Exception {
        SearchActivity a = searchFromHome();
        // on open: the empty query lists everything
        assertTrue("no results on open", until(() -> cards(a).size() > 1, 10000));
        search(a, "river", 1);
        assertTrue("no card", until(() -> cards(a).size() == 1, 5000));
        new File("target/screens").mkdirs();
        StartApp.save(a, new File("target/screens/search-1-search-results.png"));
        // The intent is read straight after the click, so starting DetailsActivity has to happen
        // synchronously in the click handler.
        cards(a).get(0).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        // The single "river" hit carries system id SYS-VOD-001, passed as BONGO_ID.
        assertEquals("SYS-VOD-001", next.getStringExtra("BONGO_ID"));
        assertTrue(next.getBooleanExtra("KEY_IS_FROM_SEARCH", false));
        // A click after a typed query records the search-result tag. clickRoutes checks that the
        // open listing records the suggestion tag instead.
        assertEquals(AppConstants.searchResultTag, SessionMemory.getContentSource());
        DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, next).setup().get();
        // Details loads its data asynchronously, so this polls up to 20 s for the title "Morning
        // River".
        assertTrue("no details", until(() -> {
            TextView t = d.findViewById(R.id.tv_movie_title);
            return t != null && "Morning River".contentEquals(t.getText());
        }, 20000));
        StartApp.save(d, new File("target/screens/search-2-details.png"));
    }

    /** No match: an empty row, no cards; a failed request: a toast, the row stays. */
    @Test
    public void noMatchShowsNoCardsAndErrorsAToast() throws Exception {
        SearchActivity a = openSearch();
        assertTrue(until(() -> cards(a).size() > 1, 10000));
        search(a, "zzzz", 0);
        // Runs pending main-looper work so the view tree reflects the empty row before cards are
        // counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, cards(a).size());
        // Points the app's server property at a loopback address the test expects to fail, so the
        // next query errors.
        System.setProperty("smarttv.server", "http://127.0.0.1:9/");
        fragment(a).setSearchQuery("river", true);
        assertTrue("no error toast", until(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null, 10000));
        // After the failed request the earlier empty row is still the only row.
        assertTrue(rowOf(a, 0));
    }

    /** title -> details, program -> its first episode's details, channel -> player as CHANNEL, blocked -> notice. */
    @Test
    public void clickRoutes() throws Exception {
        SearchActivity a = openSearch();
        // a suggestion (the empty query's list): a plain title opens its details
        assertTrue(until(() -> cards(a).size() > 1, 10000));
        // The first card of the open listing is the plain title SYS-VOD-001.
        cards(a).get(0).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SYS-VOD-001", next.getStringExtra("BONGO_ID"));
        assertEquals(AppConstants.searchSuggestionTag, SessionMemory.getContentSource());
        // a program opens its first episode
        search(a, "tales", 6);
        assertTrue(until(() -> cards(a).size() > 0, 5000));
        cards(a).get(0).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ep-1-1", next.getStringExtra("BONGO_ID"));
        assertEquals("ep-1-1", next.getStringExtra("CONTENT_ID"));
        assertEquals(AppConstants.searchResultTag, SessionMemory.getContentSource());
        // channel
        search(a, "news", 1);
        assertTrue(until(() -> cards(a).size() == 1, 5000));
        cards(a).get(0).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        // A channel goes straight to the player, typed CHANNEL, with its system id under
        // KEY_BONGO_ID.
        assertEquals(ContentType.CHANNEL, next.getSerializableExtra(PlayerActivity.KEY_CONTENT_TYPE));
        assertEquals("SYS-CH-001", next.getStringExtra("KEY_BONGO_ID"));
        // blocked (a web page): only the notice
        List<ContentItem> web = new ArrayList<>();
        // A WEB_PAGE item is built with Gson and passed to showSearchResultNew directly, so this
        // case needs no stub data.
        web.add(new Gson().fromJson("{\"id\":\"web-1\",\"systemId\":\"SYS-WEB-1\",\"contentType\":\"WEB_PAGE\",\"title\":\"Web\"}", ContentItem.class));
        fragment(a).showSearchResultNew(web);
        assertTrue(until(() -> cards(a).size() == 1, 5000));
        // Empties the queue so the assertNull below sees only what this click starts.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        cards(a).get(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The blocked-content notice is a dialog fragment tagged XDialog.
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("XDialog"));
    }

    @Test
    public void privacyPolicyShowsServerText() throws Exception {
        // as the OTP login's privacy button starts it
        PrivacyPolicyActivity p = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                new Intent(app, PrivacyPolicyActivity.class)).setup().get();
        TextView text = p.findViewById(R.id.policyTextView);
        // The policy text comes from the stub, so this polls until its known sentence arrives. The
        // next line checks that the text starts with the heading.
        assertTrue("no policy", until(() -> text.getText().toString().contains("This test service keeps only what it needs"), 10000));
        assertTrue(text.getText().toString().startsWith("Privacy Policy"));
        new File("target/screens").mkdirs();
        StartApp.save(p, new File("target/screens/search-3-privacy.png"));
    }
}
