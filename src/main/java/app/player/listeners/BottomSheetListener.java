package app.player.listeners;

import android.util.Log;

/**
 * Told the item picked in the player's bottom sheet.
 */
public class BottomSheetListener {
    public String lastSelectedItem;

    public void onClickBottomSheetItem(String item) {
        lastSelectedItem = item;
        Log.d("BongoPlayer", "onClickBottomSheetItem: " + item);
    }
}
