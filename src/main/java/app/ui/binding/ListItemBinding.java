/*
 * Binds a list-row layout through androidx data binding. mapBindings fills an eight-slot array
 * using viewIds, slot 0 becomes the root ConstraintLayout, and slots 1 to 7 go to
 * ListItemBaseBinding by position. dirtyFlags, guarded by the instance lock, is set by
 * invalidateAll and cleared by executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import saas.ott.smarttv.R;

public class ListItemBinding extends ListItemBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    // Maps view ids to their index in the bindings array.
    static {
        viewIds.put(R.id.textViewWrongAccessCode, 1);
        viewIds.put(R.id.textViewRequestCodeTitle, 2);
        viewIds.put(R.id.dateText, 3);
        viewIds.put(R.id.navInfoText, 4);
        viewIds.put(R.id.metaText, 5);
        viewIds.put(R.id.viewCountText, 6);
        viewIds.put(R.id.primaryText, 7);
    }

    public ListItemBinding(DataBindingComponent bindingComponent, View row) {
        // 8 is root slot 0 plus indices 1 to 7 from viewIds. With includes null, no included
        // layouts are mapped.
        this(bindingComponent, row, mapBindings(bindingComponent, row, 8, includes, viewIds));
    }

    private ListItemBinding(DataBindingComponent bindingComponent, View row, Object[] bindings) {
        // Slots are cast in ListItemBaseBinding's parameter order, not in viewIds order.
        super(bindingComponent, row, 0, (LinearLayout) bindings[3], (LinearLayout) bindings[5], (TextView) bindings[6], (TextView) bindings[4], (TextView) bindings[7], (TextView) bindings[2], (TextView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(row);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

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
