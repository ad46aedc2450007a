/*
 * Leanback fragment base that manages an optional title view. Title text, badge, search listener
 * and search colors are kept in fields so they can be set before or after the title view exists.
 * installTitleView inflates the themed or default layout, and setTitleView pushes the cached
 * values into that view's TitleViewAdapter and wraps the root view in a TitleHelper. The titleShow
 * flag is saved with the instance state and reapplied when the view is created and started.
 * onDestroyView drops only the view references. Adapter animation is turned off in onPause and
 * back on in onResume and onStart.
 */
package saas.ott.custom_leanback.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.leanback.R;

import androidx.leanback.widget.SearchOrbView;
import androidx.leanback.widget.TitleHelper;
import androidx.leanback.widget.TitleViewAdapter;

public class BrandedSupportFragment extends Fragment {
    /**
     * Starts visible; stored under "titleShow" so visibility survives recreation.
     */
    private boolean titleShow = true;
    private TitleHelper titleHelper;
    private View titleView;
    private TitleViewAdapter titleViewAdapter;
    private CharSequence title;
    private Drawable badgeDrawable;
    private boolean hasSearchAffordanceColors;
    private SearchOrbView.Colors
            searchAffordanceColors;
    private View.OnClickListener searchClickedListener;

    public BrandedSupportFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only view-bound objects are cleared; title, badge and listener stay cached and reach the
        // next title view through setTitleView.
        this.titleHelper = null;
        this.titleView = null;
        this.titleViewAdapter = null;
    }

    @Override
    public void onPause() {
        // The adapter is null whenever no title view is installed, so every adapter call is
        // guarded.
        if (this.titleViewAdapter != null) {
            this.titleViewAdapter.setAnimationEnabled(false);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.titleViewAdapter != null) {
            this.titleViewAdapter.setAnimationEnabled(true);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("titleShow", this.titleShow);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.titleViewAdapter != null) {
            this.showTitle(this.titleShow);
            this.titleViewAdapter.setAnimationEnabled(true);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before the helper is built, so the helper starts in the saved visibility.
            this.titleShow = savedInstanceState.getBoolean("titleShow");
        }

        // A title view installed during onCreateView has no root ViewGroup yet, so its helper is
        // created here instead of in setTitleView.
        if (this.titleView != null && view instanceof ViewGroup) {
            this.titleHelper = new TitleHelper((ViewGroup)view, this.titleView);
            this.titleHelper.showTitle(this.titleShow);
        }

    }

    TitleHelper getTitleHelper() {
        return this.titleHelper;
    }

    public View getTitleView() {
        return this.titleView;
    }

    public TitleViewAdapter getTitleViewAdapter() {
        return this.titleViewAdapter;
    }

    public void installTitleView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View titleView = this.inflateTitleView(inflater, parent, savedInstanceState);
        if (titleView != null) {
            parent.addView(titleView);
            // The fragment keeps the inner browse_title_group view, not the inflated root; it must
            // implement TitleViewAdapter.Provider, or the cast in setTitleView throws
            // ClassCastException.
            this.setTitleView(titleView.findViewById(R.id.browse_title_group));
        }
        else {
            this.setTitleView((View)null);
        }

    }

    public View inflateTitleView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        TypedValue typedValue = new TypedValue();
        int layoutResourceId;
        // A theme's browseTitleViewLayout attribute overrides the default lb_browse_title layout.
        if (parent.getContext().getTheme().resolveAttribute(R.attr.browseTitleViewLayout, typedValue, true)) {
            layoutResourceId = typedValue.resourceId;
        }
        else {
            layoutResourceId = R.layout.lb_browse_title;
        }

        // Not attached here; installTitleView adds the view to the parent itself.
        return inflater.inflate(layoutResourceId, parent, false);
    }

    public void setBadgeDrawable(Drawable drawable) {
        // Reference comparison: passing the same drawable again does nothing.
        if (this.badgeDrawable != drawable) {
            this.badgeDrawable = drawable;
            if (this.titleViewAdapter != null) {
                this.titleViewAdapter.setBadgeDrawable(drawable);
            }

        }
    }

    public void setOnSearchClickedListener(View.OnClickListener listener) {
        this.searchClickedListener = listener;
        if (this.titleViewAdapter != null) {
            this.titleViewAdapter.setOnSearchClickedListener(listener);
        }

    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (this.titleViewAdapter != null) {
            this.titleViewAdapter.setTitle(title);
        }

    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
        if (this.titleView == null) {
            this.titleViewAdapter = null;
            this.titleHelper = null;
        }
        else {
            // Precondition: titleView implements TitleViewAdapter.Provider.
            this.titleViewAdapter = ((TitleViewAdapter.Provider)titleView).getTitleViewAdapter();
            this.titleViewAdapter.setTitle(this.title);
            this.titleViewAdapter.setBadgeDrawable(this.badgeDrawable);
            if (this.hasSearchAffordanceColors) {
                this.titleViewAdapter.setSearchAffordanceColors(this.searchAffordanceColors);
            }

            if (this.searchClickedListener != null) {
                // Goes through the setter so the cached listener also reaches the new adapter.
                this.setOnSearchClickedListener(this.searchClickedListener);
            }

            // getView() is null before onCreateView returns; onViewCreated then builds the helper.
            if (this.getView() instanceof ViewGroup) {
                this.titleHelper = new TitleHelper((ViewGroup)this.getView(), this.titleView);
            }
        }

    }

    public void updateComponentsVisibility(int flags) {
        if (this.titleViewAdapter != null) {
            this.titleViewAdapter.updateComponentsVisibility(flags);
        }
        // The title is shown after any visibility update, even when no adapter exists.
        this.showTitle(true);

    }

    public void showTitle(boolean show) {
        // Does nothing when the value is unchanged; with no helper yet, the flag is still stored
        // and applied later in onViewCreated.
        if (show != this.titleShow) {
            this.titleShow = show;
            if (this.titleHelper != null) {
                this.titleHelper.showTitle(show);
            }

        }
    }


}
