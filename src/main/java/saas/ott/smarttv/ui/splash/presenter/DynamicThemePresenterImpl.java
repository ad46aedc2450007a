/*
 * Presenter that loads the client theme. fetchDynamicTheme calls DynamicThemeSource with the
 * stored access token and an empty JSON body, and on success hands the DynamicThemeRes to the
 * listener. Errors are only logged, so the listener gets no call when the request fails. The
 * preferences helper given to the constructor goes to BasePresenter, which supplies the token.
 */
package saas.ott.smarttv.ui.splash.presenter;

import saas.ott.smarttv.ui.base.BasePresenter;

import appprefs.PreferencesHelper;

import app.splash.contract.DynamicThemeFetcher;
import app.splash.contract.DynamicThemeLoadListener;
import app.splash.contract.DynamicThemeSource;

import com.google.gson.JsonObject;

import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseErrorRes;
import saas.ott.smarttv.ui.splash.model.drawer.DynamicThemeRes;
import saas.ott.smarttv.utils.DebugLog;

public class DynamicThemePresenterImpl extends BasePresenter implements DynamicThemeFetcher {
    private final DynamicThemeLoadListener view;
    private final DynamicThemeSource themeApi;

    public DynamicThemePresenterImpl(PreferencesHelper mPreferenceHelper, DynamicThemeLoadListener listener, DynamicThemeSource apiRepository) {
        super(mPreferenceHelper);
        this.view = listener;
        this.themeApi = apiRepository;
    }

    @Override
    public void fetchDynamicTheme() {
        // The token is read when this method runs, not at construction, so a token saved after the
        // presenter was built is still sent.
        themeApi.getDynamicTheme(getPreferenceHelper().getUserAccessToken(),new JsonObject())
                .subscribe(new ApiSingle.Subscriber<DynamicThemeRes>() {
                    @Override
                    public void onSuccess(DynamicThemeRes dynamicThemeRes) {
                        view.onDynamicThemeLoadSuccess(dynamicThemeRes);
                    }

                    // No listener method is called here, so a screen waiting for the theme cannot
                    // learn of the failure through this presenter.
                    @Override
                    public void onError(BaseErrorRes baseErrorRes) {
                        DebugLog.logDebug(DynamicThemePresenterImpl.class.getSimpleName(), "onError() called with: baseErrorRes = [" + baseErrorRes + "]");
                    }
                });
    }
}
