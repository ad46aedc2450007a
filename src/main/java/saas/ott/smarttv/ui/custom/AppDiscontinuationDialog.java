package saas.ott.smarttv.ui.custom;

import ui.base.OnClickBaseDialogListener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import saas.ott.smarttv.R;
import saas.ott.smarttv.ui.base.BaseDialog;

/** Dialog telling the user that the app is discontinued. */
public class AppDiscontinuationDialog extends BaseDialog {

  private OnClickBaseDialogListener listener;
  private String message;
  private String title;
  private boolean dismissable;
  private boolean showPositiveButton;

  /**
   * @param context context needed to check if we can show dialog.
   * @param title error title.
   * @param showPositiveButton show positive or not.
   * @return create new instance, or null if the dialog can't be shown.
   */
  @Nullable
  public static AppDiscontinuationDialog create(
          Context context, String title, boolean showPositiveButton) {
    // A null context yields null rather than a dialog, so callers must null-check the result
    // before showing it.
    if (context == null) {
      return null;
    }

    // Only an Activity context gets the lifecycle check. Other contexts pass straight through, and
    // a destroyed or finishing activity also yields null.
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      if (activity.isDestroyed() || activity.isFinishing()) {
        return null;
      }
    }

    AppDiscontinuationDialog dialog = new AppDiscontinuationDialog();
    dialog.setDismissable(false);
    // The message is resolved from the given context at creation time, not from the fragment
    // later.
    dialog.setMessage(context.getString(R.string.dialog_app_discontinuation_description));
    dialog.setTitle(title);
    dialog.setShowPositiveButton(showPositiveButton);
    return dialog;
  }

  /**
   * @param dismissable change cancellable flag.
   */
  private void setDismissable(boolean dismissable) {
    this.dismissable = dismissable;
  }

  /**
   * @param showPositiveButton whether the ok button is shown.
   */
  private void setShowPositiveButton(boolean showPositiveButton) {
    this.showPositiveButton = showPositiveButton;
  }

  /**
   * @param title dialog title.
   */
  private void setTitle(String title) {
    this.title = title;
  }

  /**
   * @param message dialog message.
   */
  private void setMessage(String message) {
    this.message = message;
  }

  @Override
  public boolean isDismissable() {
    return dismissable;
  }

  @Override
  public String getDescription() {
    // The title passed to create is what the base dialog shows as its description.
    return title;
  }

  @Override
  public String getNegativeText() {
    // showPositiveButton controls the OK text, which is returned as the negative text. When false
    // this returns null, leaving Exit as the only text.
    if (showPositiveButton) {
      return getString(R.string.dialog_app_discontinuation_btn_ok);
    }
    return null;
  }

  @Override
  public OnClickBaseDialogListener getListener() {
    return listener;
  }

  @Override
  public String getPositiveText() {
    // Exit is always returned, whatever showPositiveButton is.
    return getString(R.string.dialog_app_discontinuation_btn_exit);
  }

  @Override
  public String getMessage() {
    return message != null ? message : null;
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
