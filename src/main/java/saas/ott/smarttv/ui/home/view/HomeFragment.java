/*
 * Builds the leanback browse screen and its side menu. Each drawer menu becomes a PageRow, whose
 * page HomePageFactory creates and whose header SideMenuPresenter draws. All menu open and close
 * transitions go through onHeadersTransition. It stores the state in SideMenuPresenter.showTitles,
 * pads the header list by screen resolution and rebinds every row. onPageChange finds a row by
 * slug and selects it 500 ms later. onViewCreated sets MainApplication.startAtHome, then runs
 * setupUi, then setupAdapter, then registers the factory.
 */
package saas.ott.smarttv.ui.home.view;

import navigation.OnPageChangeListener;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import menu.MenuHeaderItem;
import app.drawer.DrawerItems;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.PresenterSelector;
import saas.ott.smarttv.MainApplication;
import saas.ott.smarttv.R;
import saas.ott.smarttv.data.AppStore;
import saas.ott.smarttv.ui.home.presenter.SideMenuPresenter;
import saas.ott.smarttv.ui.home.utils.HomePageFactory;
import saas.ott.smarttv.utils.CommonUtils;
import saas.ott.smarttv.utils.DebugLog;

public class HomeFragment extends BrowseSupportFragment implements OnPageChangeListener {

    private ArrayObjectAdapter rowsAdapter;

    private void setupUi() {
        // 1 is BrowseSupportFragment.HEADERS_ENABLED, so the menu is shown and can be opened and
        // closed.
        setHeadersState(1);
        setHeadersTransitionOnBackEnabled(true);
        setBadgeDrawable(getActivity().getResources().getDrawable(R.drawable.default_background));
        showTitle(false);
        setHeaderPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                return new SideMenuPresenter();
            }
        });
        // Leanback's own transitions (focus moving between the menu and the rows, back from the
        // rows) don't call startHeadersTransition; every transition, the app's too, comes here.
        setBrowseTransitionListener(new BrowseTransitionListener() {
            @Override
            public void onHeadersTransitionStart(boolean withHeaders) {
                onHeadersTransition(withHeaders);
            }
        });

        // onViewCreated sets the flag just before this runs, so position 1 is selected. That
        // matches the page the factory forces first.
        if (MainApplication.startAtHome) {
            getHeadersSupportFragment().setSelectedPosition(1, true);
        }
    }

    private void loadMenuItems() {
        // Rows are added only to an empty adapter, so a second call cannot duplicate the menu.
        if (rowsAdapter.size() <= 0) {
            ArrayList<MenuHeaderItem> drawerItems =
                DrawerItems.buildDrawerItems(requireContext(), AppStore.theme.getMenus());

            // A null list leaves the adapter empty, and no pages can be selected.
            if (drawerItems != null) {
                for (MenuHeaderItem drawerMenu : drawerItems) {
                    PageRow listRow = new PageRow(drawerMenu);
                    rowsAdapter.add(listRow);
                }
            }
        }
    }

    public static HomeFragment newInstance(String data) {
        Bundle args = new Bundle();
        args.putString("id", data);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Refreshes the range between the old and new selection so both repaint. A menuId of 0 does
     * nothing, and a previous id of 0 counts as 1. For example, going from 5 to 2 refreshes rows 2
     * to 5.
     */
    public void updateMenuColor(int menuId, int previousMenuId) {
        if (rowsAdapter != null && menuId != 0) {
            int minId = 1;

            if (previousMenuId != 0) {
                minId = previousMenuId;
            }

            if (menuId < minId) {
                // Example: from 5 to 2, minId is 5, so the range starts at 2 and counts 5 - 2 + 1
                // = 4 rows.
                rowsAdapter.notifyItemRangeChanged(menuId, minId - menuId + 1, "UPDATE_MENU_COLOR");
            } else {
                rowsAdapter.notifyItemRangeChanged(minId, menuId - minId + 1, "UPDATE_MENU_COLOR");
            }
        }
    }

    public void selectPageDelayed(int page) {
        // new Handler() binds to the calling thread's looper, so the caller must be on a looper
        // thread such as the main thread.
        new Handler().postDelayed(() -> navigateToPage(page), 500);
    }

    private void navigateToPage(final int page) {
        // The header is selected, the menu is closed, and then a back press is sent through the
        // main fragment's activity.
        getHeadersSupportFragment().setSelectedPosition(page, true);
        startHeadersTransition(false);
        getMainFragment().requireActivity().onBackPressed();
    }

    public void resetToHome() {
        getHeadersSupportFragment().setSelectedPosition(1, true);
    }

    private void setupAdapter() {
        // The rows hold PageRows; each page comes from the factory registered in onViewCreated.
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(rowsAdapter);

        loadMenuItems();

        // The entrance transition is delayed 500 ms on the main thread, after the adapter is
        // filled.
        new Handler().postDelayed(this::startEntranceTransition, 500);
    }

    @Override
    public void onPageChange(String canonicalSlug) {
        List<PageRow> items = new ArrayList<>();
        // The rows are copied into a plain list before they are scanned. Each row's header item is
        // cast to MenuHeaderItem, which holds for every row that loadMenuItems adds.
        items.addAll(rowsAdapter.unmodifiableList());

        for (int i = 0; i < items.size(); i++) {
            MenuHeaderItem data = (MenuHeaderItem) items.get(i).getHeaderItem();
            DebugLog.logDebug("HomeFragment", "" + data.getSlug());

            // The first slug that matches, ignoring case, wins. Its index i is also its header
            // position: a match at index 3 selects header 3 after 500 ms.
            if (data.getSlug().compareToIgnoreCase(canonicalSlug) == 0) {
                selectPageDelayed(i);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        View mainView = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout browseFrame = (FrameLayout) mainView.findViewById(R.id.browse_frame);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) browseFrame.getLayoutParams();
        Resources rsrcs = inflater.getContext().getResources();

        // The frame's top margin becomes 92 dp in pixels minus the default rows margin. For
        // example, with 138 px for 92 dp and a default of 200 px, the margin is -62 px, which
        // moves the rows up.
        int closedTopMar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92,
            rsrcs.getDisplayMetrics());
        int openedTopMar = rsrcs.getDimensionPixelSize(R.dimen.lb_browse_rows_margin_top);

        layoutParams.topMargin = -openedTopMar + closedTopMar;
        browseFrame.setLayoutParams(layoutParams);

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header list background is set again on every resume.
        getHeadersSupportFragment().getVerticalGridView().setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lb_background));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set before setupUi, which reads it to select position 1.
        MainApplication.startAtHome = true;
        setupUi();
        setupAdapter();

        // Pages for PageRow rows come from HomePageFactory. This fragment is passed twice: once as
        // the host to update and once as the page-change listener.
        getMainFragmentRegistry()
            .registerFragment(PageRow.class,
                new HomePageFactory(getContext(), this, this));
    }

    private void onHeadersTransition(boolean withHeaders) {
        SideMenuPresenter.showTitles = withHeaders;
        VerticalGridView gridView = getHeadersSupportFragment().getVerticalGridView();

        // 2 is BaseGridView.WINDOW_ALIGN_HIGH_EDGE.
        gridView.setWindowAlignment(2);

        if (withHeaders) {
            // Padding is in raw pixels. It is 30 when the menu is open, and when it is closed it
            // is 270 at 1280x720, 850 at 3840x2160 and 420 otherwise.
            gridView.setPadding(30, 0, 0, 0);
        } else {
            if ("1280x720".equalsIgnoreCase(CommonUtils.getScreenResolution(getActivity()))) {
                gridView.setPadding(270, 0, 0, 0);
            } else if ("3840x2160".equalsIgnoreCase(CommonUtils.getScreenResolution(getActivity()))) {
                gridView.setPadding(850, 0, 0, 0);
            } else {
                gridView.setPadding(420, 0, 0, 0);
            }
        }
        // SideMenuPresenter reads showTitles only on bind.
        rowsAdapter.notifyArrayItemRangeChanged(0, rowsAdapter.size());
    }
}
