/*
 * Shows one selector's items in a four-column leanback grid and fetches them through
 * ContentSelectorPresenter, which answers through onContentSelectorSuccess and hideLoading. Paging
 * rests on three fields: slug names the selector, loading blocks a second request while one is
 * out, and hasMore stops requests once a short page arrives. A click sends a channel straight to
 * the player and any other item to the details screen, after storing it in AppStore.
 */
package saas.ott.smarttv.ui.content_selector.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.VerticalGridPresenter
import appprefs.AppPreferencesHelper
import content.ContentItemChecks
import contentselector.ContentSelectorInteractor
import contentselector.ContentSelectorView
import saas.ott.smarttv.data.base.ContentType
import saas.ott.smarttv.R
import saas.ott.smarttv.data.AppStore
import saas.ott.smarttv.ui.content_selector.model.ContentSelectorResponse
import saas.ott.smarttv.ui.content_selector.presenter.ContentSelectorPresenter
import saas.ott.smarttv.ui.details.view.DetailsActivity
import saas.ott.smarttv.ui.home.model.ContentItem
import saas.ott.smarttv.ui.home.presenter.ContentPresenter
import saas.ott.smarttv.ui.player.view.PlayerActivity
import ui.base.BaseActivity

/**
 * All items of one content selector ("see all" of a row, or a selector card) as a grid of cards,
 * loaded page by page as focus nears the end.
 */
class ContentSelectorActivity : BaseActivity(), ContentSelectorView {

    private lateinit var presenter: ContentSelectorPresenter
    private lateinit var adapter: ArrayObjectAdapter
    private var slug: String = ""
    /**
     * Set in loadPage and cleared by both callbacks, so repeated selection events on the last row
     * cannot start overlapping requests.
     */
    private var loading = false
    /**
     * Turns false once a page comes back with fewer than PAGE_SIZE items, and nothing here sets it
     * back.
     */
    private var hasMore = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_selector)
        // A missing slug becomes empty, which loadPage treats as nothing to load, so the grid
        // stays empty.
        slug = intent.getStringExtra(KEY_SLUG) ?: ""
        val type = intent.getStringExtra(KEY_TYPE)

        adapter = ArrayObjectAdapter(ContentPresenter(null, slug, type, 0, true))
        val grid = VerticalGridSupportFragment()
        val gridPresenter = VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_SMALL)
        gridPresenter.numberOfColumns = COLUMNS
        grid.gridPresenter = gridPresenter
        // The same adapter gets every page, so cards added later appear in this grid.
        grid.adapter = adapter
        grid.onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ ->
            (item as? ContentItem)?.let { openItem(it) }
        }
        grid.setOnItemViewSelectedListener(OnItemViewSelectedListener { _, item, _, _ ->
            // The next page is asked for when focus reaches the last row of cards.
            val index = adapter.indexOf(item)
            // indexOf gives -1 for an item not in the adapter, which is excluded first. With 4
            // columns and 20 cards, selecting index 16 to 19 calls loadPage(20); the offset is the
            // card count, so pages join end to end.
            if (index >= 0 && index >= adapter.size() - COLUMNS && hasMore && !loading) {
                loadPage(adapter.size())
            }
        })
        supportFragmentManager.beginTransaction().replace(R.id.content_selector_grid, grid).commit()

        presenter = ContentSelectorPresenter(AppPreferencesHelper(this), this, ContentSelectorInteractor())
        // The first page starts at offset 0.
        loadPage(0)
    }

    private fun loadPage(offset: Int) {
        if (slug.isEmpty()) return
        loading = true
        // The answer arrives later through onContentSelectorSuccess or hideLoading, which clear
        // loading.
        presenter.getContentSelector(slug, offset)
    }

    private fun openItem(item: ContentItem) {
        if (ContentItemChecks.isChannel(item)) {
            // A channel without a bongoId is ignored: nothing is stored and no screen opens.
            val bongoId = item.bongoId ?: return
            AppStore.selectedChannel = item
            PlayerActivity.start(this, bongoId, ContentType.CHANNEL, false, item.isTvod)
        } else {
            AppStore.selectedContent = item
            // The slug is passed on with the item to the details screen.
            DetailsActivity.startWithItem(this, item, slug)
        }
    }

    override fun onContentSelectorSuccess(data: ContentSelectorResponse) {
        loading = false
        val items = data.items.orEmpty()
        // A full page means more may follow; a shorter or empty page ends paging for this screen.
        hasMore = items.size >= ContentSelectorInteractor.PAGE_SIZE
        // The window title follows the selector widget's name when the metadata has one, and is
        // set again with every page.
        data.metadata?.widget?.name?.let { title = it }
        // Appended at the current end, matching the offset loadPage sent.
        adapter.addAll(adapter.size(), items)
    }

    override fun hideLoading() {
        loading = false
        super.hideLoading()
    }

    companion object {
        private const val KEY_TYPE = "KEY_CONTENT_TYPE"
        private const val KEY_QUERY = "KEY_CONTENT_SEARCH_QUERY"
        private const val KEY_SLUG = "KEY_SLUG"
        private const val COLUMNS = 4

        @JvmStatic
        fun start(context: Context?, type: String?, contentSearchQuery: String?, slug: String?) {
            context ?: return
            val intent = Intent(context, ContentSelectorActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_QUERY, contentSearchQuery)
            intent.putExtra(KEY_SLUG, slug)
            context.startActivity(intent)
        }
    }
}
