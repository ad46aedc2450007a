package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.ui.binding.LoginBinding;

/**
 * Binding of layout fragment_tab_apply_coupon: the views of app.ui.binding.LoginBinding, which the fragment reads.
 */
public class FragmentTabApplyCouponBinding extends LoginBinding {
    public FragmentTabApplyCouponBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
