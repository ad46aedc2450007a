package saas.ott.smarttv.ui.base;

import appprefs.PreferencesHelper;
import saas.ott.smarttv.data.BaseErrorRes;
import ui.base.AnalyticsTracker;
import ui.base.BaseView;

/**
 * Base of the screen presenters: keeps the preferences and the attached view, and passes server
 * errors on to that view.
 */
public class BasePresenter implements AnalyticsTracker {

    private final PreferencesHelper preferencesHelper;
    private BaseView view;

    public BasePresenter(PreferencesHelper preferencesHelper) {
        this.preferencesHelper = preferencesHelper;
    }

    public PreferencesHelper getPreferenceHelper() {
        return preferencesHelper;
    }

    public void onAttachView(BaseView view) {
        this.view = view;
    }

    public void onDetachView() {
        this.view = null;
    }

    public void onDestroy() {
        onDetachView();
    }

    /** Screens that look up the user's origin do it in their own presenter. */
    public void detectUserOrigin() {
    }

    /** Shows the server's message on the attached view, if any. */
    public void parseErrorResponse(BaseErrorRes errorRes) {
        if (view != null && errorRes != null) {
            view.onError(errorRes.getMessage());
        }
    }
}
