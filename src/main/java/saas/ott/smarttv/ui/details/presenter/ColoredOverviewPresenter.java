package saas.ott.smarttv.ui.details.presenter;

import android.view.View;

import saas.ott.custom_leanback.widget.BasePresenter;
import saas.ott.custom_leanback.widget.OverviewLogoPresenter;
import saas.ott.custom_leanback.widget.OverviewRowPresenter;
import saas.ott.custom_leanback.widget.PresenterSelection;

/**
 * Recolours the overview panel after the base presenter has bound it, using the background and
 * actions colours this presenter holds.
 */
public class ColoredOverviewPresenter extends OverviewRowPresenter {
    public ColoredOverviewPresenter(BasePresenter basePresenter, OverviewLogoPresenter logoPresenter) {
        super(basePresenter, logoPresenter);
    }

    @Override
    protected void onBindRowViewHolder(PresenterSelection.PresenterHolder viewHolder, Object obj) {
        // Base binding runs first, so the colours set below win over anything it applies.
        super.onBindRowViewHolder(viewHolder, obj);
        View overviewView = ((OverviewRowPresenter.OverviewViewHolder) viewHolder).getOverviewView();
        overviewView.setBackgroundColor(getBackgroundColor());
        // the inner view gets the actions colour but stays hidden
        overviewView.findViewById(2131427705).setBackgroundColor(getActionsBackgroundColor());
        overviewView.findViewById(2131427705).setVisibility(View.GONE);
    }
}
