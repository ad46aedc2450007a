package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.ui.binding.SummaryPanelBinding;

/**
 * Binding of layout fragment_tab_login_qr: the views of app.ui.binding.SummaryPanelBinding, which the fragment reads.
 */
public class FragmentTabLoginQrBinding extends SummaryPanelBinding {
    public FragmentTabLoginQrBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
