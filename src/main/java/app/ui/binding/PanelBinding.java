/*
 * Abstract data binding base that holds ten view references for a panel layout: two images, three
 * rows and five text views. Subclasses resolve the views from the inflated tree and pass them in
 * once. The public final fields then give callers direct access without further lookups.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class PanelBinding extends ViewDataBinding {

    public final AppCompatImageView iconView;
    public final ImageView imageView;
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final LinearLayout thirdRow;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView valueView;
    public final TextView detailView;
    public final TextView footerView;


    /**
     * localFieldCount goes straight to ViewDataBinding as the number of observable fields the
     * subclass tracks. Views are stored as passed, so a subclass must supply them in this
     * parameter order.
     */
    protected PanelBinding(Object bindingComponent, View root, int localFieldCount,
                           AppCompatImageView iconView,
                           ImageView imageView,
                           LinearLayout firstRow,
                           LinearLayout secondRow,
                           LinearLayout thirdRow,
                           TextView titleView,
                           TextView subtitleView,
                           TextView valueView,
                           TextView detailView,
                           TextView footerView) {
        super(bindingComponent, root, localFieldCount);

        this.iconView = iconView;
        this.imageView = imageView;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.detailView = detailView;
        this.footerView = footerView;
    }
}
