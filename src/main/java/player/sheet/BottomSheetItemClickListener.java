/*
 * Click handler for one bottom sheet row. It sets the sheet's behavior to state 4, which
 * BottomSheetBehavior defines as collapsed, dismisses the sheet, and then passes the tapped string
 * to the sheet's listener if one is set. A null sheet makes clicks do nothing.
 */
package player.sheet;

import android.util.Log;
import android.view.View;

import player.PlayerBottomSheet;

public final class BottomSheetItemClickListener implements View.OnClickListener {

    public final BottomSheetItemViewHolder holder;
    public final PlayerBottomSheet sheet;

    public BottomSheetItemClickListener(BottomSheetItemViewHolder holder, final PlayerBottomSheet sheet, View view) {
        this.holder = holder;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        if (sheet != null) {
            int adapterPosition = holder.getAdapterPosition();
            Log.d("BPlayerBottomSheet", "onRecyclerViewItemClick: " + adapterPosition);
            sheet.behavior.setState(4);
            sheet.dismiss();
            if (sheet.listener != null) {
                // Looked up after dismiss by the holder's current position, so sheet.adapter and
                // its list must still be reachable then.
                String item = (String) sheet.adapter.items.get(adapterPosition);
                Log.d("BongoPlayer", "onClickBottomSheetItem: " + adapterPosition);
                sheet.listener.onClickBottomSheetItem(item);
            }
        }
    }
}
