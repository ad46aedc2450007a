/*
 * Holds a grace-period warning whose title, positive label and listener are set from outside.
 * Unlike the sibling dialogs it reads no string resources, so each text getter returns its field,
 * and null where nothing was stored. setTitle, setPositiveButtonText and setListener are the only
 * writers. Message and negative text have no writer, so those getters return null, while
 * onCreateView and onCreate pass straight to BaseDialog.
 */
package saas.ott.smarttv.ui.custom;

import ui.base.OnClickBaseDialogListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import saas.ott.smarttv.ui.base.BaseDialog;

/** Dialog warning the user about the grace period. */
public class GracePeriodWarningDialog extends BaseDialog {

    private OnClickBaseDialogListener listener;
    private String message;
    private String title;
    private String positiveButtonText;
    private String negativeButtonText;
    private boolean dismissable;


    /** @return create new instance. */
    public static GracePeriodWarningDialog create() {
        // The instance starts with every field unset, so callers must use setTitle and
        // setPositiveButtonText before those getters return anything but null.
        GracePeriodWarningDialog dialog = new GracePeriodWarningDialog();
        return dialog;
    }
    /**
     * Returns the view built by BaseDialog unchanged; no layout of its own is inflated here.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean isDismissable() {
        return dismissable;
    }

    @Override
    public String getDescription() {
        // A null title is returned as null, and no default text takes its place.
        return title != null ? title : null;
    }

    @Override
    public String getNegativeText() {
        return negativeButtonText != null ? negativeButtonText : null;
    }

    @Override
    public OnClickBaseDialogListener getListener() {
        return listener;
    }

    @Override
    public String getPositiveText() {
        return positiveButtonText != null ? positiveButtonText : null;
    }

    @Override
    public String getMessage() {
        return message != null ? message : null;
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

    public void setPositiveButtonText(String positiveText) {
        this.positiveButtonText = positiveText;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
