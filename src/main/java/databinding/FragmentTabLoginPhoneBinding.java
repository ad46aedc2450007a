package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.ui.binding.AccountFormBinding;

/**
 * Binding of layout fragment_tab_login_phone: the views of app.ui.binding.AccountFormBinding, which the fragment reads.
 */
public class FragmentTabLoginPhoneBinding extends AccountFormBinding {
    public FragmentTabLoginPhoneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
