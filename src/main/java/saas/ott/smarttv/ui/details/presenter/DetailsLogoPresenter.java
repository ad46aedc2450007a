/*
 * Supplies the logo area of a full-width details row with a custom layout that holds an image and
 * a details text. onCreateViewHolder inflates that layout into a LogoViewHolder. onBindViewHolder
 * fills it from the DetailsOverviewRow's drawable and, for ContentDetails items, from the VOD
 * details text. It then tells the parent row presenter that the logo is bound.
 */
package saas.ott.smarttv.ui.details.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.DetailsOverviewLogoPresenter;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import saas.ott.smarttv.R;
import saas.ott.smarttv.ui.details.model.ContentDetails;

public class DetailsLogoPresenter extends DetailsOverviewLogoPresenter {

  @Override
  public void onBindViewHolder(Presenter.ViewHolder itemViewHolderBase, Object o) {
    DetailsOverviewRow row = (DetailsOverviewRow) o;
    // The cast only holds for holders built by onCreateViewHolder below.
    LogoViewHolder viewHolder = (LogoViewHolder) itemViewHolderBase;
    viewHolder.setLogoImage(row.getImageDrawable());
    if (row.getItem() instanceof ContentDetails) {
      ContentDetails contentDetails = (ContentDetails) row.getItem();
      // When the VOD or its details text is null, the text view is left as it was, because nothing
      // here clears it on a reused holder.
      if (contentDetails.getVod() != null && contentDetails.getVod().getDetailsText() != null) {
        viewHolder.setContentDetails(contentDetails.getVod().getDetailsText());
      }
    }
    // This notifies the parent row presenter through the parent presenter and holder stored in the
    // base ViewHolder. The row can then react to the logo being bound.
    viewHolder.getParentPresenter().notifyOnBindLogo(viewHolder.getParentViewHolder());
  }

  @Override
  public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
    Context context = viewGroup.getContext();
    View inflate = LayoutInflater.from(context).inflate(2131624232, viewGroup, false);
    return new LogoViewHolder(inflate);
  }

  static class LogoViewHolder extends DetailsOverviewLogoPresenter.ViewHolder {

    private final ImageView imageView;
    private final TextView textViewDetails;

    public LogoViewHolder(View view) {
      super(view);
      imageView = (ImageView) view.findViewById(R.id.movieDetailsImage);
      textViewDetails = (TextView) view.findViewById(R.id.textViewDetails);
    }

    public void setLogoImage(Drawable drawable) {
      imageView.setImageDrawable(drawable);
    }

    public void setContentDetails(String details) {
      textViewDetails.setText(details);
    }

    /**
     * Narrows the base getters' return types to the full-width presenter and its holder, so the
     * bind method can call notifyOnBindLogo without casting.
     */
    @Override
    public FullWidthDetailsOverviewRowPresenter getParentPresenter() {
      return mParentPresenter;
    }

    @Override
    public FullWidthDetailsOverviewRowPresenter.ViewHolder getParentViewHolder() {
      return mParentViewHolder;
    }
  }
}
