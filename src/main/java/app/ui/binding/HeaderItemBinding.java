/*
 * Binds the header layout's seven views through androidx data binding. mapBindings fills an array
 * from the root using the viewIds table, and the constructor passes slots 1 to 6 to the
 * LoginFragmentBinding superclass while keeping slot 0 as the root. A single dirty flag tracks
 * pending work: invalidateAll sets it and requests a rebind, and executeBindings clears it. With
 * no variables or observed fields, a rebind changes no view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import saas.ott.smarttv.R;

public class HeaderItemBinding extends LoginFragmentBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    private long dirtyFlags = -1;
    private final RelativeLayout rootLayout;

    // Maps view ids to their index in the bindings array.
    static {
        viewIds.put(R.id.loginButton, 1);
        viewIds.put(R.id.imageBackground, 2);
        viewIds.put(R.id.imageLogo, 3);
        viewIds.put(R.id.textViewHeaderMainMessage, 4);
        viewIds.put(R.id.buttonShowAccessCodeRegistration, 5);
        viewIds.put(R.id.textViewHeaderSubMessage, 6);
    }

    public HeaderItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIds));
    }

    private HeaderItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[5], (ImageView) bindings[2], (ImageView) bindings[1], (ImageView) bindings[3], (TextView) bindings[6], (TextView) bindings[4]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root with this binding, which lets DataBindingUtil.getBinding find the instance
        // from the view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // requestRebind schedules executeBindings instead of running it now, so hasPendingBindings
        // stays true until then.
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
        // Returns false for every argument.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }
}
