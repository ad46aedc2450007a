package saas.ott.smarttv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Manage horizontal or vertical layouting in {@link
 * androidx.recyclerview.widget.RecyclerView} instances.
 *
 * @see androidx.recyclerview.widget.RecyclerView.LayoutManager
 */
public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // Only moving right in a horizontal list or down in a vertical one is intercepted. Every
        // other direction goes to the default search.
        if (getOrientation() == HORIZONTAL) {

            // Keep focus on the last item instead of leaving the list to the right.
            if (direction == View.FOCUS_RIGHT) {
                // This is the last attached child view. It matches the last adapter item only when
                // that item is laid out.
                View lastChild = getChildAt(getChildCount() - 1);
                if (lastChild == focused) return focused;
            }
        } else if (getOrientation() == VERTICAL) {
            // Same rule for vertical lists: pressing down on the last child keeps focus there.
            if (direction == View.FOCUS_DOWN) {
                View lastChild = getChildAt(getChildCount() - 1);
                if (lastChild == focused) return focused;
            }
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

    /**
     * Modifies {@link
     * androidx.recyclerview.widget.RecyclerView.SmoothScroller.Action} values as per the requirement
     * i.e., centering the child calculating the offset.
     *
     * @see androidx.recyclerview.widget.LinearLayoutManager#smoothScrollToPosition(RecyclerView,
     *     RecyclerView.State, int)
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        // A new scroller is built per call. startSmoothScroll stops any scroll already running
        // before starting this one.
        RecyclerView.SmoothScroller linearSmoothScroller =
                new CenterSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    /**
     * Smooth scroller that puts the center of the target view on the center of the list.
     */
    private static class CenterSmoothScroller extends LinearSmoothScroller {
        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(
                int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns how far to move the view so its center lands on the box center. Example: box
            // 0..1000 and view 100..300 give 500 - 200 = 300. Integer halving can leave odd sizes
            // one pixel off.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

    }
}
