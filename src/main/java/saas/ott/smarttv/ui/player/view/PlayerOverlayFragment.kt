/*
 * Leanback rows fragment shown inside the player's overlay container. It is built from a JSON list
 * that one of three factories places in its arguments: channel widgets, recommended items or one
 * season of episodes. onViewCreated decodes the JSON with Gson and adds one ListRow per non-empty
 * list, each with a ContentPresenter that gets a running row index. A card press sends an
 * analytics event, records the content source and selection, and hands the item's bongoId to the
 * OverlayListener. Every press also reports the row index, which the player stores as overlayRow.
 * The listener comes from the constructor or, when that is null, from the attaching context.
 */
package saas.ott.smarttv.ui.player.view

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import analytics.AnalyticsTracker
import analytics.ContentAnalyticsMapper
import com.google.gson.Gson
import content.ContentItemChecks
import playercontract.OverlayListener
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import saas.ott.smarttv.R
import saas.ott.smarttv.data.AppStore
import saas.ott.smarttv.data.SessionMemory
import saas.ott.smarttv.ui.custom.DialogHelper
import saas.ott.smarttv.ui.home.model.ContentItem
import saas.ott.smarttv.ui.home.model.Widget
import saas.ott.smarttv.ui.home.presenter.ContentPresenter
import saas.ott.smarttv.utils.AppConstants
import saas.ott.smarttv.utils.CommonUtils

/**
 * The listener passed in becomes overlayListener in init; all three factories pass one.
 */
class PlayerOverlayFragment(
    contentItemClickListener: OverlayListener? = null
) : RowsSupportFragment() {
    class PlayerOverlayWidgetListTypeToken : com.google.gson.reflect.TypeToken<List<Widget>>()

    class PlayerOverlayContentListTypeToken : com.google.gson.reflect.TypeToken<List<ContentItem>>()

    class PlayerOverlayEpisodeListTypeToken : com.google.gson.reflect.TypeToken<List<ContentItem>>()

    /**
     * Holds one ListRow per shown list and is cleared on each onViewCreated.
     */
    private val rowsAdapter: ArrayObjectAdapter = ArrayObjectAdapter(ListRowPresenter())
    private var overlayListener: OverlayListener? = null
    /**
     * Running index given to each row's ContentPresenter; it restarts at 0 with each created view.
     */
    private var nextRowIndex = 0

    init {

        adapter = rowsAdapter
        // Set the item view clicked listener
        onItemViewClickedListener =
            OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
                handleCardClick(
                    this@PlayerOverlayFragment,
                    itemViewHolder,
                    item,
                    rowViewHolder,
                    row as Row?
                )
                // Reports the row index on every press, even for items that handleCardClick
                // ignores. indexOf gives -1 for a row not in rowsAdapter.
                notifyRowChange(
                    this@PlayerOverlayFragment, overlayListener,
                    itemViewHolder, item, rowViewHolder, row as Row?
                )
            }

        overlayListener = contentItemClickListener
    }

    companion object {
        /**
         * Channel widgets travel as JSON under KEY_ITEMS_CHANNELS; onViewCreated decodes them with
         * PlayerOverlayWidgetListTypeToken.
         */
        fun newInstanceForChannels(
            contentList: String,
            listener: OverlayListener
        ): PlayerOverlayFragment {
            val fragment = PlayerOverlayFragment(listener)
            val args = Bundle()
            args.putString(
                "KEY_ITEMS_CHANNELS",
                contentList
            )
            fragment.arguments = args
            return fragment
        }

        /**
         * Recommended items, shown under the "Related Videos" header.
         */
        fun newInstanceForContents(
            contentList: String,
            listener: OverlayListener
        ): PlayerOverlayFragment {
            val fragment = PlayerOverlayFragment(listener)
            val args = Bundle()
            args.putString(
                "KEY_ITEMS_CONTENTS",
                contentList
            )
            fragment.arguments = args
            return fragment
        }

        /**
         * Episodes plus the season number for the header, so season 2 gives "Season 2".
         */
        fun newInstanceForEpisodes(
            contentList: String,
            listener: OverlayListener,
            seasonNumber: Int
        ): PlayerOverlayFragment {
            val fragment = PlayerOverlayFragment(listener)
            val args = Bundle()
            args.putString(
                "KEY_ITEMS_EPISODES",
                contentList
            )
            args.putInt(
                "KEY_SEASON_NUMBER", seasonNumber
            )
            fragment.arguments = args
            return fragment
        }

        /**
         * This runs when a card is pressed, not when it only gains focus. Pressing a card fires
         * analytics, stores the selected content and notifies the listener.
         */
        private fun handleCardClick(
            fragment: PlayerOverlayFragment,
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
            // Only ContentViewHolder cards that hold a ContentItem are handled.
            if (itemViewHolder is ContentPresenter.ContentViewHolder && item is ContentItem) {
                fragment.trackContentSelectorClick(itemViewHolder, item)
                fragment.onCardItemClicked(
                    item,
                    fragment.getSlugFromView(itemViewHolder.view),
                    fragment.getWidgetNameFromView(itemViewHolder.view)
                )
            }
        }

        private fun notifyRowChange(
            fragment: PlayerOverlayFragment,
            listener: OverlayListener?,
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
            // The host stores this as overlayRow, and DPAD_UP at row 0 closes the overlay.
            val rowIndex = fragment.rowsAdapter.indexOf(row)
            listener?.onPlayerOverlayRowChange(rowIndex)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A fragment that the framework recreates has no listener; the host activity is the one.
        if (overlayListener == null) overlayListener = context as? OverlayListener
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Clearing first keeps a recreated view from showing its rows twice.
        rowsAdapter.clear()
        nextRowIndex = 0
        // Each key present adds its rows; each factory sets exactly one key.
        arguments?.let { bundle ->
            bundle.getString("KEY_ITEMS_CHANNELS")?.let { json ->
                val type =
                    PlayerOverlayWidgetListTypeToken().type
                val widgetList: List<Widget> = Gson().fromJson(json, type)
                showWidgetRows(widgetList)
            }
            bundle.getString("KEY_ITEMS_CONTENTS")?.let { json ->
                val type =
                    PlayerOverlayContentListTypeToken().type
                val contentList: List<ContentItem> = Gson().fromJson(json, type)
                showContentRow(
                    "Recommended",
                    "Related Videos",
                    AppConstants.moreLikeThisTag,
                    contentList
                )
            }
            bundle.getString("KEY_ITEMS_EPISODES")?.let { json ->
                val type =
                    PlayerOverlayEpisodeListTypeToken().type
                val contentList: List<ContentItem> = Gson().fromJson(json, type)
                showContentRow(
                    "Seasons",
                    "Season " + bundle.getInt("KEY_SEASON_NUMBER"),
                    AppConstants.episodeSelectorTag,
                    contentList
                )
            }
        }
    }

    private fun getSlugFromView(view: View): String {
        // A missing tag gives the text "null".
        return view.getTag(R.string.item_name).toString()
    }

    private fun getWidgetNameFromView(view: View): String {
        return view.getTag(R.string.item_type).toString()
    }

    private fun showWidgetRows(widgetList: List<Widget>?) {
        // Rows are added here only for valid rail-selector widgets. Each becomes one row titled by
        // the widget name, with its analytics name as the widget name.
        if (widgetList.isNullOrEmpty()) {
            return
        }

        val filteredList: MutableList<Widget> = mutableListOf()
        widgetList.forEach {
            if (ContentItemChecks.isValidWidget(it)) {
                if (!ContentItemChecks.isSelectorWidget(it)) filteredList.add(it)
                else when (it.widgetType?.uppercase()) {
                    "RAIL_SELECTOR",
                    "RAIL_SELECTOR_LANDSCAPE",
                    "RAIL_SELECTOR_PORTRAIT" -> {
                        val contents = it.source?.contents
                        showContentRow(
                            it.slug,
                            it.name,
                            it.analytics?.name,
                            contents
                        )
                    }
                    "BANNER_SELECTOR" -> {
                        it.source?.contents
                    }
                    else -> {}
                }
            }
        }
    }

    private fun showContentRow(
        slug: String?,
        title: String?,
        widgetName: String?,
        items: List<ContentItem?>?
    ) {
        Log.d(
            "PlayerOverlayFragment",
            "showContentLazy() called with: slug = $slug, title = $title, widgetName = $widgetName, items = ${items?.size}"
        )
        // Null or empty lists add no row and use up no index.
        if (items.isNullOrEmpty()) {
            return
        }

        val header = HeaderItem(title)
        val cardPresenter = ContentPresenter(
            title,
            slug,
            widgetName,
            nextRowIndex++,
            true
        )
        val listRowAdapter = ArrayObjectAdapter(cardPresenter)
        listRowAdapter.addAll(0, items)

        val listRow = ListRow(header, listRowAdapter)
        rowsAdapter.add(listRow)
    }

    private fun trackContentSelectorClick(
        itemViewHolder: ContentPresenter.ContentViewHolder?,
        item: ContentItem
    ) {
        Log.d(
            "PlayerOverlayFragment",
            "trackAnalyticsContentSelectorContentClick() called with: itemViewHolder = $itemViewHolder, item = $item"
        )
        // Sent only on supported devices, and only when the card carries both the position and
        // type tags; the position tag must be an Int.
        if (!CommonUtils.isSupportedDevice()) return

        val indexInRow = itemViewHolder?.view?.getTag(R.string.position)
        val widgetName = itemViewHolder?.view?.getTag(R.string.item_type)
        if (indexInRow != null && widgetName != null) {
            // Create event information
            val contentInfo = ContentAnalyticsMapper.toAnalyticsData(item)

            AnalyticsTracker.trackPlayback(
                event = contentInfo,
                type = widgetName.toString(),
                index = indexInRow as Int,
                needPaywall = item.isPremium,
                action = "page_home"
            )
        }
    }

    private fun onCardItemClicked(
        content: ContentItem?,
        slug: String,
        widgetName: String
    ) {
        Log.d(
            "PlayerOverlayFragment",
            "onCardItemClicked() called with: content = $content, slug = $slug, widgetName = $widgetName"
        )
        // A null item is ignored.
        if (content == null) return

        // The content source is stored before the restriction check, so restricted content still
        // updates it.
        SessionMemory.setContentSource(widgetName)
        // Restricted content shows the dialog and stops. Otherwise the item is stored as
        // AppStore.selectedContent, and only playable items and episodes are reported by bongoId.
        if (ContentItemChecks.isRestricted(content)) {
            DialogHelper.show(requireActivity().supportFragmentManager, requireContext())
            return
        }

        AppStore.selectedContent = content
        content.apply {
            if (ContentItemChecks.isPlayable(this))
                overlayListener?.onContentClicked(bongoId)
            else if (ContentItemChecks.isEpisode(this))
                overlayListener?.onContentClicked(bongoId)
        }
    }
}
