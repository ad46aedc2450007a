/*
 * RecyclerView adapter that shows a list of strings as bottom sheet rows. Each row is inflated
 * from one layout and wrapped in a BottomSheetItemViewHolder tied to the listener sheet. That
 * sheet's click handler reads the tapped string back out of items by its position. Only the row at
 * adapter position 0 shows its icon.
 */
package player.sheet;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import player.PlayerBottomSheet;
import saas.ott.smarttv.R;

public final class BottomSheetItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList items;

    /**
     * Read only when a holder is created, so it must be set before rows exist. Reassigning it
     * later does not reach holders already made.
     */
    public PlayerBottomSheet listener;

    public BottomSheetItemAdapter(ArrayList items) {
        new ArrayList();
        this.items = items;

        Log.d("RVAdapterBottomSheetIte", "RVAdapterBottomSheetItem: " + items);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        if (viewHolder instanceof BottomSheetItemViewHolder) {
            BottomSheetItemViewHolder viewHolderTyped = (BottomSheetItemViewHolder) viewHolder;
            // items is a raw list, so each element must be a String or null. A null element
            // returns early and leaves a recycled row's earlier text and icon in place.
            String item = (String) this.items.get(index);
            if (item == null) {
                return;
            }
            viewHolderTyped.title.setText(item);
            if (viewHolderTyped.getAdapterPosition() == 0) {
                viewHolderTyped.icon.setVisibility(View.VISIBLE);
            } else {
                viewHolderTyped.icon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int defaultViewType = BottomSheetItemViewHolder.VIEW_TYPE;
        // attachToRoot is false because RecyclerView adds the row itself. viewType is not
        // consulted, since every row uses this one layout.
        View child = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rv_bpalyer_bottom_sheet, parent, false);
        return new BottomSheetItemViewHolder(child, listener);
    }
}
