/*
 * Shows a subscription error made of a caller-given title and message and no button labels, since
 * both button text getters return null. create() stores both texts and marks the dialog
 * dismissable. The fields are returned as stored, including null. Destroying the dialog also
 * finishes the hosting activity, so closing it ends that screen as well.
 */
package saas.ott.smarttv.ui.custom;

import ui.base.OnClickBaseDialogListener;

import android.os.Bundle;

import androidx.annotation.Nullable;

import saas.ott.smarttv.ui.base.BaseDialog;

/** Dialog for subscription errors; finishes the activity when destroyed. */
public class SubscriptionErrorDialog extends BaseDialog {

  private OnClickBaseDialogListener listener;
  private String message;
  private String title;
  private boolean dismissable;

  /** @return create new instance. */
  public static SubscriptionErrorDialog create(String message, String title) {
    SubscriptionErrorDialog dialog = new SubscriptionErrorDialog();
    // Set to true here, unlike the restriction and discontinuation dialogs, which start out not
    // dismissable.
    dialog.setDismissable(true);
    dialog.setMessage(message);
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
    return null;
  }

  @Override
  public OnClickBaseDialogListener getListener() {
    return listener;
  }

  @Override
  public String getPositiveText() {
    return null;
  }

  @Override
  public String getMessage() {
    return message;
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
   * @param message dialog message.
   */
  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Called after the base class has done its own teardown.
    getActivity().finish();
  }
}
