/*
 * A material bottom sheet whose only content is a RecyclerView built in onCreateDialog over the
 * shared items list. setItems replaces the list contents in place and refreshes the adapter. The
 * adapter's listener is the sheet itself, and the sheet's own listener field is the outside
 * receiver of a pick.
 */
package player;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import app.player.listeners.BottomSheetListener;
import player.sheet.BottomSheetItemAdapter;
import player.sheet.EmptyBottomSheetCallback;

/**
 * Bottom sheet listing text items (e.g. subtitle languages); a pick goes to listener.
 */
public class PlayerBottomSheet extends BottomSheetDialogFragment {
    /**
     * The adapter is built over this same list, so items must be changed in place, as setItems
     * does, never replaced.
     */
    public final ArrayList items = new ArrayList();
    public BottomSheetItemAdapter adapter = new BottomSheetItemAdapter(items);
    public BottomSheetBehavior behavior;
    public BottomSheetListener listener;

    /**
     * Works before the dialog exists too, because the adapter is created with the field rather
     * than in onCreateDialog.
     */
    public void setItems(java.util.List newItems) {
        items.clear();
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter reports clicks to the sheet, not directly to listener.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        dialog.setContentView(recyclerView);
        // behavior is only set once the dialog is created; before that it is null.
        behavior = dialog.getBehavior();
        behavior.addBottomSheetCallback(new EmptyBottomSheetCallback());
        return dialog;
    }
}
