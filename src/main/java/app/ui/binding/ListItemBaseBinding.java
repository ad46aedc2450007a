/*
 * Holds seven view references for a list row, two LinearLayouts and five TextViews, and passes the
 * binding component, root and observed-field count to ViewDataBinding. The constructor's parameter
 * order differs from the field order, so subclasses must follow the parameter list.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ListItemBaseBinding extends ViewDataBinding {
    public final LinearLayout rightLayout;
    public final TextView dateText;
    public final TextView secondaryText;
    public final TextView metaText;
    public final LinearLayout leftLayout;
    public final TextView tertiaryText;
    public final TextView primaryText;

    protected ListItemBaseBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout rightLayout, LinearLayout leftLayout, TextView dateText, TextView secondaryText, TextView tertiaryText, TextView primaryText, TextView metaText) {
        super(bindingComponent, root, localFieldCount);
        this.rightLayout = rightLayout;
        this.dateText = dateText;
        this.secondaryText = secondaryText;
        this.metaText = metaText;
        this.leftLayout = leftLayout;
        this.tertiaryText = tertiaryText;
        this.primaryText = primaryText;
    }
}
