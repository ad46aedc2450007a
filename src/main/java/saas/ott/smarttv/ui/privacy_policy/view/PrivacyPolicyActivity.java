/*
 * Shows the privacy policy screen. On creation it builds the presenter, shows a loading indicator
 * and requests the policy with the stored user token. It then renders the returned HTML into a
 * text view. Both presenter callbacks hide the loading indicator.
 */
package saas.ott.smarttv.ui.privacy_policy.view;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import ui.base.BaseActivity;
import privacy.PrivacyPolicyView;
import privacydata.PrivacyRepositoryImpl;
import saas.ott.smarttv.R;
import saas.ott.smarttv.ui.privacy_policy.presenter.PrivacyPolicyPresenter;
import saas.ott.smarttv.utils.DebugLog;

public class PrivacyPolicyActivity extends BaseActivity implements PrivacyPolicyView {
    private TextView policyTextView;
    private PrivacyPolicyPresenter presenter;

    private void initViews() {
        this.policyTextView = findViewById(R.id.policyTextView);
        this.presenter = new PrivacyPolicyPresenter(this, new PrivacyRepositoryImpl());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_privacy_policy);
        // initViews must run before fetchPrivacyPolicy, since it creates the presenter that the
        // fetch calls.
        initViews();
        fetchPrivacyPolicy();
    }

    private void fetchPrivacyPolicy() {
        String userAccessToken = getPrefHelper().getUserAccessToken();
        DebugLog.logDebug("PrivacyPolicyActivity", "taskPrivacyPolicy");
        showLoading();
        this.presenter.loadPrivacyPolicy(userAccessToken);
    }

    @Override
    public void onFailed() {
        hideLoading();
    }

    @Override
    public void setPrivacyPolicyData(String str) {
        // Loading is hidden before the null check, so a null body still clears the indicator and
        // leaves the text empty.
        hideLoading();
        if (str == null) {
            return;
        }
        // From API 24 the flags overload is used with 0, the legacy mode; older versions only have
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            this.policyTextView.setText(Html.fromHtml(str, 0));
        } else {
            this.policyTextView.setText(Html.fromHtml(str));
        }
    }
}
