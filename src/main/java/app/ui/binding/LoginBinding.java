/*
 * Binds the login layout through androidx data binding. mapBindings fills a nine-slot array from
 * the root using viewIds, slot 0 becomes the root ConstraintLayout, and slots 1 to 8 go by
 * position into LoginBaseBinding. One dirty flag, guarded by the instance lock, records pending
 * work. invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import saas.ott.smarttv.R;

public class LoginBinding extends LoginBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    // Maps view ids to their index in the bindings array.
    static {
        viewIds.put(R.id.fragmentBackground, 1);
        viewIds.put(R.id.buttonRequestCodeClose, 2);
        viewIds.put(R.id.textViewWrongAccessCode, 3);
        viewIds.put(R.id.textViewRequestCodeTitle, 4);
        viewIds.put(R.id.buttonRequestCodeCommit, 5);
        viewIds.put(R.id.linearLayoutRequestCodeForm, 6);
        viewIds.put(R.id.editTextInput, 7);
        viewIds.put(R.id.editTextRequestCode, 8);
    }

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        // Index 8 is the largest in viewIds, which is why mapBindings is asked for 9 slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewIds));
    }

    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in that slot; a mismatch throws ClassCastException
        // during construction.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[2], (Button) bindings[8], (Button) bindings[5], (ConstraintLayout) bindings[6], (EditText) bindings[7], (ImageView) bindings[1], (TextView) bindings[4], (TextView) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, so the dirty flag is set only after every field is assigned, and the
        // scheduled executeBindings sees a complete binding.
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
        // Only clears the flag; no view is written.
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
