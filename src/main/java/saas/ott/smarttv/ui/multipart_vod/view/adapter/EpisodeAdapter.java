/*
 * Binds each ContentItem in a caller-supplied list to a focusable episode row. The row shows the
 * title, synopsis, duration, a watch-progress bar, a landscape thumbnail loaded through Glide, and
 * premium or TVOD tags. onCreateViewHolder gives each row a focus listener that swaps its
 * background between focused and unfocused drawables. bindEpisode fills the views and attaches a
 * click listener that forwards the item to the MultipartVodView listener. setItems replaces the
 * contents of the stored list in place and asks RecyclerView to rebind everything.
 */
package saas.ott.smarttv.ui.multipart_vod.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import content.ContentItemChecks;
import contract.MultipartVodView;
import saas.ott.smarttv.R;
import saas.ott.smarttv.ui.home.model.ContentItem;
import saas.ott.smarttv.utils.CommonUtils;
import saas.ott.smarttv.utils.DebugLog;
import saas.ott.smarttv.utils.ImageUrls;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {
    /**
     * Stored by reference and cast to ContentItem per row when bound, so every element must be a
     * ContentItem.
     */
    ArrayList items;
    Context context;
    String tag = "ContentSelectorAdapter";
    protected MultipartVodView listener;

    public EpisodeAdapter(Context context, ArrayList items, MultipartVodView listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Looks up the row's views once per inflated layout so that each later bind reuses them
     * instead of searching the hierarchy again.
     */
    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivEpisodeThumbnail;
        public TextView tvEpisodeTitle, tvDescription, txtContentDuration;
        public ProgressBar pbContentWatched;
        public ConstraintLayout lyRoot, lyContent;
        public RelativeLayout viewPremiumTag;
        public RelativeLayout viewTvOdTag;
        public TextView tvTagTitleTvod;
        public EpisodeViewHolder(View view) {
            super(view);
            ivEpisodeThumbnail = view.findViewById(R.id.ivEpisodeThumbnail);
            tvEpisodeTitle = view.findViewById(R.id.tvEpisodeTitle);
            tvDescription = view.findViewById(R.id.tvDescription);
            txtContentDuration = view.findViewById(R.id.txt_contentDuration);
            pbContentWatched = view.findViewById(R.id.pb_content_watched);
            lyContent = view.findViewById(R.id.ly_content);
            lyRoot = view.findViewById(R.id.ly_root);

            viewPremiumTag = view.findViewById(R.id.view_premium_tag);
            viewTvOdTag = view.findViewById(R.id.view_tvod_tag);
            tvTagTitleTvod = view.findViewById(R.id.tvTagTitleTvod);

        }

    }

    /**
     * The background is set on the row view captured at creation; the v argument from the listener
     * is not used.
     */
    private void updateFocusBackground(View view, View v, boolean hasFocus) {
        if (hasFocus) {
            view.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_season_selector));
        } else {
            view.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_season_selector_unfocussed));
        }
    }

    private void onEpisodeClick(ContentItem item, View view) {
        // Clicks are dropped silently when no listener was supplied.
        if (listener != null) {
            listener.onEpisodeListItemClick(item);
        }
    }

    public void bindEpisode(EpisodeViewHolder holder, int index) {
        // The cast happens outside the try block, so a non-ContentItem element fails the bind
        // instead of being logged.
        ContentItem row = (ContentItem) items.get(index);
        try {

            holder.tvEpisodeTitle.setText(row.getTitle());
            holder.tvDescription.setText(row.getSynopsis());
            // A null duration shows an empty text, so progress, thumbnail and tags are still bound
            // for this row.
            holder.txtContentDuration.setText(row.getDuration() != null ? CommonUtils.formatDurationFloat(row.getDuration().floatValue()) : "");
            int percentage = 0;

            // A missing percentage leaves the bar at 0; otherwise the value is rounded to the
            // nearest whole number, so 42.6 becomes 43 and 42.4 becomes 42.
            if (row.getWatchTimePercentage() != null) {
                try {
                    percentage = (int) Math.round(row.getWatchTimePercentage().doubleValue());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.pbContentWatched.setProgress(percentage);

            // Glide loads the landscape image center-cropped, shows the placeholder until it
            // arrives, and displays a 0.2-scale thumbnail first.
            RequestOptions mOptions = new RequestOptions();
            mOptions.centerCrop();
            mOptions.placeholder(R.drawable.placeholder_illustration_1);
            Glide.with(context.getApplicationContext())
                    .load(ImageUrls.getImageLandscape(row.getImages()))
                    .apply(mOptions)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_illustration_1)
                    .thumbnail(0.2f)
                    .into(holder.ivEpisodeThumbnail);

            // Tag visibility is decided from the premium and TVOD flags together with the item id;
            // the TVOD tag title is only set for TVOD items.
            CommonUtils.updateViewVisibility(holder.viewPremiumTag, holder.viewTvOdTag, row.isPremium(), row.isTvod(), row.getId());
            if (row.isTvod()) {
                holder.tvTagTitleTvod.setText(ContentItemChecks.getTvodTagTitle(row));
            }

        } catch (Exception e) {
            // Any exception while filling the views is logged at debug level, and the fields set
            // before it keep their new values.
            DebugLog.logDebug(tag, e.getMessage() + "");
        }

        // The click listener is attached after the try block, so the row stays clickable even when
        // filling its views failed.
        holder.itemView.setOnClickListener(v -> onEpisodeClick(row, v));
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).
                inflate(R.layout.content_item_series_episode, parent, false);

        // Both focusable flags let the row take focus from key navigation as well as touch, and
        // the focus change drives the background swap below.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        view.setOnFocusChangeListener((v, hasFocus) -> updateFocusBackground(view, v, hasFocus));

        EpisodeViewHolder viewHolder = new EpisodeViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewAttachedToWindow(EpisodeViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public void setItems(ArrayList list) {
        // Replaces the contents of the list given to the constructor rather than swapping the
        // reference, so the caller's list changes as well, then rebinds every row.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        EpisodeViewHolder myHolder = (EpisodeViewHolder) holder;

        bindEpisode(myHolder, position);
    }
}
