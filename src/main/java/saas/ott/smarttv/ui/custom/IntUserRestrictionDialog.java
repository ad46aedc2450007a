/*
 * Shows a restriction notice made of a title and a single positive button. create() stores the
 * title and marks the dialog not dismissable. The message and negative text getters return null,
 * and the positive label comes from a string resource, so the title is the only text a caller
 * chooses. Clicks go to the listener stored by setListener.
 */
package saas.ott.smarttv.ui.custom;

import ui.base.OnClickBaseDialogListener;

import android.os.Bundle;

import androidx.annotation.Nullable;

import saas.ott.smarttv.R;
import saas.ott.smarttv.ui.base.BaseDialog;

/** Dialog shown to users who are restricted from using the app. */
public class IntUserRestrictionDialog extends BaseDialog {

    private OnClickBaseDialogListener listener;
    private String title;
    private boolean dismissable;

    /** @return create new instance. */
    public static IntUserRestrictionDialog create(String title) {
        IntUserRestrictionDialog dialog = new IntUserRestrictionDialog();
        // isDismissable reports false unless the public setDismissable is called again after
        // create().
        dialog.setDismissable(false);
        dialog.setTitle(title);
        return dialog;
    }

    @Override
    public boolean isDismissable() {
        return dismissable;
    }

    @Override
    public String getDescription() {
        return title;
    }

    @Override
    public String getNegativeText() {
        // Returning null here and in getMessage leaves the positive button label as the only fixed
        // text this dialog provides.
        return null;
    }

    @Override
    public OnClickBaseDialogListener getListener() {
        return listener;
    }

    @Override
    public String getPositiveText() {
        return getString(R.string.user_restriction_dialog_button);
    }

    @Override
    public String getMessage() {
        return null;
    }

    /**
     * @param dismissable change cancellable flag.
     */
    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    /**
     * @param title dialog title.
     */
    public void setTitle(String title) {
        this.title = title;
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
