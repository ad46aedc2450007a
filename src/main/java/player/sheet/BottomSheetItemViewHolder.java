/*
 * Holds a bottom sheet row's icon and title views. Each click on the row goes to a
 * BottomSheetItemClickListener bound to the given sheet, and a null sheet turns clicks into
 * no-ops.
 */
package player.sheet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import player.PlayerBottomSheet;
import saas.ott.smarttv.R;

public final class BottomSheetItemViewHolder extends RecyclerView.ViewHolder {

    public final ImageView icon;
    public final TextView title;

    public BottomSheetItemViewHolder(View view, final PlayerBottomSheet listener) {
        super(view);
        icon = view.findViewById(R.id.ivIcon);
        title = view.findViewById(R.id.tvTitle);
        view.setOnClickListener(new BottomSheetItemClickListener(this, listener, view));
    }

    /**
     * The only row type this list uses.
     */
    public static final int VIEW_TYPE = 0;
}
