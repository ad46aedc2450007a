/*
 * Data-binding base of the device-code login screen. It exposes the demo-login button, the code
 * text, the QR image and the QR container as final fields. A subclass passes them in, together
 * with the binding component, root and local field count, which go unchanged to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for the views of the device-code login screen.
 */
public abstract class FragmentDeviceLoginBinding extends ViewDataBinding {
    public final Button demoLoginButton;
    public final TextView codeText;
    public final ImageView qrImage;
    public final LinearLayout qrContainer;

    protected FragmentDeviceLoginBinding(Object bindingComponent, View root, int localFieldCount, Button demoLoginButton, TextView codeText, ImageView qrImage, LinearLayout qrContainer) {
        super(bindingComponent, root, localFieldCount);
        this.demoLoginButton = demoLoginButton;
        this.codeText = codeText;
        this.qrImage = qrImage;
        this.qrContainer = qrContainer;
    }
}
