/*
 * Presents a network failure with a title, message, try-again label and exit label all read from
 * string resources, so no text can be changed per instance. create() returns a bare instance. The
 * dismissable flag and the listener are the two settable parts, and each getter returns what its
 * setter last stored.
 */
package saas.ott.smarttv.ui.custom;

import ui.base.OnClickBaseDialogListener;

import android.os.Bundle;

import androidx.annotation.Nullable;

import saas.ott.smarttv.R;
import saas.ott.smarttv.ui.base.BaseDialog;

/** Dialog for showing network related error messages. */
public class NetworkErrorDialog extends BaseDialog {

    private OnClickBaseDialogListener listener;
    private boolean dismissable;

    /** @return create new instance. */
    public static NetworkErrorDialog create() {
        // dismissable keeps Java's default false until setDismissable(true) is called.
        return new NetworkErrorDialog();
    }

    @Override
    public boolean isDismissable() {
        return dismissable;
    }

    @Override
    public String getDescription() {
        return getString(R.string.dialog_network_error_title);
    }

    @Override
    public String getNegativeText() {
        return getString(R.string.general_exo_btn_exit);
    }

    @Override
    public OnClickBaseDialogListener getListener() {
        return listener;
    }

    /**
     * The positive button carries the try-again text and the negative one the exit text.
     */
    @Override
    public String getPositiveText() {
        return getString(R.string.dialog_network_error_btn_try_again);
    }

    @Override
    public String getMessage() {
        return getString(R.string.dialog_network_error_description);
    }

    /**
     * @param dismissable change cancellable flag.
     */
    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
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
