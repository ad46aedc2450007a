/*
 * Shows one row per SeasonItem with the season name and, when it has episodes, an episode count.
 * Focus and click listeners are attached to each row's content layout at bind time. Focus swaps
 * the background drawable, and a click reports the row's 1-based position to the MultipartVodView
 * listener through onSeriesChange. setItems refills the stored list in place and rebinds all rows.
 */
package saas.ott.smarttv.ui.multipart_vod.view.adapter;

import series.SeasonItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import contract.MultipartVodView;
import saas.ott.smarttv.R;
import saas.ott.smarttv.utils.DebugLog;

public class SeasonAdapter extends RecyclerView.Adapter<SeasonAdapter.SeasonViewHolder> {
    ArrayList items;
    Context context;
    String tag = "ContentSelectorAdapter";
    protected MultipartVodView listener;

    public SeasonAdapter(Context context, ArrayList items, MultipartVodView listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Inner holder that keeps the content layout whose background and listeners bindSeason
     * manages.
     */
    public class SeasonViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSeason, tvTotalEpisodes;
        public ConstraintLayout lyRoot, lyContent;

        public SeasonViewHolder(View itemView) {
            super(itemView);
            tvSeason = itemView.findViewById(R.id.tvSeason);
            tvTotalEpisodes = itemView.findViewById(R.id.tvTotalEpisodes);
            lyContent = itemView.findViewById(R.id.ly_content);
            lyRoot = itemView.findViewById(R.id.ly_root);
        }
    }

    /**
     * Only the content layout's background changes; the root layout is left as inflated.
     */
    private void updateFocusBackground(SeasonViewHolder holder, View v, boolean hasFocus) {
        if (hasFocus) {
            holder.lyContent.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_season_selector));
        } else {
            holder.lyContent.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_season_selector_unfocussed));
        }
    }

    private void onSeasonClick(int index, View view) {
        if (listener != null) {
            // Positions are 0-based while the number passed on is 1-based: the first row reports 1
            // and the third reports 3.
            listener.onSeriesChange(index+1);
        }
    }

    public void bindSeason(SeasonViewHolder holder, int index) {
        SeasonItem row = (SeasonItem) items.get(index);
        // Listeners are set on every bind, replacing those from the row's previous binding, so the
        // captured index matches the season now shown.
        holder.lyContent.setOnFocusChangeListener((v, hasFocus) -> updateFocusBackground(holder, v, hasFocus));

        holder.lyContent.setOnClickListener(v -> onSeasonClick(index, v));

        try {

            holder.tvSeason.setText(row.getSeasonName());

            // A season with at least one episode shows a count such as "8 Episodes" and requests
            // focus, so focus ends on the last such row bound. A count of zero or less shows empty
            // text.
            if (row.getEpisodeCount() > 0) {
                holder.tvTotalEpisodes.setText(row.getEpisodeCount() + " Episodes");
                holder.lyContent.requestFocus();
            } else {
                holder.tvTotalEpisodes.setText("");
            }

        } catch (Exception e) {
            // A failure reading or showing season data is logged at debug level; the listeners
            // above are already attached by then.
            DebugLog.logDebug(tag, e.getMessage() + "");
        }
    }

    @Override
    public SeasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).
                inflate(R.layout.content_item_series_season, parent, false);

        SeasonViewHolder viewHolder = new SeasonViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewAttachedToWindow(SeasonViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public void setItems(ArrayList list) {
        // Refills the list passed to the constructor in place, so the caller's list changes too,
        // then rebinds every row.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SeasonViewHolder holder, int position) {
        SeasonViewHolder myHolder = (SeasonViewHolder) holder;

        bindSeason(myHolder, position);
    }
}
