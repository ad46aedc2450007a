/*
 * Builds requests for content selector pages, either by selector path or by a personalized url,
 * each asking for PAGE_SIZE items at the given offset.
 */
package contentselector

import saas.ott.smarttv.data.ApiClient
import saas.ott.smarttv.data.ApiSingle
import saas.ott.smarttv.data.BaseUrlType
import saas.ott.smarttv.ui.content_selector.data.ContentSelectorEndPoint
import saas.ott.smarttv.ui.content_selector.model.ContentSelectorResponse

/**
 * Requests content selector pages of PAGE_SIZE items, with the user's token.
 */
open class ContentSelectorInteractor {

    /**
     * A new service is created for each request, carrying the given token.
     */
    private fun service(sso: String?): ContentSelectorEndPoint =
        ApiClient.createServiceWithToken(ContentSelectorEndPoint::class.java, sso, BaseUrlType.BONGO_SOLUTION)
            as ContentSelectorEndPoint

    open fun getContentSelector(
        sso: String?,
        language: String?,
        selectorPath: String,
        offset: Int
    ): ApiSingle<ContentSelectorResponse> =
        ApiSingle.fromCall(service(sso).getContentSelector(selectorPath, language, PAGE_SIZE, offset))

    open fun getPersonalizedContentSelector(
        personalizedUrl: String,
        sso: String?,
        language: String?,
        offset: Int
    ): ApiSingle<ContentSelectorResponse> =
        ApiSingle.fromCall(service(sso).getPersonalizedContentSelector(personalizedUrl, language, PAGE_SIZE, offset))

    companion object {
        const val PAGE_SIZE = 20
    }
}
