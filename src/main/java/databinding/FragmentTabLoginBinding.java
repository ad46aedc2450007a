/*
 * Wraps the tabbed login screen's view tree, exposing the phone, QR and online tab buttons and the
 * FrameLayout that holds the current tab. mapBindings places the root at slot 0 and the four views
 * at slots 1 to 4, and the private constructor casts each slot into its field. It then stores the
 * binding on the root and requests a first rebind. No expressions are bound, so the dirty flag is
 * the only state, and a binding pass just clears it.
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
 * Binding of layout fragment_tab_login: the three tab buttons and the container the tabs are shown in;
 * no bound expressions.
 */
public class FragmentTabLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    public final Button tabPhone;
    public final Button tabQr;
    public final Button tabOnline;
    public final FrameLayout tabContainer;
    /**
     * Starts at -1, which is non-zero, so the binding is pending until the first executeBindings.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout rootLayout;

    static {
        // These indexes must match the casts in the private constructor; with the root at 0, the
        // array size is 5.
        viewIds.put(R.id.tab_login_phone, 1);
        viewIds.put(R.id.tab_login_qr, 2);
        viewIds.put(R.id.tab_login_online, 3);
        viewIds.put(R.id.tab_login_container, 4);
    }

    public FragmentTabLoginBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings resolves the views once; the fields are final and are not looked up again.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    private FragmentTabLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.tabPhone = (Button) bindings[1];
        this.tabQr = (Button) bindings[2];
        this.tabOnline = (Button) bindings[3];
        this.tabContainer = (FrameLayout) bindings[4];
        // The root must be a RelativeLayout, or this cast throws; its tag is cleared before
        // setRootTag stores this binding.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which only clears the dirty flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the single dirty bit; any non-zero value counts as pending.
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
            // No expressions are bound, so the pass is just this reset.
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so this always returns false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected.
        return false;
    }
}
