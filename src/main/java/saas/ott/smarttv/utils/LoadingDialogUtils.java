package saas.ott.smarttv.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import saas.ott.smarttv.R;

/**
 * Utility class for displaying, dismissing, and checking
 * the loading dialog state.
 *
 * Manages a single loading dialog instance across the app.
 */
public abstract class LoadingDialogUtils {

    // Keeps track of the single loading dialog instance
    private static AlertDialog dialog;

    /**
     * Dismisses the loading dialog if one exists.
     */
    public static void dismissLoading() {
        // Clearing the reference lets the next showLoading build a new dialog. Without it,
        // showLoading would do nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Returns true if the loading dialog is currently visible.
     */
    public static boolean isLoadingShowing() {
        // A non-null dialog that is not showing reports false here, and showLoading replaces it.
        return dialog != null && dialog.isShowing();
    }

    /**
     * Shows a non-cancelable progress dialog sized to its content.
     *
     * - Only shows if no dialog is showing
     * - Re-uses a single instance across the app
     *
     * @param context Context used to build the views
     */
    public static void showLoading(Context context) {
        // Calls while a dialog is showing are ignored, even when they pass a different context.
        if (!isLoadingShowing()) {

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(30,30,30,30);
            linearLayout.setGravity(android.view.Gravity.CENTER);
            linearLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_surface));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.gravity = android.view.Gravity.CENTER;

            linearLayout.setLayoutParams(params);
            // Create progress bar
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            progressBar.setPadding(0,0, 30,0);
            progressBar.setLayoutParams(params);
            progressBar.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_surface));
            progressBar.getIndeterminateDrawable().setColorFilter(
                    androidx.core.content.ContextCompat.getColor(context, R.color.color_primary_bright_red),
                    PorterDuff.Mode.MULTIPLY);

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            textParams.gravity = android.view.Gravity.CENTER;


            // Add views
            linearLayout.addView(progressBar);

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(
                            context,
                            R.style.TrasparentMessagePopup
                    )
            );

            builder.setCancelable(true);
            builder.setView(linearLayout);
            dialog = builder.create();
            // This overrides the builder's setCancelable(true), so back and outside touches do not
            // close the dialog.
            dialog.setCancelable(false);

            dialog.show();

            // Size the window to its content with a transparent background after show()
            if (dialog.getWindow() != null) {
                // The current attributes are copied first so that only the width and height
                // change.
                final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setAttributes(lp);
            }
        }

    }
}
