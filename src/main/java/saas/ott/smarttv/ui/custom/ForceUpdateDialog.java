/*
 * Supplies an update prompt's title, message, button labels and click listener through overrides
 * of BaseDialog's getters. Each text getter returns its field when that field holds a value, and
 * otherwise reads a string resource, so an instance from create() yields the resource texts. The
 * listener is the only field with a setter, and getListener hands back whatever setListener stored
 * last.
 */
package saas.ott.smarttv.ui.custom;

import ui.base.OnClickBaseDialogListener;

import android.os.Bundle;

import androidx.annotation.Nullable;

import saas.ott.smarttv.R;
import saas.ott.smarttv.ui.base.BaseDialog;

/** Dialog asking the user to update the app. */
public class ForceUpdateDialog extends BaseDialog {

    private OnClickBaseDialogListener listener;
    private String message;
    private String title;
    private String positiveButtonText;
    private String negativeButtonText;
    private boolean dismissable;

    /** @return create new instance. */
    public static ForceUpdateDialog create() {
        ForceUpdateDialog dialog = new ForceUpdateDialog();
        return dialog;
    }

    @Override
    public boolean isDismissable() {
        return dismissable;
    }

    @Override
    public String getDescription() {
        // A null title falls back to the generic error description resource, not to an
        // update-specific string.
        return title != null ? title : getString(R.string.general_exo_description_error);
    }

    @Override
    public String getNegativeText() {
        return negativeButtonText != null ? negativeButtonText : getString(R.string.general_exo_btn_exit);
    }

    @Override
    public OnClickBaseDialogListener getListener() {
        return listener;
    }

    @Override
    public String getPositiveText() {
        // Each label falls back on its own, so a null positive text gives the shared positive
        // resource even when the negative text is set.
        return positiveButtonText != null ? positiveButtonText : getString(R.string.dialog_btn_positive);
    }

    @Override
    public String getMessage() {
        return message != null ? message : getString(R.string.app_is_updated_message);
    }

    /**
     * @param listener dialog listener.
     */
    public void setListener(OnClickBaseDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
