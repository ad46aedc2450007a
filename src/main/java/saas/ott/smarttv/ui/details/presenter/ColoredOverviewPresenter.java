/*
 * Extends the full-width details overview row so that each bind gives the overview view the
 * presenter's background colour, and tints the actions background view but takes it out of the
 * layout.
 */
package saas.ott.smarttv.ui.details.presenter;

import android.view.View;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.DetailsOverviewLogoPresenter;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.RowPresenter;
public class ColoredOverviewPresenter extends FullWidthDetailsOverviewRowPresenter {
    public ColoredOverviewPresenter(Presenter basePresenter, DetailsOverviewLogoPresenter logoPresenter) {
        super(basePresenter, logoPresenter);
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder viewHolder, Object obj) {
        // The superclass bind runs first so the overview view is fully set up before its colours
        // are overridden here.
        super.onBindRowViewHolder(viewHolder, obj);
        View overviewView = ((FullWidthDetailsOverviewRowPresenter.ViewHolder) viewHolder).getOverviewView();
        overviewView.setBackgroundColor(getBackgroundColor());
        // the inner view gets the actions colour but stays hidden
        overviewView.findViewById(androidx.leanback.R.id.details_overview_actions_background).setBackgroundColor(getActionsBackgroundColor());
        // GONE hides the view and also frees its layout space. The colour set above only shows if
        // something later makes the view visible again.
        overviewView.findViewById(androidx.leanback.R.id.details_overview_actions_background).setVisibility(View.GONE);
    }
}
