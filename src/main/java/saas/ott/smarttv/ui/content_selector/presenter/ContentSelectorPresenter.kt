/*
 * Loads a content selector page for a slug and offset and passes the result to the view.
 * getContentSelector first checks the network; when offline it shows a no-network error and makes
 * no request. Otherwise it shows loading and fetches the page using the stored access token and
 * language. If the page has a personalized placeholder item and names a placeholder API, a second
 * request goes to that API. The view then receives only that second response. Errors from either
 * request hide loading and go to parseErrorResponse from BasePresenter.
 */
package saas.ott.smarttv.ui.content_selector.presenter

import appprefs.PreferencesHelper
import saas.ott.smarttv.ui.base.BasePresenter
import contentselector.ContentSelectorContract
import contentselector.ContentSelectorInteractor
import contentselector.ContentSelectorView
import errors.ErrorType
import saas.ott.smarttv.R
import saas.ott.smarttv.data.ApiSingle
import saas.ott.smarttv.data.BaseErrorRes
import saas.ott.smarttv.ui.content_selector.model.ContentSelectorResponse

class ContentSelectorPresenter(
    preferencesHelper: PreferencesHelper,
    mContentSelectorView: ContentSelectorView,
    mContentInteractor: ContentSelectorInteractor
) : BasePresenter(preferencesHelper), ContentSelectorContract {

    companion object {}

    private val view: ContentSelectorView? = mContentSelectorView
    private val interactor: ContentSelectorInteractor = mContentInteractor

    /**
     * True only when some item's type is exactly PERSONALIZED_PLACEHOLDER; a null response or null
     * item list makes the chain null, which compares as false, so the result is never null.
     */
    private fun containsPersonalizedPlaceholder(response: ContentSelectorResponse?): Boolean? {
        return response?.items?.firstOrNull { it.type == "PERSONALIZED_PLACEHOLDER" } != null
    }

    /**
     * Second-stage fetch: placeholderApi is sent as the request URL, with the token and language
     * read from preferences at call time and the caller's offset.
     */
    private fun requestPersonalizedContent(placeholderApi: String, slug: String, offset: Int) {
        if (view != null) {
            if (view.isNetworkIsConnected()) {
                view.showLoading()
                interactor.getPersonalizedContentSelector(
                    personalizedUrl = placeholderApi,
                    sso = preferenceHelper.userAccessToken,
                    language = preferenceHelper.language,
                    offset = offset
                ).subscribe(object :
                    ApiSingle.Subscriber<ContentSelectorResponse> {
                    // Loading is hidden before error parsing so the indicator never stays up after
                    // a failure.
                    override fun onError(baseErrorRes: BaseErrorRes) {
                        view.hideLoading()
                        parseErrorResponse(baseErrorRes)
                    }

                    // The personalized response goes straight to the view without another
                    // placeholder check, so at most one extra request is made.
                    override fun onSuccess(data: ContentSelectorResponse) {
                        view.hideLoading()
                        view.onContentSelectorSuccess(data)
                    }
                })
            } else {
                // Offline: no request is made and loading is never shown.
                view.showErrorUI(
                    ErrorType.NO_NETWORK,
                    R.string.error_no_internet_connection
                )
            }
        }
    }

    override fun getContentSelector(slug: String, offset: Int) {
        if (view != null) {
            if (view.isNetworkIsConnected()) {
                view.showLoading()
                interactor.getContentSelector(
                    sso = preferenceHelper.userAccessToken,
                    language = preferenceHelper.language,
                    selectorPath = slug,
                    offset = offset
                ).subscribe(object :
                    ApiSingle.Subscriber<ContentSelectorResponse> {

                    override fun onError(baseErrorRes: BaseErrorRes) {
                        view.hideLoading()
                        parseErrorResponse(baseErrorRes)
                    }

                    override fun onSuccess(data: ContentSelectorResponse) {
                        view.hideLoading()
                        // Null if any of metadata, widget or source is missing, which turns off
                        // the personalized path below.
                        val placeholderApi = data.metadata?.widget?.source?.placeholderApi

                        // A personalized placeholder is replaced by the content loaded from its own API
                        if (containsPersonalizedPlaceholder(data) == true && placeholderApi != null) {
                            // Example: a page with a PERSONALIZED_PLACEHOLDER item and a
                            // placeholder API shows loading again, and the view gets only the
                            // personalized page. A placeholder with no API delivers the first page
                            // unchanged.
                            requestPersonalizedContent(placeholderApi, slug, offset)
                            // Returning here stops the first response from also reaching the view.
                            return
                        }

                        view.onContentSelectorSuccess(data)
                    }
                })
            } else {
                view.showErrorUI(
                    ErrorType.NO_NETWORK,
                    R.string.error_no_internet_connection
                )
            }
        }
    }
}
