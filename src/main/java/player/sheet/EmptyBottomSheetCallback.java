package player.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

// Bottom sheet callback that ignores state changes and slides.
public final class EmptyBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    /**
     * Both methods are abstract in BottomSheetCallback, so they must be overridden even when the
     * bodies are empty.
     */
    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
    }
}
