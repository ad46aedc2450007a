/*
 * Builds the dialog from abstract getters read in onCreate and onCreateView, so subclasses must be
 * able to answer them by then. onCreate sets the style and cancelability; onCreateView fills the
 * title, message and both buttons through setText, wires each button to the listener and focuses
 * the first visible button. Without a listener, either button only dismisses the dialog.
 */
package saas.ott.smarttv.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import saas.ott.smarttv.R;
import ui.base.OnClickBaseDialogListener;

/**
 * Two-button message dialog (layout default_dialog). Subclasses give the texts and the listener; a
 * button whose text is null or empty is hidden.
 */
public abstract class BaseDialog extends DialogFragment {

    public abstract boolean isDismissable();

    public abstract String getDescription();

    public abstract String getMessage();

    public abstract String getPositiveText();

    public abstract String getNegativeText();

    public abstract OnClickBaseDialogListener getListener();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TrasparentMessagePopup);
        // isDismissable is read here in onCreate, so its answer sets whether back or an outside
        // touch can close the dialog.
        setCancelable(isDismissable());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_dialog, container, false);
        setText(view.findViewById(R.id.tv_dialog_title), getDescription());
        setText(view.findViewById(R.id.tv_dialog_message), getMessage());
        Button positive = view.findViewById(R.id.btn_dialog_positive);
        Button negative = view.findViewById(R.id.btn_dialog_negative);
        setText(positive, getPositiveText());
        setText(negative, getNegativeText());
        positive.setOnClickListener(v -> {
            // The listener is fetched at click time, not when the view is built. When one is
            // present this code does not dismiss the dialog; closing it is up to the listener.
            OnClickBaseDialogListener listener = getListener();
            if (listener != null) {
                listener.onClickedPositiveButton();
            } else {
                dismissAllowingStateLoss();
            }
        });
        negative.setOnClickListener(v -> {
            OnClickBaseDialogListener listener = getListener();
            if (listener != null) {
                listener.onClickedNegativeButton();
            } else {
                dismissAllowingStateLoss();
            }
        });
        // Focus goes to the positive button when shown, otherwise to the negative; with both
        // hidden no view requests focus here.
        if (positive.getVisibility() == View.VISIBLE) {
            positive.requestFocus();
        } else if (negative.getVisibility() == View.VISIBLE) {
            negative.requestFocus();
        }
        return view;
    }

    /**
     * Used for the title, message and both buttons, since Button is a TextView. Setting VISIBLE
     * explicitly keeps a view with text shown even where the layout would hide it.
     */
    private static void setText(TextView view, String text) {
        if (text == null || text.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
