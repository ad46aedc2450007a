/*
 * Wraps the device-login screen's inflated view tree so its demo login button, code text, QR image
 * and QR container can be reached through the inherited fields. Construction runs in a fixed
 * order: mapBindings fills an array with the root at slot 0 and the four views at the indexes set
 * below, and the superclass gets slots 1 to 4. The constructor then stores the binding on the root
 * and marks it dirty. There are no variables or expressions, so the dirty flag is the only state,
 * and a binding pass only clears it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import saas.ott.smarttv.R;

/**
 * Binding of layout fragment_device_login; no bound expressions.
 */
public class FragmentDeviceLoginBinding extends app.ui.binding.FragmentDeviceLoginBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    private long dirtyFlags = -1;
    private final RelativeLayout rootLayout;

    static {
        // These indexes must match the casts in the private constructor; slot 0 holds the root,
        // which is why mapBindings is asked for 5 slots.
        viewIds.put(R.id.demo_login_button, 1);
        viewIds.put(R.id.code_text, 2);
        viewIds.put(R.id.qr_image, 3);
        viewIds.put(R.id.qr_container, 4);
    }

    public FragmentDeviceLoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    private FragmentDeviceLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[1], (TextView) bindings[2], (ImageView) bindings[3], (LinearLayout) bindings[4]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's own tag is cleared before setRootTag attaches this binding to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // dirtyFlags already starts at -1, which is non-zero, so pending bindings are reported
        // until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only dirty bit; any non-zero value makes hasPendingBindings return true.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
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
        // No observable fields are bound, so no change ever needs a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every variable id is rejected with false.
        return false;
    }
}
