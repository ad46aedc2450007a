/*
 * Data-binding base of the login landing screen. Its constructor forwards the binding component,
 * root view and local field count to ViewDataBinding. It stores six view references: the
 * login-options button, the background, footer and logo images, and the footer and title texts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for the views of the login landing screen.
 */
public abstract class LoginFragmentBinding extends ViewDataBinding {
    public final Button loginOptionsButton;
    public final ImageView backgroundImage;
    public final ImageView footerLayout;
    public final ImageView logoImage;
    public final TextView footerText;
    public final TextView titleText;

    /**
     * The views arrive already looked up, and the constructor stores them without null checks.
     */
    protected LoginFragmentBinding(Object bindingComponent, View root, int localFieldCount, Button loginOptionsButton, ImageView backgroundImage, ImageView footerLayout, ImageView logoImage, TextView footerText, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.loginOptionsButton = loginOptionsButton;
        this.backgroundImage = backgroundImage;
        this.footerLayout = footerLayout;
        this.logoImage = logoImage;
        this.footerText = footerText;
        this.titleText = titleText;
    }
}
