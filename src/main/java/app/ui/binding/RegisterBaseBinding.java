/*
 * Holds twenty-four view references for a registration form: seven EditText inputs, four Buttons,
 * a CardView and a CountryCodePicker from the com.hbb20 library, along with layouts and texts. It
 * passes the binding component, root and observed-field count to ViewDataBinding. The constructor
 * orders its parameters roughly by widget type instead of by field declaration, so a subclass must
 * pass views in the parameter order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.hbb20.CountryCodePicker;

public abstract class RegisterBaseBinding extends ViewDataBinding {
    public final Button nextButton;
    public final Button verifyButton;
    public final EditText codeInput;
    public final TextView errorText;
    public final ConstraintLayout formLayout;
    public final TextView subtitleText;
    public final LinearLayout termsLayout;
    public final EditText otpInput;
    public final EditText nameInput;
    public final EditText confirmInput;
    public final Button backButton;
    public final LinearLayout optionsLayout;
    public final TextView termsText;
    public final ConstraintLayout footerLayout;
    public final LinearLayout socialLayout;
    public final EditText phoneInput;
    public final CardView phoneCard;
    public final TextView linkText;
    public final Button sendOtpButton;
    public final EditText referralInput;
    public final TextView titleText;
    /**
     * Typed as the picker class itself, so a subclass must pass an instance of that class or of a
     * subclass of it.
     */
    public final CountryCodePicker countryPicker;
    public final EditText passwordInput;
    public final TextView hintText;

    /**
     * Assigns all twenty-four fields once. The layout parameters are interleaved, with
     * LinearLayout termsLayout placed before the two ConstraintLayouts and optionsLayout and
     * socialLayout after them.
     */
    protected RegisterBaseBinding(Object bindingComponent, View root, int localFieldCount, Button nextButton, Button verifyButton, Button backButton, Button sendOtpButton, CardView phoneCard, CountryCodePicker countryPicker, EditText codeInput, EditText otpInput, EditText nameInput, EditText confirmInput, EditText phoneInput, EditText referralInput, EditText passwordInput, LinearLayout termsLayout, ConstraintLayout formLayout, ConstraintLayout footerLayout, LinearLayout optionsLayout, LinearLayout socialLayout, TextView errorText, TextView subtitleText, TextView termsText, TextView linkText, TextView titleText, TextView hintText) {
        super(bindingComponent, root, localFieldCount);
        this.nextButton = nextButton;
        this.verifyButton = verifyButton;
        this.backButton = backButton;
        this.sendOtpButton = sendOtpButton;
        this.phoneCard = phoneCard;
        this.countryPicker = countryPicker;
        this.codeInput = codeInput;
        this.otpInput = otpInput;
        this.nameInput = nameInput;
        this.confirmInput = confirmInput;
        this.phoneInput = phoneInput;
        this.referralInput = referralInput;
        this.passwordInput = passwordInput;
        this.termsLayout = termsLayout;
        this.formLayout = formLayout;
        this.footerLayout = footerLayout;
        this.optionsLayout = optionsLayout;
        this.socialLayout = socialLayout;
        this.errorText = errorText;
        this.subtitleText = subtitleText;
        this.termsText = termsText;
        this.linkText = linkText;
        this.titleText = titleText;
        this.hintText = hintText;
    }
}
