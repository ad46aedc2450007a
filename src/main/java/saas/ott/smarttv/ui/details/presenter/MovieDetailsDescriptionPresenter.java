/*
 * Renders a ContentDetails item into the expanded landscape details layout through a
 * DetailsViewHolder. The holder gets the expanded flag given at construction and loads the
 * landscape image as its poster. Items of any other type are ignored.
 */
package saas.ott.smarttv.ui.details.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;
import saas.ott.smarttv.R;
import saas.ott.smarttv.ui.details.model.ContentDetails;
import saas.ott.smarttv.ui.details.view.DetailsViewHolder;
import saas.ott.smarttv.utils.DebugLog;
import saas.ott.smarttv.utils.ImageUrls;

public class MovieDetailsDescriptionPresenter extends Presenter {
  private final boolean expanded;
  /**
   * Holds the view from the latest onCreateViewHolder call, so with several holders getRootView
   * returns only the newest. It is null before the first creation.
   */
  private View rootView;

  public MovieDetailsDescriptionPresenter(boolean expanded) {
    this.expanded = expanded;
  }

  public View getRootView() {
    return rootView;
  }

  @Override
  public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
    if (item instanceof ContentDetails) {
      ContentDetails contentDetails = (ContentDetails) item;
      DebugLog.logDebug("MovieDetailsDescription", "onBindViewHolder: ContentDetails");

      DetailsViewHolder holder = (DetailsViewHolder) viewHolder;
      // The expanded flag is fixed per presenter, so every item it binds uses the same mode.
      holder.bind(contentDetails, expanded);
      String url = ImageUrls.getImageLandscape(contentDetails.getImages());
      holder.loadPoster(url);
    }
  }

  @Override
  public void onUnbindViewHolder(Presenter.ViewHolder vh) {}

  @Override
  public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
    rootView =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.content_details_expanded_landscape, parent, false);
    return new DetailsViewHolder(rootView);
  }
}
