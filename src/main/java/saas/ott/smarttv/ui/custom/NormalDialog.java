/*
 * Gives a general-purpose dialog whose title, message and button labels each fall back to a string
 * resource while the field is null. The class has no factory and no setters. An instance made with
 * the default constructor therefore returns only those resource texts, getListener returns null,
 * and isDismissable returns false.
 */
package saas.ott.smarttv.ui.custom;

import ui.base.OnClickBaseDialogListener;

import android.os.Bundle;

import androidx.annotation.Nullable;

import saas.ott.smarttv.R;
import saas.ott.smarttv.ui.base.BaseDialog;

/** Generic dialog that falls back to default texts. */
public class NormalDialog extends BaseDialog {

    private OnClickBaseDialogListener listener;
    private String message;
    private String title;
    private String positiveButtonText;
    private String negativeButtonText;
    private boolean dismissable;

    @Override
    public boolean isDismissable() {
        return dismissable;
    }

    @Override
    public String getDescription() {
        // These fallbacks are the same resources ForceUpdateDialog uses, including the update
        // message returned by getMessage.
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
        return positiveButtonText != null ? positiveButtonText : getString(R.string.dialog_btn_positive);
    }

    @Override
    public String getMessage() {
        return message != null ? message : getString(R.string.app_is_updated_message);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
