/*
 * Concrete data binding for the summary panel layout, with no variables or bound expressions. It
 * maps the inflated view tree into an 11-slot array and passes slots 1 to 10 to PanelBinding in
 * the order that constructor expects. Slot 0 is kept as the ConstraintLayout root. Dirty-flag
 * handling only records whether the scheduled first rebind has executed.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SummaryPanelBinding extends PanelBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewIdToIndex;

    /**
     * Nonzero while a rebind is pending; executeBindings resets it to 0.
     */
    private long mDirtyFlags;
    private final ConstraintLayout rootLayout;

    // Maps view ids of the layout to their index in the bindings array
    static {
        sIncludes = null;
        sViewIdToIndex = new SparseIntArray();
        sViewIdToIndex.put(2131428597, 1);
        sViewIdToIndex.put(2131428588, 2);
        sViewIdToIndex.put(2131427980, 3);
        sViewIdToIndex.put(2131427991, 4);
        sViewIdToIndex.put(2131428531, 5);
        sViewIdToIndex.put(2131427930, 6);
        sViewIdToIndex.put(2131427931, 7);
        sViewIdToIndex.put(2131428046, 8);
        sViewIdToIndex.put(2131428458, 9);
        sViewIdToIndex.put(2131428571, 10);
    }

    public SummaryPanelBinding(DataBindingComponent bindingComponent, View root) {
        // The 11 slots cover the root in slot 0 plus the ten mapped ids. For example, id
        // 2131427930 maps to slot 6 and is passed as iconView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewIdToIndex));
    }

    private SummaryPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 local fields matches onFieldChange having no field to react to. Slot 1 goes to
        // footerView and slot 2 to detailView, so the argument order, not the map order, decides
        // which field each view fills.
        super(bindingComponent, root, 0,
                (AppCompatImageView) bindings[6],
                (ImageView) bindings[7],
                (LinearLayout) bindings[3],
                (LinearLayout) bindings[4],
                (LinearLayout) bindings[8],
                (TextView) bindings[9],
                (TextView) bindings[5],
                (TextView) bindings[10],
                (TextView) bindings[2],
                (TextView) bindings[1]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The root's own tag is cleared and this binding is attached to the root. invalidateAll
        // then sets the flag to 1 and requests the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    // Executes pending bindings; this layout has no bound expressions, so only the dirty flags are cleared
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    // Reports whether bindings are still pending
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * requestRebind runs outside the synchronized block, so the lock is held only while the flag
     * is written.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }

        requestRebind();
    }

    // No observable fields are bound in this layout
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }
}
