package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.ui.binding.ListItemBinding;

/**
 * Binding of layout fragment_tab_login_online: the views of app.ui.binding.ListItemBinding, which the fragment reads.
 */
public class FragmentTabLoginOnlineBinding extends ListItemBinding {
    public FragmentTabLoginOnlineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
