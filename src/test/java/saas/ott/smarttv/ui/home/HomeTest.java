/*
 * Starts Home the way the app does, by building Splash and then the HomeActivity intent it fires.
 * The tests inspect the side menu, the page fragment it shows, and the leanback rows in that page.
 * Helpers map row names to adapters and move focus to cards through SelectItemViewHolderTask, so
 * clicks land on real bound views, and each click returns the intent started next instead of
 * launching it. Pages, rows and images load asynchronously, so most checks poll with until. Each
 * test gets its own stub, and Home is shut down after it unless the test has already done so.
 */
package saas.ott.smarttv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static saas.ott.smarttv.AppStartTest.startServer;
import static saas.ott.smarttv.AppStartTest.nextStarted;
import static saas.ott.smarttv.AppStartTest.until;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.PageRow;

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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import saas.ott.smarttv.R;
import saas.ott.smarttv.StartApp;
import saas.ott.smarttv.ui.home.model.ContentItem;
import saas.ott.smarttv.ui.home.view.HomeActivity;
import saas.ott.smarttv.ui.home.view.HomeFragment;
import saas.ott.smarttv.ui.home.view.category.CategoryFragment;
import saas.ott.smarttv.ui.splash.view.SplashActivity;
import stubs.server.StubServer;

/** Home from the app's start against the stub: menu, pages, rows, card routes, content selector. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class HomeTest {

    private StubServer server;
    /**
     * Set by startHome; a test that destroys Home itself sets it back to null so stopStub skips
     * it.
     */
    private ActivityController<HomeActivity> home;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startStub() {
        server = startServer();
    }

    @After
    public void stopStub() {
        // Pause, stop and destroy run in order, as leaving the screen would.
        if (home != null) home.pause().stop().destroy();
        server.stop();
    }

    /** Splash -> Home as Splash starts it; returns once the first page has its rows. */
    private HomeActivity startHome() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted(app, 20000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        // At least five rows marks the first page as loaded; the home page reaches six once its
        // lazily filled row arrives.
        assertTrue("no rows on the first page", until(() -> page() != null && page().getAdapter().size() >= 5, 15000));
        return home.get();
    }

    private HomeFragment menu() {
        // Home adds the browse fragment under this tag; the menu and the page it shows are both
        // reached through it.
        return (HomeFragment) home.get().getSupportFragmentManager().findFragmentByTag("BrowseHomeFragment");
    }

    private RowsSupportFragment page() {
        // The main fragment can be something else, such as settings, or nothing yet; page() then
        // returns null and callers keep polling.
        return menu().getMainFragment() instanceof RowsSupportFragment ? (RowsSupportFragment) menu().getMainFragment() : null;
    }

    /** Moves the menu to this row as DPAD does and waits for its page. */
    private RowsSupportFragment open(int menuRow, int rows) throws Exception {
        // The fragment shown before the move is kept so the wait below ends on the new page, not
        // on the old one that already has enough rows.
        Object before = menu().getMainFragment();
        menu().setSelectedPosition(menuRow, false);
        assertTrue("page " + menuRow + " not shown", until(() -> menu().getMainFragment() != before
                && page() != null && page().getAdapter().size() >= rows, 15000));
        return page();
    }

    private List<String> rowNames() {
        List<String> names = new ArrayList<>();
        ObjectAdapter rows = page().getAdapter();
        for (int i = 0; i < rows.size(); i++) names.add(((ListRow) rows.get(i)).getHeaderItem().getName());
        return names;
    }

    private ObjectAdapter row(String name) {
        // indexOf returns -1 for a missing name, which makes get throw, so a row has to be there
        // before it is looked up.
        return ((ListRow) page().getAdapter().get(rowNames().indexOf(name))).getAdapter();
    }

    private List<String> ids(ObjectAdapter items) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) ids.add(((ContentItem) items.get(i)).getId());
        return ids;
    }

    /** Focuses a card as DPAD does and returns its view. */
    private View card(String rowName, int index) throws Exception {
        int r = rowNames().indexOf(rowName);
        // SelectItemViewHolderTask selects the card at index inside row r, scrolling it into view
        // as DPAD focus would, before the lookup below.
        page().setSelectedPosition(r, false, new ListRowPresenter.SelectItemViewHolderTask(index));
        View[] v = new View[1];
        assertTrue("no card " + rowName + "/" + index, until(() -> {
            ListRowPresenter.ViewHolder vh = (ListRowPresenter.ViewHolder) page().getRowViewHolder(r);
            androidx.recyclerview.widget.RecyclerView.ViewHolder c =
                    vh == null ? null : vh.getGridView().findViewHolderForAdapterPosition(index);
            v[0] = c == null ? null : ((androidx.leanback.widget.ItemBridgeAdapter.ViewHolder) c).getViewHolder().view;
            return v[0] != null;
        }, 5000));
        return v[0];
    }

    private Intent click(String rowName, int index) throws Exception {
        card(rowName, index).performClick();
        // Returns whatever the card started; the caller checks for null when nothing started in
        // time.
        return nextStarted(app, 10000);
    }

    private static void save(android.app.Activity a, String step) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        // All screenshots share target/screens, prefixed home- so they sort apart from the details
        // ones.
        StartApp.save(a, new File(dir, "home-" + step + ".png"));
    }

    /** Search (id 0), the menus without "discover", settings last; the selected row is marked. */
    @Test
    public void sideMenuFromStart() throws Exception {
        HomeActivity a = startHome();
        save(a, "1-home");
        ObjectAdapter rows = menu().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            PageRow r = (PageRow) rows.get(i);
            // Each header id has to equal its position; 0 is search.
            assertEquals(i, r.getHeaderItem().getId());
            titles.add(r.getHeaderItem().getName());
        }
        assertEquals(List.of("Search", "Home", "Movies", "Series", "Live TV", "Settings"), titles);
        // icons by drawable name, or by URL through Glide (Live TV); the selected page (Home) is marked
        assertTrue(until(() -> menuItem(5) != null && icon(4).getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 10000));
        // The Home icon, resolved from a drawable name, is a rectangle shape.
        assertEquals(android.graphics.drawable.GradientDrawable.RECTANGLE,
                ((android.graphics.drawable.GradientDrawable) icon(1).getDrawable()).getShape());
        assertMarked(1);
    }

    private View menuItem(int i) {
        androidx.recyclerview.widget.RecyclerView.ViewHolder h =
                menu().getHeadersSupportFragment().getVerticalGridView().findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    private android.widget.ImageView icon(int i) {
        return menuItem(i).findViewById(R.id.child_category_icon);
    }

    /** The selected row shows the mark, the other rows on screen don't. */
    private void assertMarked(int selected) throws Exception {
        // Waits until both the selected row and the last row are bound; rows still off screen are
        // skipped rather than failed.
        assertTrue(until(() -> menuItem(selected) != null && menuItem(5) != null, 5000));
        for (int i = 0; i < 6; i++) {
            if (menuItem(i) == null) continue;
            // Unmarked rows are INVISIBLE, not GONE, so the check is for that exact value.
            assertEquals("menu row " + i, i == selected ? View.VISIBLE : View.INVISIBLE,
                    menuItem(i).findViewById(R.id.view_current_menu_indication).getVisibility());
        }
    }

    /** Each menu row opens its page; search starts SearchActivity and keeps the page; settings. */
    @Test
    public void pageRoutingThroughTheMenu() throws Exception {
        HomeActivity a = startHome();
        String[] pages = {"2-movies", "3-series", "4-live-tv"};
        List<Object> seen = new ArrayList<>();
        seen.add(page());
        // The row each of pages 2 to 4 must show, used to tell that the page's rows have arrived
        // before the screenshot.
        String[] rowsOf = {"Drama", "Latest Episodes", "Channels"};
        for (int i = 2; i <= 4; i++) {
            assertTrue(open(i, 1) instanceof CategoryFragment);
            // Each menu row has to give a new fragment, not one already seen earlier in the loop.
            assertFalse("a cached page came back", seen.contains(page()));
            seen.add(page());
            String rowName = rowsOf[i - 2];
            assertTrue(until(() -> rowNames().contains(rowName), 5000));
            save(a, pages[i - 2]);
            assertMarked(i);
        }
        menu().setSelectedPosition(5, false);
        assertTrue(until(() -> menu().getMainFragment() instanceof saas.ott.smarttv.ui.home.view.settings.SettingFragment, 10000));
        // Search starts an activity instead of replacing the page; the page shown before stays, so
        // page() becomes non-null again.
        menu().setSelectedPosition(0, false);
        Intent search = nextStarted(app, 10000);
        assertEquals(saas.ott.smarttv.ui.search.view.SearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(until(() -> page() != null, 5000));
        open(2, 1);
        // Back on Movies, the instance seen first (index 1) returns, so pages are reused across
        // menu moves while Home lives.
        assertEquals(seen.get(1), page());
    }

    /** The home page's rows from the stub: banner, rails, placeholders replaced, lazy widget filled; a recreated Home keeps its page. */
    @Test
    public void categoryPageRows() throws Exception {
        startHome();
        assertTrue(until(() -> rowNames().contains("Live Now"), 10000));
        // The banner row has an empty name; its cards are drawn by PosterPresenter.
        assertEquals(List.of("", "Continue Watching", "New Movies", "Series", "Live Now", "Coming Soon"), rowNames());
        assertEquals(List.of("vod-premium-1", "prog-1", "vod-free-1"), ids(row("")));
        assertTrue(((ListRow) page().getAdapter().get(0)).getAdapter().getPresenter(null)
                instanceof saas.ott.smarttv.ui.home.presenter.PosterPresenter);
        // Continue Watching is filled after the page from the placeholder answer, so it is polled.
        assertTrue(until(() -> List.of("vod-free-2", "vod-free-3", "ep-1-1").equals(ids(row("Continue Watching"))), 10000));
        assertEquals(List.of("ch-news", "ch-sports"), ids(row("Live Now")));
        // the next page shows the spinner until its rows come
        List<androidx.fragment.app.Fragment> spun = new ArrayList<>();
        // The listener is registered before Movies is opened so the spinner's view creation is
        // seen; false keeps it to this manager, ignoring nested ones.
        home.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(androidx.fragment.app.FragmentManager fm, androidx.fragment.app.Fragment f,
                                                      View v, android.os.Bundle b) {
                        if (f instanceof saas.ott.smarttv.ui.home.view.category.SpinnerFragment) spun.add(f);
                    }
                }, false);
        open(2, 2);
        // Exactly one spinner for one page load.
        assertEquals(1, spun.size());
        // Either in the middle of removal or already removed counts as gone.
        assertTrue(until(() -> spun.get(0).isRemoving() || !spun.get(0).isAdded(), 5000));
        assertNull(home.get().getSupportFragmentManager().findFragmentById(R.id.spinner));
        // recreated, as on a configuration change, Home restores the page it shows, rows and all
        home.recreate();
        assertTrue("no page after recreation", until(() -> page() instanceof CategoryFragment && page().getAdapter().size() >= 2, 15000));
    }

    private static void assertStarted(Class<?> cls, Intent intent) {
        assertNotNull("nothing started, wanted " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /** On Home: banner focus sets the background; content, program and channel cards open their screens. */
    @Test
    public void cardRoutesOnHome() throws Exception {
        HomeActivity a = startHome();
        androidx.leanback.app.BackgroundManager bg = androidx.leanback.app.BackgroundManager.getInstance(a);
        // a card in a rail shows the default background (after the first banner's load, if one is pending)
        until(() -> !(bg.getDrawable() instanceof android.graphics.drawable.GradientDrawable), 3000);
        card("New Movies", 1);
        // A GradientDrawable is the default background, and focusing a rail card keeps it.
        assertTrue(bg.getDrawable() instanceof android.graphics.drawable.GradientDrawable);
        // Focusing banner card 1 loads its image as the background, replacing the gradient.
        card("", 1);
        assertTrue("no banner background", until(() -> bg.getDrawable() != null
                && !(bg.getDrawable() instanceof android.graphics.drawable.GradientDrawable), 10000));
        Intent details = click("", 0);
        assertStarted(saas.ott.smarttv.ui.details.view.DetailsActivity.class, details);
        // The banner card passes the system id under BONGO_ID, while a rail card passes the
        // content id under CONTENT_ID.
        assertEquals("SYS-VOD-101", details.getStringExtra("BONGO_ID"));
        assertEquals("vod-free-1", click("New Movies", 0).getStringExtra("CONTENT_ID"));
        // a program asks for its watch history, then opens its details at the first episode
        Intent program = click("Series", 0);
        assertStarted(saas.ott.smarttv.ui.details.view.DetailsActivity.class, program);
        assertEquals("ep-1-1", program.getStringExtra("BONGO_ID"));
        // Live Now may arrive late, so the test waits for it before clicking.
        assertTrue(until(() -> rowNames().contains("Live Now"), 10000));
        Intent channel = click("Live Now", 0);
        assertStarted(saas.ott.smarttv.ui.player.view.PlayerActivity.class, channel);
        // A channel card goes straight to the player with CHANNEL as its type, skipping details.
        assertEquals(saas.ott.smarttv.data.base.ContentType.CHANNEL, channel.getSerializableExtra("CONTENT_TYPE"));
    }

    /** On Live TV: a sport banner opens details, a web page banner the notice dialog. */
    @Test
    public void bannerRoutesOnLiveTv() throws Exception {
        HomeActivity a = startHome();
        // Live TV is menu row 4; the wait needs at least two rows.
        open(4, 2);
        Intent sport = click("", 0);
        assertStarted(saas.ott.smarttv.ui.details.view.DetailsActivity.class, sport);
        assertEquals("sport-final", sport.getStringExtra("CONTENT_ID"));
        card("", 1).performClick();
        assertTrue("no notice", until(() -> a.getSupportFragmentManager().findFragmentByTag("XDialog") != null, 5000));
        // A 200 bound is enough to show that the web page banner started no activity and only
        // opened the dialog.
        assertNull(nextStarted(app, 200));
    }

    /** Grouped page rules: unsupported widgets dropped, lazy widget filled, placeholders replaced, "see all" at 20. */
    @Test
    public void pageRules() throws Exception {
        // The added titles bring New Movies up to the size at which the see all card is appended.
        server.addMovies(14);
        startHome();
        // placeholders of the personalized row are replaced by the page's placeholderApi answer
        assertTrue(until(() -> !"PERSONALIZED_PLACEHOLDER".equals(((ContentItem) row("Continue Watching").get(0)).getType()), 10000));
        for (ContentItem c : itemsOf(row("Continue Watching"))) assertFalse("PERSONALIZED_PLACEHOLDER".equals(c.getType()));
        assertEquals(3, row("Continue Watching").size());
        // 20 movies get the "see all" card (id -1, the widget's slug), 17 don't
        ObjectAdapter movies = row("New Movies");
        // 21 is 20 titles plus the see all card appended last, at index 20.
        assertEquals(21, movies.size());
        ContentItem seeAll = (ContentItem) movies.get(20);
        assertEquals("-1", seeAll.getId());
        // The slug is the one ContentSelectorActivity.start gets in contentSelector, together with
        // id -1.
        assertEquals("new-movies", seeAll.getSlug());
        open(2, 3);
        assertTrue(until(() -> rowNames().contains("Family"), 10000));
        assertEquals(List.of("Drama", "Family", "Premium"), rowNames());
        // 17 cards, all titles: below 20 no see all card is appended.
        assertEquals(17, row("Drama").size());
        assertEquals(List.of("vod-free-3", "vod-tvod-1"), ids(row("Family")));
    }

    private static List<ContentItem> itemsOf(ObjectAdapter a) {
        List<ContentItem> out = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) out.add((ContentItem) a.get(i));
        return out;
    }

    /** Error path: a page answered 401 shows the page-401 toast. */
    @Test
    public void pageUnauthorizedShowsToast() throws Exception {
        startHome();
        // a session that can't be refreshed any more: its access token is refused
        saas.ott.smarttv.AppStartTest.seedSession(server.issueAnonymousTokens(), "");
        server.expireAccessTokens();
        // Selecting Movies sends a new page request with the expired token.
        menu().setSelectedPosition(2, false);
        String msg = app.getString(R.string.error_ott_page_401);
        assertTrue("no 401 toast", until(() -> org.robolectric.shadows.ShadowToast.showedToast(msg), 10000));
    }

    private androidx.leanback.app.VerticalGridSupportFragment selector(Intent intent) {
        // Builds and sets up the selector from the intent and returns its grid fragment; the
        // activity is reached through the fragment when needed.
        return (androidx.leanback.app.VerticalGridSupportFragment) Robolectric.buildActivity(
                saas.ott.smarttv.ui.content_selector.view.ContentSelectorActivity.class, intent).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.content_selector_grid);
    }

    /** Job 5: "see all" opens the selector grid, paged by 20; a personalized selector; offline shows the error. */
    @Test
    public void contentSelector() throws Exception {
        server.addMovies(18);
        HomeActivity a = startHome();
        // The selector later counts 24 titles, so index 24 in the rail is the card after them, the
        // see all card.
        Intent seeAll = click("New Movies", 24);
        assertStarted(saas.ott.smarttv.ui.content_selector.view.ContentSelectorActivity.class, seeAll);
        androidx.leanback.app.VerticalGridSupportFragment grid = selector(seeAll);
        assertTrue("no first page", until(() -> grid.getAdapter().size() == 20, 10000));
        save(grid.requireActivity(), "5-see-all");
        // Selecting the last item of the first page (19) makes the grid load the next page; a
        // total of 24 means the second page held 4.
        grid.setSelectedPosition(19);
        assertTrue("no second page", until(() -> grid.getAdapter().size() == 24, 10000));
        androidx.leanback.widget.VerticalGridView cards = grid.requireView().findViewById(androidx.leanback.R.id.browse_grid);
        assertTrue(until(() -> cards.findViewHolderForAdapterPosition(19) != null, 5000));
        ((androidx.leanback.widget.ItemBridgeAdapter.ViewHolder) cards.findViewHolderForAdapterPosition(19)).getViewHolder().view.performClick();
        Intent details = nextStarted(app, 5000);
        assertStarted(saas.ott.smarttv.ui.details.view.DetailsActivity.class, details);
        // Position 19 holds vod-extra-14 in the stub's order.
        assertEquals("vod-extra-14", details.getStringExtra("CONTENT_ID"));
        // a personalized selector gets its items from the placeholder api
        saas.ott.smarttv.ui.content_selector.view.ContentSelectorActivity.start(a, null, "-1", "continue-watching");
        androidx.leanback.app.VerticalGridSupportFragment personal = selector(nextStarted(app, 1000));
        assertTrue(until(() -> personal.getAdapter().size() == 3, 10000));
        assertEquals(List.of("vod-free-2", "vod-free-3", "ep-1-1"), ids(personal.getAdapter()));
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the selector loads nothing: the grid stays empty and the
        // no-connection toast shows.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        saas.ott.smarttv.ui.content_selector.view.ContentSelectorActivity.start(a, null, "-1", "new-movies");
        assertEquals(0, selector(nextStarted(app, 1000)).getAdapter().size());
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(app.getString(R.string.error_no_internet_connection)));
    }

    /** No kids-mode or discontinuation dialog here; onDestroy drops the page cache. */
    @Test
    public void homeDialogsAndPageCache() throws Exception {
        HomeActivity a = startHome();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("restrict_int_users"));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("discontinue_app"));
        Object first = page();
        home.pause().stop().destroy();
        // Clearing the field keeps stopStub from destroying Home a second time.
        home = null;
        // After destroy, obtainFragment for page 1 has to build a new fragment rather than return
        // the one shown; clear then drops the one just built.
        assertFalse(first == saas.ott.smarttv.ui.home.utils.CategoryFragmentCache.obtainFragment(app, 1, s -> { }));
        saas.ott.smarttv.ui.home.utils.CategoryFragmentCache.clear();
    }

    /** By keys: the open menu shows its titles, the closed one its mark; back in the rows opens the menu, back in it ends Home. */
    @Test
    public void menuTitlesFollowTheMenuByKeys() throws Exception {
        HomeActivity a = startHome();
        // a TV is not in touch mode: leaving it gives the window its first focus, as the view root does there
        a.getWindow().getDecorView().requestFocusFromTouch();
        // Right from the menu moves focus into the rows and collapses the headers; the collapsed
        // menu shows no titles but keeps the mark.
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
        assertTrue(until(() -> !menu().isShowingHeaders() && titles().isEmpty(), 5000));
        assertMarked(1);
        save(a, "menu-rows");
        key(a, KeyEvent.KEYCODE_DPAD_LEFT, View.FOCUS_LEFT);
        List<String> all = List.of("Search", "Home", "Movies", "Series", "Live TV", "Settings");
        assertTrue(until(() -> menu().isShowingHeaders() && all.equals(titles()), 5000));
        // While the menu is open the mark is hidden, even on the selected row.
        assertEquals(View.INVISIBLE, menuItem(1).findViewById(R.id.view_current_menu_indication).getVisibility());
        save(a, "menu-open");
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
        assertTrue(until(() -> !menu().isShowingHeaders() && titles().isEmpty(), 5000));
        // Back in the rows opens the menu instead of leaving, so the activity stays and the
        // process is not killed.
        key(a, KeyEvent.KEYCODE_BACK, 0);
        assertTrue(until(() -> menu().isShowingHeaders() && all.equals(titles()), 5000));
        assertFalse(a.isFinishing());
        assertFalse(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
        // A second back, with the menu open, finishes Home.
        key(a, KeyEvent.KEYCODE_BACK, 0);
        assertTrue(a.isFinishing());
    }

    private List<String> titles() {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            android.widget.TextView t = menuItem(i) == null ? null : menuItem(i).findViewById(R.id.child_category_title);
            if (t != null && t.getVisibility() == View.VISIBLE) shown.add(t.getText().toString());
        }
        return shown;
    }

    /** A key as the view root passes it: to the window, then, if nothing took it, a focus move in its direction. */
    private static void key(HomeActivity a, int code, int direction) throws Exception {
        // Down and up are both sent, and the key counts as handled if either was.
        boolean handled = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        handled |= a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // Only an unhandled key with a direction becomes a focus move from the focused view; back
        // passes 0, so it never moves focus.
        if (!handled && direction != 0) {
            View next = a.getWindow().getDecorView().findFocus().focusSearch(direction);
            if (next != null) next.requestFocus(direction);
        }
        // A condition that is never true makes until wait out its full bound, giving focus changes
        // and transitions time to run; the result is ignored.
        until(() -> false, 300);
    }
}
