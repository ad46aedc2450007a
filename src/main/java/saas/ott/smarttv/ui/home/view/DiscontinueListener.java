/*
 * Handles the two buttons of the app discontinuation dialog. Positive opens the app's store
 * listing through an ACTION_VIEW intent; negative dismisses the dialog.
 */
package saas.ott.smarttv.ui.home.view;

import android.content.Intent;
import android.net.Uri;

import ui.base.OnClickBaseDialogListener;
import saas.ott.smarttv.ui.custom.AppDiscontinuationDialog;

// Custom listener with extra parameters
class DiscontinueListener implements OnClickBaseDialogListener {
    final HomeActivity homeActivity;
    final AppDiscontinuationDialog dialog;

    DiscontinueListener(HomeActivity homeActivity, AppDiscontinuationDialog baseDialog) {
        this.homeActivity = homeActivity;
        this.dialog = baseDialog;
    }

    @Override
    public void onClickedPositiveButton() {
        final String myAppLink = "https://play.google.com/store/apps/details?id=com.example.tvapp";

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(myAppLink));
        // setPackage limits the intent to the store app. If that app is not installed,
        // startActivity throws ActivityNotFoundException. The positive button leaves the dialog
        // open.
        intent.setPackage("com.android.vending");
        homeActivity.startActivity(intent);
    }

    @Override
    public void onClickedNegativeButton() {
        dialog.dismiss();
    }
}
