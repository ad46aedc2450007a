/*
 * Hosts the home screen. On creation it sets the layout and adds one HomeFragment under the tag
 * BrowseHomeFragment. In kids mode outside BD it shows a restriction dialog, and on Amazon devices
 * it runs a server-date check that may show a discontinuation dialog. A back press ends the whole
 * process if the side menu was open before the press. On destroy it shuts down Youbora and clears
 * the cached category pages. start() launches it while clearing any activities above an existing
 * instance.
 */
package saas.ott.smarttv.ui.home.view;

import ui.base.BaseActivity;
import ui.base.OnClickBaseDialogListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.youbora.YouboraFacade;
import saas.ott.smarttv.MainApplication;
import saas.ott.smarttv.R;
import saas.ott.smarttv.ui.custom.AppDiscontinuationDialog;
import saas.ott.smarttv.ui.custom.IntUserRestrictionDialog;
import saas.ott.smarttv.ui.home.presenter.SideMenuPresenter;
import saas.ott.smarttv.ui.home.utils.CategoryFragmentCache;
import saas.ott.smarttv.ui.login.keyclock.EventInvalidToken;
import saas.ott.smarttv.utils.CommonUtils;
import saas.ott.smarttv.utils.DateUtils;

public class HomeActivity extends BaseActivity {

    private void showHomeFragment() {
        try {
            if (CommonUtils.isActivityAlive(this)) {
                if (getSupportFragmentManager() != null) {
                    Fragment homeFragment = getSupportFragmentManager().findFragmentByTag("BrowseHomeFragment");

                    // When the activity is recreated, the fragment manager restores the tagged
                    // fragment. This check keeps a second HomeFragment from being added.
                    if (homeFragment == null) {
                        HomeFragment nestedFragment = HomeFragment.newInstance("");
                        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
                        fm.replace(R.id.nested_fragment_container, nestedFragment, "BrowseHomeFragment");
                        fm.commit();
                        // Sets the one-shot flag, so HomePageFactory forces menu 1 for the first
                        // page it builds.
                        MainApplication.startAtHome = true;
                        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDiscontinuationDialog(String[] discontinueMessage, boolean mandatory, boolean outsideCountry) {
        // A mandatory notice for a user outside the country shows no dialog at all.
        if (mandatory && outsideCountry) return;

        if (mandatory) {
            // The message goes into slot 0 of the array the caller passed, and the dialog is built
            // from that slot.
            discontinueMessage[0] = getString(R.string.label_discontinue_mandatory_msg);
        } else {
            discontinueMessage[0] = getString(R.string.label_discontinue_normal_msg);
        }

        AppDiscontinuationDialog dialogBase = AppDiscontinuationDialog.create(this, discontinueMessage[0], mandatory);
        dialogBase.setListener(new DiscontinueListener(this, dialogBase));
        dialogBase.show(getSupportFragmentManager(), "discontinue_app");
    }

    private void checkAppDiscontinuation() {
        // A one-element array gives the lambda a place to write the message, since a lambda cannot
        // assign a local variable.
        String[] discontinueMessage = new String[1];

        // DateUtils receives a fixed date and the preference helper. It calls back with two flags:
        // whether the notice is mandatory and whether the user is outside the country.
        DateUtils.compareWithServerDate(2025, 3, 14, getPrefHelper(),
            (mandatory, outsideCountry) -> showDiscontinuationDialog(discontinueMessage, mandatory, outsideCountry));
    }

    private void showUserRestrictionDialog() {
        IntUserRestrictionDialog intUserRestrictionDialog = IntUserRestrictionDialog.create(getString(R.string.label_msg_user_restriction01));
        intUserRestrictionDialog.setListener(new OnClickBaseDialogListener() {
            @Override
            public void onClickedPositiveButton() {
                intUserRestrictionDialog.dismiss();
            }

            @Override
            public void onClickedNegativeButton() {

            }
        });
        intUserRestrictionDialog.show(getSupportFragmentManager(), "restrict_int_users");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TOP finishes any activities above an existing HomeActivity. NEW_TASK allows this
        // to be called from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Read before super.onBackPressed, because the browse fragment may close the menu during
        // that call. Closing the menu runs HomeFragment's transition listener, which rewrites
        // showTitles.
        boolean menuWasOpen = SideMenuPresenter.showTitles;
        super.onBackPressed();
        try {
            if (CommonUtils.isActivityAlive(this)) {
                if (getSupportFragmentManager() != null) {
                    Fragment homeFragment = getSupportFragmentManager().findFragmentByTag("BrowseHomeFragment");

                    if (homeFragment != null) {
                        // Going back while the side menu is open ends the app
                        if (menuWasOpen) {
                            // With the EXIT extra, every activity in the task is finished first.
                            // The process is killed in either case.
                            if (getIntent().getBooleanExtra("EXIT", false)) {
                                finishAffinity();
                            }
                            Process.killProcess(Process.myPid());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        showHomeFragment();

        // The country check runs only in kids mode, and any code other than BD, in any letter
        // case, shows the restriction dialog.
        if (CommonUtils.isKidsMode()) {
            String countryCode=CommonUtils.getCountryCode();
            if(!countryCode.equalsIgnoreCase("BD")){
                showUserRestrictionDialog();
            }
        }

        if (CommonUtils.isAmazonDevice()) {
            checkAppDiscontinuation();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d("HomeActivity", "onDestroy() called");

        YouboraFacade.shutdown();
        // The cached category pages are dropped here, so a new HomeActivity starts with fresh
        // fragments.
        CategoryFragmentCache.clear();
        super.onDestroy();
    }

    @Override
    public void onGetEventInvalidToken(String msg, EventInvalidToken eventInvalidToken) {
        super.onGetEventInvalidToken(msg, eventInvalidToken);
    }


}
