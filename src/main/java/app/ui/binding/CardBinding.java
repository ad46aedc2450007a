/*
 * Builds the card binding by passing a fourteen-slot request to m_2.t and casting the slots of the
 * returned array into the fields of CardBaseBinding. The viewIds table and includes are static and
 * shared by all instances. dirtyFlags is the only per-instance state, and it is read and written
 * under the instance lock. invalidateAll sets it, q reports whether it is nonzero, and i clears
 * it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.e_2;
import androidx.databinding.m_2;

public class CardBinding extends CardBaseBinding {
    private static final m_2.i_2 includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Starts at -1, with all bits set, but the constructor replaces it with 1 through
     * invalidateAll, so a new instance reads as dirty until i runs.
     */
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    // Maps view ids to their index in the bindings array.
    static {
        viewIds.put(R.id.card_front, 1);
        viewIds.put(R.id.card_favorite, 2);
        viewIds.put(R.id.tag_layout, 3);
        viewIds.put(R.id.card_back, 4);
        viewIds.put(R.id.play_icon, 5);
        viewIds.put(R.id.card_cover, 6);
        viewIds.put(R.id.card_description, 7);
        viewIds.put(R.id.share_icon, 8);
        viewIds.put(R.id.card_title, 9);
        viewIds.put(R.id.thumb_frame, 10);
        viewIds.put(R.id.more_icon, 11);
        viewIds.put(R.id.card_subtitle, 12);
        viewIds.put(R.id.action_icon, 13);
    }

    public CardBinding(e_2 bindingComponent, View row) {
        // The count 14 covers slot 0, which is read back as the root layout, plus the thirteen
        // indices placed in viewIds.
        this(bindingComponent, row, m_2.t(bindingComponent, row, 14, includes, viewIds));
    }

    private CardBinding(e_2 bindingComponent, View row, Object[] bindings) {
        super(bindingComponent, row, 0, (ConstraintLayout) bindings[10], (ConstraintLayout) bindings[7], (ConstraintLayout) bindings[4], (ImageView) bindings[1], (AppCompatImageView) bindings[2], (AppCompatImageView) bindings[11], (AppCompatImageView) bindings[8], (AppCompatImageView) bindings[5], (LinearLayout) bindings[3], (FrameLayout) bindings[13], (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[6]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's tag once the array has been built.
        this.rootLayout.setTag(null);
        y(row);
        invalidateAll();
    }

    /**
     * Sets the flag to 1 under the lock before calling x, so q already returns true by the time x
     * runs.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        x();
    }

    @Override
    public boolean q() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void i() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean u(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
