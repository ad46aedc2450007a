/*
 * RecyclerView adapter that lists subtitle labels and shows an icon on the selected one. The
 * selection is kept in a static field, so a newly created adapter still marks the last pick. A tap
 * updates that field, redraws every row and passes the language mapped to the label to the
 * listener.
 */
package app.subtitle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import saas.ott.smarttv.R;

/**
 * Rows of subtitle labels; a tap makes that label the selection and hands its language (null
 * for "Off") to the listener. The lists are held, not copied.
 */
public class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.ViewHolder> {

    public interface Listener {
        void onSubtitleSelected(String language);
    }

    /** The label picked last; shared by every adapter. */
    public static String selectedSubtitle = "";

    public final List labels;
    public final Map languages;
    public final Listener listener;

    public SubtitleAdapter(List labels, Map languages, Listener listener) {
        this.labels = labels;
        this.languages = languages;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rv_bpalyer_bottom_sheet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String label = (String) labels.get(position);
        holder.title.setText(label);
        // Labels are compared with equals, so rows with identical text all show the icon; a null
        // label never shows it.
        holder.icon.setVisibility(label != null && label.equals(selectedSubtitle) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind time, because the
            // row may have moved since binding. NO_POSITION, for a row being removed or awaiting
            // layout, makes the tap do nothing.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return;
            String picked = (String) labels.get(index);
            selectedSubtitle = picked;
            // A full refresh is needed because the previously selected row, wherever it is, must
            // hide its icon.
            notifyDataSetChanged();
            if (listener != null) {
                // A label with no entry in the map yields null, the same value the listener
                // receives for "Off".
                listener.onSubtitleSelected((String) languages.get(picked));
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final View icon;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvTitle);
            icon = view.findViewById(R.id.ivIcon);
        }
    }
}
