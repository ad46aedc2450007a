/*
 * Loads the privacy policy through the repository and hands the outcome to the view. On success
 * the view gets the string body; on error it gets the error message and then a failure callback.
 * The presenter keeps no state beyond the view and repository passed to its constructor.
 */
package saas.ott.smarttv.ui.privacy_policy.presenter;

import privacy.PrivacyPolicyView;
import privacy.PrivacyRepository;

import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseErrorRes;

public class PrivacyPolicyPresenter {
    private final PrivacyPolicyView view;
    private final PrivacyRepository repository;

    public PrivacyPolicyPresenter(PrivacyPolicyView privacyPolicyView, PrivacyRepository privacyRepository) {
        this.view = privacyPolicyView;
        this.repository = privacyRepository;
    }

    /**
     * The token goes straight to the repository. onError runs before onFailed, so the message is
     * shown before the view clears its loading state.
     */
    public void loadPrivacyPolicy(String token) {
        getRepository().getPrivacyPolicy(token).subscribe(new ApiSingle.Subscriber<String>() {
            @Override
            public void onError(BaseErrorRes baseErrorRes) {
                view.onError(baseErrorRes.getMessage());
                view.onFailed();
            }

            @Override
            public void onSuccess(String s) {
                view.setPrivacyPolicyData(s);
            }
        });
    }

    public PrivacyRepository getRepository() {
        return this.repository;
    }
}
