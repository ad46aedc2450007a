/*
 * Builds the page fragment for each side-menu row of the leanback browse screen. It takes the menu
 * id from the row header, records it as the shared selection in SideMenuPresenter and repaints the
 * menu. It then takes one of three paths. Search opens SearchActivity and keeps the previous page.
 * Settings returns SettingFragment. Any other menu logs an analytics page event and returns a page
 * from CategoryFragmentCache. It reads MainApplication.startAtHome, which HomeActivity and
 * HomeFragment set, and clears it.
 */
package saas.ott.smarttv.ui.home.utils;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import navigation.OnPageChangeListener;
import appprefs.AppPreferencesHelper;
import analytics.AnalyticsTracker;
import app.drawer.DrawerItems;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.Row;
import saas.ott.smarttv.MainApplication;
import saas.ott.smarttv.data.AppStore;
import saas.ott.smarttv.ui.home.presenter.SideMenuPresenter;
import saas.ott.smarttv.ui.home.view.HomeFragment;
import saas.ott.smarttv.ui.home.view.settings.SettingFragment;
import saas.ott.smarttv.ui.search.view.SearchActivity;
import saas.ott.smarttv.ui.splash.model.drawer.DrawerMenu;
import saas.ott.smarttv.utils.AnalyticsUtils;
import saas.ott.smarttv.utils.CommonUtils;

public class HomePageFactory extends BrowseSupportFragment.FragmentFactory {

    private final Activity activity;
    private final AppPreferencesHelper itemCache;

    HomeFragment homeFragment;
    OnPageChangeListener presenter;
    private final Context context;
    /**
     * Holds the last non-search menu id. It starts at 1, so choosing search before any other page
     * falls back to menu 1.
     */
    private int lastMenuId = 1;

    public HomePageFactory(Context context, HomeFragment homeFragment, OnPageChangeListener presenter) {
        this.context = context;
        this.activity = homeFragment.getActivity();
        this.homeFragment = homeFragment;
        this.presenter = presenter;
        this.itemCache = new AppPreferencesHelper(context);
    }

    @Override
    public Fragment createFragment(Object row) {
        Row rowData = (Row) row;

        // Header ids are longs and are narrowed to int here.
        int menuId = Long.valueOf(rowData.getHeaderItem().getId()).intValue();

        // startAtHome is a one-shot flag. The first page built after it is set is forced to menu 1,
        // and the flag is cleared.
        if (MainApplication.startAtHome) {
            MainApplication.startAtHome = false;
            menuId = 1;
        }

        // The old selection is read before it is overwritten. updateMenuColor then gets both ids
        // and repaints every row between them.
        int previousMenuId = (int) SideMenuPresenter.selectedItemId;
        SideMenuPresenter.selectedItemId = menuId;
        homeFragment.updateMenuColor(menuId, previousMenuId);

        // The search entry opens SearchActivity and keeps the last page shown
        if (menuId == AppStore.searchMenuId) {
            AnalyticsTracker.INSTANCE.setUser(CommonUtils.buildSubscriptionInfo(), null);
            SearchActivity.start(activity);

            // Search never becomes a page. The fragment returned is the one for the last real
            // menu, and the header selection goes back to position 1.
            menuId = lastMenuId;
            homeFragment.resetToHome();
        } else {
            lastMenuId = menuId;
        }

        // This check runs after the search swap. If search was picked right after settings,
        // lastMenuId is the settings id and the settings page is rebuilt.
        if (menuId == AppStore.settingsMenuId) {
            return SettingFragment.newInstance();
        }

        // The page slug of the chosen drawer menu is used only for the analytics event below.
        DrawerMenu drawerMenu = DrawerItems.getDrawerMenu(menuId, AppStore.theme.getMenus());

        String slug = drawerMenu.getPageSlug();
        trackMenuSelection(slug);

        // Throws NullPointerException if the factory was built with a null context, before the
        // cache is asked for a page.
        Objects.requireNonNull(context);
        return CategoryFragmentCache.obtainFragment(context, menuId, presenter);
    }

    /**
     * Compares case-insensitively with the slug of the menu whose id is AppStore.homeMenuId. A
     * null slug is never home.
     */
    private boolean isHomeMenu(String slug) {
        if (slug == null) {
            return false;
        }
        return slug.equalsIgnoreCase(
            DrawerItems.getDrawerMenu(AppStore.homeMenuId, AppStore.theme.getMenus()).getPageSlug()
        );
    }

    private void trackMenuSelection(String slug) {
        if (isHomeMenu(slug)) {
            // The home page is logged under its own name with no slug. Every other menu is logged
            // as category with its slug.
            AnalyticsUtils.logPage2(activity, "page_home", null);
        } else {
            AnalyticsUtils.logPage2(activity, "category", slug);
        }
    }
}
