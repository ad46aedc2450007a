/*
 * Binding for the package selection screen. inflate creates the layout with no parent. bind
 * resolves the header, the package list, the title and the close button, then wraps them together
 * with the root, which is cast to LinearLayout. All four views are required.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import saas.ott.smarttv.R;

/**
 * View binding of layout activity_package (PackageActivity). The close button calls
 * PackageActivity.btCloseClick.
 */
public final class ActivityPackageBinding {

    private final LinearLayout rootView;

    public final TextView headerView;

    public final RecyclerView packageList;

    public final TextView titleText;

    public final Button closeButton;

    private ActivityPackageBinding(LinearLayout rootView, TextView headerView, RecyclerView packageList,
                                   TextView titleText, Button closeButton) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.packageList = packageList;
        this.titleText = titleText;
        this.closeButton = closeButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPackageBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root gets no container layout params and is left unattached for
        // the caller to place.
        return bind(inflater.inflate(R.layout.activity_package, null, false));
    }

    public static ActivityPackageBinding bind(View root) {
        TextView headerView = ViewBindings.findChildViewById(root, R.id.package_header_view);
        RecyclerView packageList = ViewBindings.findChildViewById(root, R.id.package_list);
        TextView titleText = ViewBindings.findChildViewById(root, R.id.package_title_text);
        Button closeButton = ViewBindings.findChildViewById(root, R.id.package_close_button);
        // All four lookups run before this check, and the message says only that some view is
        // missing, not which one.
        if (headerView == null || packageList == null || titleText == null || closeButton == null) {
            throw new NullPointerException("Missing required view in activity_package");
        }
        return new ActivityPackageBinding((LinearLayout) root, headerView, packageList, titleText, closeButton);
    }
}
