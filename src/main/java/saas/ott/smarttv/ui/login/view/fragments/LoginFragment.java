/*
 * Shows the login entry screen: onCreateView inflates the layout through data binding, fills the
 * kids-mode footer and wires the login options button. A click records a page-view event and then
 * hands control to the host activity, cast to LoginNavigator. The navigator shows either the
 * logged-in options or the login options, depending on whether a valid session exists.
 */
package saas.ott.smarttv.ui.login.view.fragments;

import app.ui.binding.LoginFragmentBinding;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import java.io.InputStream;

import analytics.AnalyticsTracker;
import login.LoginNavigator;
import saas.ott.smarttv.R;
import saas.ott.smarttv.ui.base.BaseFragment;
import saas.ott.smarttv.utils.CommonUtils;
import saas.ott.smarttv.utils.DebugLog;
import app.model.EventParams;
import app.model.PageInfo;

public class LoginFragment extends BaseFragment {

	/**
	 * Held statically so that getInstance hands back the same fragment object on every call after
	 * the first.
	 */
	private static LoginFragment instance;
	private LoginFragmentBinding mFragmentLoginBinding = null;
	private LoginNavigator navigator;

	public static Fragment getInstance() {

		if (instance == null) {
			instance = new LoginFragment();
		}
		return instance;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_login;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity must implement LoginNavigator or this cast throws. The navigator is
		// only set here, after onCreateView has run, so it is ready for the click handler but not
		// during view creation.
		navigator = (LoginNavigator) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentLoginBinding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false);
		DebugLog.logDebug(BaseFragment.getPageNameTag(), getSimpleClassName());
		loadFooter();
		setupLoginButton();
		return mFragmentLoginBinding.getRoot();
	}

	private PageInfo getPageInfo() {
		return new PageInfo("page_login", "page_login");
	}

	private void setupLoginButton() {
		mFragmentLoginBinding.loginOptionsButton.setOnClickListener(this::onLoginOptionsClick);
	}

	/**
	 * Loads the footer if in kids mode
	 *
	 */
	private void loadFooter(){

		// In kids mode the footer layout is hidden and the footer text is filled from a bundled
		// HTML asset; outside kids mode neither view is touched.
		if(CommonUtils.isKidsMode()) {

			mFragmentLoginBinding.footerLayout.setVisibility(View.GONE);
			try {
				InputStream is = getContext().getAssets().open("html/login_footer.html");
				// The buffer is sized from available(), and the bytes are decoded with the
				// platform default charset before Html.fromHtml renders the markup.
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				is.close();
				String text = new String(buffer);
				mFragmentLoginBinding.footerText.setText(Html.fromHtml(text));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void onLoginOptionsClick(View view) {

		EventParams eventParams;

		AnalyticsTracker analyticsTracker = AnalyticsTracker.INSTANCE;
		eventParams = new EventParams();
		eventParams.setSubscriptionActive(CommonUtils.isSubscriptionActive());

		// The page view is recorded before navigating, with the current subscription state copied
		// into the event parameters.
		analyticsTracker.trackPageView(getPageInfo(), CommonUtils.buildSubscriptionInfo(), "show_tv_login_options", eventParams, "Login");

		// An existing valid session leads to the logged-in options; otherwise the login options
		// are shown.
		if (CommonUtils.hasValidSession()) {
			navigator.showLoggedInOptions();
		} else {
			navigator.showLoginOptions();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both references are dropped when the view goes away; onCreateView and onActivityCreated
		// set them again if the view is rebuilt.
		mFragmentLoginBinding = null;
		navigator = null;
	}
}
