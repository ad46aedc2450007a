package ui.base;

/**
 * Receives the clicks on the two buttons of a BaseDialog.
 */
public interface OnClickBaseDialogListener {

    void onClickedPositiveButton();

    void onClickedNegativeButton();
}
