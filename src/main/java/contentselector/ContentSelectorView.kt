package contentselector

import saas.ott.smarttv.ui.content_selector.model.ContentSelectorResponse
import ui.base.BaseView

/**
 * The content selector screen as its presenter sees it.
 */
interface ContentSelectorView : BaseView {
    fun isNetworkIsConnected(): Boolean

    fun showLoading()

    fun hideLoading()

    fun onContentSelectorSuccess(data: ContentSelectorResponse)
}
