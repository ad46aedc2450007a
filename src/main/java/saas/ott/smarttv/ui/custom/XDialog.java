/*
 * DialogBuilder fills the fields of one XDialog and build() returns it; show() then displays it on
 * the FragmentManager given to the builder, under the tag "XDialog". onCreateView inflates the
 * chosen layout and binds four views: the title and negative button always get null text and stay
 * hidden, the message shows when set, and only the positive button gets a click handler.
 */
package saas.ott.smarttv.ui.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import saas.ott.smarttv.R;

/**
 * Message dialog put together with a DialogBuilder: a layout with the ids of default_dialog, a
 * message and a positive button. Views without text are hidden; a click calls the listener and
 * closes the dialog.
 */
public class XDialog extends DialogFragment {

    public interface DialogListener {
        void onClickPositiveButton();

        void onClickNegativeButton();

        void onClickNeutralButton();
    }

    private FragmentManager fragmentManager;
    /**
     * default_dialog unless setLayoutId replaces it; a replacement is searched for the same four
     * ids, and bind skips any it lacks.
     */
    private int layoutId = R.layout.default_dialog;
    private String message;
    private String posButtonText;
    private DialogListener listener;

    /**
     * Uses the FragmentManager the DialogBuilder stored.
     */
    public void show() {
        show(fragmentManager, "XDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TrasparentMessagePopup);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        bind(view.findViewById(R.id.tv_dialog_title), null, null);
        bind(view.findViewById(R.id.tv_dialog_message), message, null);
        // The listener runs first and the dialog is dismissed afterwards, so it closes whether or
        // not a listener was set.
        bind(view.findViewById(R.id.btn_dialog_positive), posButtonText, v -> {
            if (listener != null) listener.onClickPositiveButton();
            dismissAllowingStateLoss();
        });
        bind(view.findViewById(R.id.btn_dialog_negative), null, null);
        return view;
    }

    /**
     * A null view, from a layout without that id, is skipped. Only a shown view with a handler
     * takes focus, which here can only be the positive button.
     */
    private static void bind(TextView view, String text, View.OnClickListener onClick) {
        if (view == null) return;
        if (text == null || text.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        if (onClick != null) {
            view.setOnClickListener(onClick);
            view.requestFocus();
        }
    }

    public static class DialogBuilder {
        private final XDialog dialog = new XDialog();

        public DialogBuilder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        public DialogBuilder setLayoutId(int layoutId) {
            dialog.layoutId = layoutId;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            dialog.message = message;
            return this;
        }

        public DialogBuilder setPosButtonText(String text) {
            dialog.posButtonText = text;
            return this;
        }

        /**
         * Applies cancelability to the dialog at once, while the other setters only fill fields
         * that onCreateView reads.
         */
        public DialogBuilder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public DialogBuilder setListener(DialogListener listener) {
            dialog.listener = listener;
            return this;
        }

        /**
         * Returns the same instance on every call, so building twice gives one dialog, not two.
         */
        public XDialog build() {
            return dialog;
        }
    }
}
