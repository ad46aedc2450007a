/*
 * Holds eight view references for a sign-in form and passes the binding component, root and
 * observed-field count to ViewDataBinding. Each field is final and set once with no checks. The
 * constructor's parameter order differs from the field order, and subclasses must follow it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LoginBaseBinding extends ViewDataBinding {
    public final AppCompatImageView closeIcon;
    public final Button signInButton;
    public final EditText emailInput;
    public final TextView hintText;
    public final ConstraintLayout formLayout;
    public final Button registerButton;
    public final TextView errorText;
    public final ImageView brandImage;

    /**
     * A subclass must pass the views in this parameter order.
     */
    protected LoginBaseBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView closeIcon, Button signInButton, Button registerButton, ConstraintLayout formLayout, EditText emailInput, ImageView brandImage, TextView hintText, TextView errorText) {
        super(bindingComponent, root, localFieldCount);
        this.closeIcon = closeIcon;
        this.signInButton = signInButton;
        this.registerButton = registerButton;
        this.formLayout = formLayout;
        this.emailInput = emailInput;
        this.brandImage = brandImage;
        this.hintText = hintText;
        this.errorText = errorText;
    }
}
