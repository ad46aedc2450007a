/*
 * Holds the splash layout's views, found once through the data binding library, and tracks a
 * single pending-bind flag. Construction maps the root and the three text views into an array,
 * clears the root's layout tag and asks for a first bind. executeBindings then only clears the
 * flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import saas.ott.smarttv.R;

/**
 * Binds the activity_splash layout: a FrameLayout root at index 0 and the three text views at
 * indices 1 to 3. The layout has no variables, so there is nothing to rebind.
 */
public class SplashBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.tvVersion, 1);
        viewIds.put(R.id.tvRestrictedMessage, 2);
        viewIds.put(R.id.amazonNotice, 3);
    }

    public final TextView tvVersion;
    public final TextView tvRestrictedMessage;
    public final TextView amazonNotice;
    private final FrameLayout rootLayout;
    /**
     * Starts non-zero so hasPendingBindings is true before the first bind; invalidateAll sets it
     * to 1 and executeBindings resets it to 0.
     */
    private long dirtyFlags = -1;

    public SplashBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the size of the bindings array: the root plus the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIds));
    }

    private SplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class there are no observable fields to watch, so onFieldChange has
        // nothing to react to.
        super(bindingComponent, root, 0);
        this.tvVersion = (TextView) bindings[1];
        this.tvRestrictedMessage = (TextView) bindings[2];
        this.amazonNotice = (TextView) bindings[3];
        this.rootLayout = (FrameLayout) bindings[0];
        // Removes the layout tag from the root once its view has been taken from the bindings
        // array.
        this.rootLayout.setTag(null);
        // Links this binding to the root view so it can be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
