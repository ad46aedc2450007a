package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.ui.binding.HeaderItemBinding;

/**
 * Binding of layout fragment_login: the views of app.ui.binding.HeaderItemBinding, which the fragment reads.
 */
public class FragmentLoginBinding extends HeaderItemBinding {
    public FragmentLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
