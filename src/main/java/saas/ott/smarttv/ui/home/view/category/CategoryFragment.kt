/*
 * Renders one category page as Leanback rows and routes remote-control clicks and focus changes to
 * the next screen. onCreate sets the rows adapter and creates the presenter. onCreateView then
 * reads the category, registers the item listeners and shows a spinner while no rows exist.
 * onStart asks the presenter to load the page, and the presenter's callbacks filter and process
 * the widgets and call the show methods, which add ListRows to the shared adapter. Clicks go
 * through the companion handlers to the click methods, which choose a navigate method by item kind
 * and start other screens through AppStore, SessionMemory and analytics.
 */
package saas.ott.smarttv.ui.home.view.category

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.ListRowPresenter
import saas.ott.smarttv.MainApplication
import saas.ott.smarttv.R
import saas.ott.smarttv.data.AppStore
import saas.ott.smarttv.data.SessionMemory
import saas.ott.smarttv.ui.content_selector.view.ContentSelectorActivity
import saas.ott.smarttv.ui.custom.DialogHelper
import saas.ott.smarttv.ui.details.view.DetailsActivity
import saas.ott.smarttv.ui.home.model.ContentItem
import saas.ott.smarttv.ui.home.model.PageResponse
import saas.ott.smarttv.ui.home.presenter.ContentPresenter
import saas.ott.smarttv.ui.home.presenter.ContentPresenter.ContentViewHolder
import saas.ott.smarttv.ui.home.presenter.PosterPresenter
import saas.ott.smarttv.ui.home.repository.PageRepositoryImpl
import saas.ott.smarttv.ui.home.utils.ContentHelper
import saas.ott.smarttv.ui.home.utils.HomeBackgroundController
import saas.ott.smarttv.ui.player.view.PlayerActivity
import saas.ott.smarttv.utils.AnalyticsUtils
import saas.ott.smarttv.utils.CommonUtils
import analytics.AnalyticsTracker
import analytics.ContentAnalyticsMapper
import appprefs.AppPreferencesHelper
import appprefs.PreferencesHelper
import contentutils.getBackgroundImageUrl
import contentutils.isChannel
import contentutils.isContent
import contentutils.isContentSelector
import contentutils.isSportEvent
import contentutils.isWatchlist
import contentutils.isWebPage
import navigation.OnPageChangeListener
import saas.ott.smarttv.data.base.ContentType

/**
 * Fragment of one category. It hosts the widgets and content of the category's page.
 */
class CategoryFragment(
    context: Context? = null,
    listener: OnPageChangeListener? = null
) : RowsSupportFragment(), CategoryView {

    /**
     * Rows adapter that every show, replace and clear method edits; setupView and onStart treat
     * its size of 0 as "page not loaded yet".
     */
    private val adapter = ArrayObjectAdapter(ListRowPresenter())
    private lateinit var presenter: CategoryPresenter
    private lateinit var loadingHelper: PreferencesHelper
    /**
     * Filled from the arguments in setupView; it stays 0 when there are no arguments or reading
     * them throws.
     */
    private var category = 0
    /**
     * In this class it is only ever cleared, in onCardItemSelected; onResume loads a background
     * for it when it is non-null and applies the default otherwise.
     */
    private var pendingSlug: String? = null
    private var screenHelper: HomeBackgroundController? = null
    /**
     * Replaced by a new SpinnerFragment on each setupView, even when that instance is not added.
     */
    private var spinner: SpinnerFragment? = null
    /**
     * Running row index passed to each ContentPresenter; every added row advances it by one.
     * Example: a banner row then a content row leave it at 2, and the content row's presenter
     * received 1.
     */
    private var widgetCount = 0

    // Held per fragment; set in init before any page change can be requested. A fragment that the
    // framework recreates has none, and then uses its parent, the HomeFragment that listens.
    private var onPageChangeListener: OnPageChangeListener? = null

    init {
        // Stores this fragment's own listener, which navigateToPage calls.
        onPageChangeListener = listener
    }


    /**
     * Uses the view tag's toString, so a view without this tag yields the text "null" instead of
     * failing.
     */
    private fun getSlug(view: View): String =
        view.getTag(R.string.item_name).toString()

    private fun getWidgetName(view: View): String =
        view.getTag(R.string.item_id).toString()

    companion object {

        /**
         * @param context the context of calling activity
         * @param category the category will decide which categories widgets should be loaded
         *
         * @return a new [CategoryFragment] instance
         */
         fun newInstance(
            context: Context?,
            category: Int,
            onPageChangeListener: OnPageChangeListener
         ): CategoryFragment {
            // The listener goes through the constructor, not the bundle, so only this instance
            // holds it.
            val instance = CategoryFragment(context, onPageChangeListener)
            val args = Bundle()
            // setupView reads the category back under this same key.
            args.putInt("KEY_CATEGORY", category)
            instance.arguments = args
            return instance
        }


        /**
         * Handle card item click events using PresenterSelector (Leanback)
         */
         private fun handleItemClick(
            fragment: CategoryFragment,
            itemViewHolder: Presenter.ViewHolder,
            item: Any,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
            // Retrieve widget name and slug from view tags
            val widgetName: String = fragment.getWidgetName(itemViewHolder.view)
            // Both tags are read before the type checks, so they are read for every click.
            val slug: String = fragment.getSlug(itemViewHolder.view)
            // Banners are recognised by their view being an ImageView and cards by a
            // ContentViewHolder; other holders, and items that are not ContentItem, are ignored.
            if (itemViewHolder.view is ImageView) {
                if (item is ContentItem)
                    fragment.onBannerItemClicked(item, slug, widgetName)
            } else if (itemViewHolder is ContentViewHolder) {
                if (item is ContentItem) {
                    // The analytics event is sent before navigation starts.
                    fragment.trackContentClick(itemViewHolder, item)
                    fragment.onCardItemClicked(item, slug, widgetName)
                }
            }
        }


        /**
         * Handle card item selection events using PresenterSelector (Leanback)
         */
         private fun handleItemSelect(
            fragment: CategoryFragment,
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
            // Selection may report a null holder when focus leaves the items; the ?. makes it
            // match neither branch.
            if (itemViewHolder?.view is ImageView) {
                if (item is ContentItem)
                    fragment.onBannerItemSelected(item)
            } else if (itemViewHolder is ContentViewHolder) {
                if (item is ContentItem)
                    fragment.onCardItemSelected(item)
            }
        }
    }

    /**
     * Sets the rows adapter and creates the preferences helper and the presenter.
     */
    private fun initPresenter() {
        // The adapter is attached before the presenter exists, so rows the presenter adds appear
        // in this fragment.
        setAdapter(adapter)
        loadingHelper = AppPreferencesHelper(activity)
        // The presenter receives this fragment as its view and a new repository instance.
        presenter = CategoryPresenterImpl(this, PageRepositoryImpl())
    }

    private fun setupView(){
        // A new background controller for each created view; onResume dereferences it with !!,
        // which relies on this running first.
        screenHelper = HomeBackgroundController(activity)
        try {
            // A failure while reading the arguments is only printed, and category keeps its
            // current value.
            if (arguments != null)
            category = requireArguments().getInt("KEY_CATEGORY")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Tells the hosting browse fragment that this page is ready, but only when it is attached
        // through a host.
        if (mainFragmentAdapter != null && mainFragmentAdapter.fragmentHost != null) {
            mainFragmentAdapter.fragmentHost.notifyDataReady(mainFragmentAdapter)
        }
        setupEventListener()
        try {
            spinner = SpinnerFragment()
            // The spinner is added only while no rows exist. When the view is recreated over a
            // filled adapter, no spinner is shown.
            if (adapter.size() == 0) {
                requireActivity().supportFragmentManager.beginTransaction()
                    .add(R.id.spinner, spinner!!).commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logs the click on a content card to analytics when the card carries its position and row name.
     */
    private fun trackContentClick(itemViewHolder: ContentViewHolder, item: ContentItem) {
        Log.d(
            "CategoryFragment",
            "trackAnalyticsContentSelectorContentClick() called with: itemViewHolder = $itemViewHolder, item = $item"
        )
        // Nothing is logged to analytics when analytics is disabled.
        if (!CommonUtils.isAnalyticsEnabled())
            return
        val position = itemViewHolder.view.getTag(R.string.position)
        val rowName = itemViewHolder.view.getTag(R.string.item_id)
        // The click is tracked only when both tags are present; the position tag is cast to Int.
        if (position != null && rowName != null) {
            val analyticsData = ContentAnalyticsMapper.toAnalyticsData(item)
            AnalyticsTracker.trackContentSelectorClick(
                analyticsData,
                rowName.toString(),
                position as Int,
                item.title,
                "page_home"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created here, before onCreateView and onStart use it.
        initPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before the superclass builds its view, so the category and item listeners are set
        // first.
        setupView()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Operations on screen start.
     */
    override fun onStart() {
        super.onStart()
        // Loads when no rows exist, or reloads when the session flag is set and this category
        // equals AppStore.homeMenuId. Only the matching category clears the flag, so only it
        // reloads per setting.
        if ((adapter.size() == 0) || (MainApplication.isSessionActive && category == AppStore.homeMenuId)) {
            if (category == AppStore.homeMenuId)
                MainApplication.isSessionActive = false
            // Example: category 3, AppStore.homeMenuId 3, flag set and 5 rows gives a reload that
            // clears the flag. Category 4 under the same state reloads only if it has no rows.
            presenter.onStart(category)
        }
    }

    /**
     * Operations on screen resume.
     */
    override fun onResume() {
        super.onResume()
        this.pendingSlug?.let {
            // Picks the pending slug's background when one is set, or else the default background.
            screenHelper!!.loadBackground(it)
        } ?: screenHelper!!.applyDefaultBackground()

    }

    /**
     * Operations on screen pause.
     */
    override fun onPause() {
        super.onPause()
        // Removes the spinner on every pause, whether or not it was ever added.
        removeSpinner()
    }

    override fun onGetPageData(data: PageResponse?) {
        Log.d("CategoryFragment", "onGetPageData() called with: data = $data")

        // Null data is dropped without a message; the spinner stays until removeSpinner or the
        // next pause.
        if (data == null)
            return
        //filter out widgets which are not required
        val widgets = presenter.filterWidgets(data.widgets)
        //process widgets
        presenter.processWidgets(widgets)
    }


    override fun onGetPageDataFailure(message: String?, errorCode: Int?) {
        // A 401 shows a fixed error text, a 403 shows nothing, and any other code shows the server
        // message. A null message shows no toast, because showToastMsg skips it.
        if(errorCode == 401) {
            showToastMsg(MainApplication.instance.resources.getString(R.string.error_ott_page_401))
        } else if(errorCode == 403) {

        } else {
            showToastMsg(message)
        }
    }

    override fun onWatchHistoryForProgramSuccess(channel: ContentItem?, slug: String?) {
        // The channel needs a non-empty id; it then opens the details screen through
        // navigateToContent, not the player.
        if(channel != null && !channel?.id.isNullOrEmpty())
            navigateToContent(channel, slug)
        else
            showToastMsg(MainApplication.instance.resources.getString(R.string.error_watch_history))
    }

    override fun setupEventListener() {
        Log.d("CategoryFragment", "setupEventListener() called")

        // The lambdas forward to the companion handlers and pass this fragment explicitly; the row
        // is cast to Row?.
        setOnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            handleItemClick(
                this,
                itemViewHolder,
                item,
                rowViewHolder,
                row as Row?
            )
        }
        setOnItemViewSelectedListener { itemViewHolder, item, rowViewHolder, row ->
            handleItemSelect(
                this,
                itemViewHolder,
                item,
                rowViewHolder,
                row  as Row?
            )
        }
    }

    /**
     * This function adds the banner list as a horizontal row using custom PosterPresenter.
     *
     * @param data a list which contains banner details
     */
    override fun showBanner(slug: String?, name: String?, type: String?, data: ArrayList<ContentItem>?) {
        // A null or empty banner list adds no row and does not advance widgetCount.
        if (data.isNullOrEmpty())
            return
        // The banner row gets an empty header.
        val rowHeader = HeaderItem(0,"")
        val presenter =
            PosterPresenter(type, name, slug)
        val rowAdapter = ArrayObjectAdapter(presenter)
        rowAdapter.addAll(0, data)
        val listRow = ListRow(rowHeader, rowAdapter)
        adapter.add(listRow)
        // The banner presenter does not take widgetCount, but the row still advances it.
        widgetCount++
    }


    /**
     * This function adds the content list as a horizontal row
     * using custom ContentPresenter.
     *
     * @param name name of the widget/row
     * @param data content item list with details
     */
    override fun showContent(slug: String?, name: String?, type: String?, data: ArrayList<ContentItem>?) {
        if (data.isNullOrEmpty()) return


        // Lists of 20 or more items with a slug get one extra item with id "-1" and type
        // VOD_SINGLE, added to the caller's own list. Example: 20 items give a 21-card row, and 19
        // items stay 19.
        if(data.size >= 20 && !slug.isNullOrEmpty())
            data.add(ContentItem(id = "-1", slug = slug, title = name, type = "VOD_SINGLE"))

        val rowHeader = HeaderItem(name)
        // widgetCount++ passes the current count, then increments it.
        val presenter = ContentPresenter(
            name,
            slug,
            type,
            widgetCount++,
            false
        )
        val rowAdapter = ArrayObjectAdapter(presenter)
        rowAdapter.addAll(0, data)
        val listRow = ListRow(rowHeader, rowAdapter)
        adapter.add(listRow)

    }

    /**
     * This function adds the channel list as a horizontal row
     * using custom ContentPresenter.
     *
     * @param name name of the widget/row
     * @param data channel item list with details
     */
    override fun showChannel(slug: String?, name: String?, type: String?, data: ArrayList<ContentItem>?) {
        if (data.isNullOrEmpty()) return

        // Channel rows get the extra "-1" item of type FEED whenever the slug is non-empty, with
        // no size threshold.
        if(!slug.isNullOrEmpty())
            data.add(ContentItem(id = "-1", slug = slug, title = name, type = "FEED"))

        val rowHeader = HeaderItem(name)
        val presenter = ContentPresenter(
            name,
            slug,
            type,
            widgetCount++,
            false
        )
        val rowAdapter = ArrayObjectAdapter(presenter)
        rowAdapter.addAll(0, data)
        val listRow = ListRow(rowHeader, rowAdapter)
        adapter.add(listRow)
    }


    /**
     * This function adds the content list as a horizontal row
     * using custom ContentPresenter, before the last row.
     *
     * @param name name of the widget
     * @param data List of items
     */
    override fun showContentLazy(slug:String?, name: String?, type: String?, data: ArrayList<ContentItem>?) {
        Log.d(
            "CategoryFragment",
            "showContentLazy() called with: slug = $slug, title = $name, items = $data",
        )
        if (data.isNullOrEmpty()) return

        if(slug == null)
            return

        // This call uses the presenter field; the local val presenter declared below shadows it
        // for the rest of the method. A slug with no known position maps to the current row count.
        val index = presenter.getPositionOfWidget(slug) ?: adapter.size()

        val rowHeader = HeaderItem(name)
        val presenter = ContentPresenter(
            name,
            slug,
            type,
            widgetCount,
            hasRightMargin = false
        )
        val rowAdapter = ArrayObjectAdapter(presenter)
        rowAdapter.addAll(0, data)
        val listRow = ListRow(rowHeader, rowAdapter)
        // Incremented after the presenter was built with the old value, the same effect as the
        // postfix form elsewhere.
        widgetCount++
        if (index >= adapter.size())
            // A row is added only when the index is at or past the end. It goes before the current
            // last row, or at 0 when the adapter is empty. Example: 5 rows and an unknown slug
            // give index 5, insertion at 4, and the old last row moves to 5. An index inside the
            // adapter adds nothing.
            adapter.add(maxOf(adapter.size()-1, 0), listRow)
    }

    /**
     * Replaces the row at the widget's position with a new row of the given items.
     */
    override fun replaceContentsLazy(
        slug: String?,
        name: String?,
        type: String?,
        data: ArrayList<ContentItem>?
    ) {
        Log.d("CategoryFragment", "showContentLazy() called with: slug = $slug, title = $name, items = $data")
        if (data.isNullOrEmpty()) return

        slug ?: return
        // As in showContentLazy, an unknown position maps to the row count.
        val index = presenter.getPositionOfWidget(slug) ?: adapter.size()

        val rowHeader = HeaderItem(name)
        val presenter = ContentPresenter(name, slug, type, widgetCount++, false)
        val rowAdapter = ArrayObjectAdapter(presenter)
        rowAdapter.addAll(0, data)
        val listRow = ListRow(rowHeader, rowAdapter)
        // Example: 5 rows and index 2 replace row 2 in place; index 5 or more inserts before the
        // last row.
        if (index >= adapter.size())
            adapter.add(maxOf(adapter.size()-1, 0), listRow)
        else
            adapter.replace(index, listRow)
    }

    /**
     * Sets placeholder items instead of the widget content.
     *
     * @param name name of the widget
     */
    override fun showPlaceHolder(slug: String?, name: String?) {
        Log.d("CategoryFragment", "showPlaceHolder() called with: slug = $slug, title = $name")
        val rowHeader = HeaderItem(name)
        // A placeholder row is always appended at the end with no type, and it uses up one
        // widgetCount value.
        val presenter = ContentPresenter(name, slug, null, widgetCount++, false)
        val rowAdapter = ArrayObjectAdapter(presenter)
        rowAdapter.addAll(0, ContentHelper.INSTANCE.createPlaceholderItems())
        val listRow = ListRow(rowHeader, rowAdapter)
        adapter.add(listRow)

    }

    override fun clearAdapter() {
        Log.d("CategoryFragment", "clearAdapter() called")
        // Removes every row but does not reset widgetCount, so later rows keep counting from the
        // old value.
        if (adapter.size() > 0)
            adapter.removeItems(0, adapter.size())
    }

    override fun removeSpinner() {
        Log.d("CategoryFragment", "removeSpinner() called")
        try {
            // If setupView never ran, spinner is null and the !! throws; the exception is caught
            // and printed.
            if (activity != null)
                requireActivity().supportFragmentManager.beginTransaction().remove(spinner!!)
                    .commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the details screen of the content.
     */
    override fun navigateToContent(content: ContentItem?, slug: String?) {
        Log.d("CategoryFragment", "navigateToContent() called with: content = $content, slug = $slug")
        // Null content returns before any analytics call.
        content ?: return
        AnalyticsTracker.trackContentView(ContentAnalyticsMapper.toAnalyticsData(content))

        AnalyticsUtils.logPage2(requireActivity(), "content", content?.analytics?.title)

        // The selected content is stored in AppStore before the details screen starts.
        AppStore.selectedContent = content

        DetailsActivity.startWithItem(context, content, slug)
    }

    /**
     * Starts the player for the channel.
     */
    override fun navigateToChannel(channel: ContentItem?, slug: String?) {
        Log.d("CategoryFragment", "navigateToChannel() called with: channel = $channel, slug = $slug")
        channel?.let {
            // Channels without a bongoId open nothing; this return leaves navigateToChannel, not
            // just the let block.
            if(it.bongoId == null)
                return
            AnalyticsTracker.trackContentView(ContentAnalyticsMapper.toAnalyticsData(it))
            AnalyticsUtils.logPage2(requireActivity(), "live_tv", channel.analytics?.title)
            AppStore.selectedChannel = it
            PlayerActivity.start(
                context = requireContext(),
                bongoId = it.bongoId!!,
                contentType = ContentType.CHANNEL,
                isFromSearch = false,
                isTvod = channel.isTvod
            )
        }
    }


    override fun navigateToIntegratedApp(content: ContentItem?, slug: String?) {

        Log.d("CategoryFragment", "navigateToIntegratedApp() called with: content = $content, slug = $slug")

        // The content and slug are only logged; the same dialog is shown for every item.
        DialogHelper.show(
            requireActivity().supportFragmentManager,
            requireContext()
        )
    }

    override fun navigateToContentSelector(slug: String?, type: String?) {
        Log.d("CategoryFragment", "navigateToContentSelector() called with: slug = $slug, contentType = $type")

        // The search query is passed as the fixed text "-1" and the slug identifies the selection.
        ContentSelectorActivity.start(
            context,
            type,
            contentSearchQuery = "-1",
            slug = slug
        )
    }

    override fun navigateToPage(resourceValue: String?) {
        // When neither the constructor listener nor a listening parent fragment is present, the
        // page change is dropped.
        Log.d("CategoryFragment", "navigateToPage() called with: resourceValue = $resourceValue")
        (onPageChangeListener ?: parentFragment as? OnPageChangeListener)?.onPageChange(resourceValue)
    }

    override fun onBannerItemClicked(item: ContentItem?, slug: String?, widgetName: String?) {
        Log.d("CategoryFragment", "onBannerItemClicked() called with: banner = $item, slug = $slug, widgetName = $widgetName")

        item ?: return

        // The content source is recorded before dispatch, even when no branch below matches.
        SessionMemory.setContentSource(widgetName)
        // The first matching check wins, so the order decides items that match more than one.
        // Watchlist and sport-event banners both open details, and banners have no
        // content-selector branch.
        when {
            item.isWebPage() -> navigateToIntegratedApp(item, slug)
            item.isContent() -> navigateToContent(item, slug)
            item.isWatchlist() -> navigateToContent(item, slug)
            item.isChannel() -> navigateToChannel(item, slug)
            item.isSportEvent() -> navigateToContent(item, slug)
        }
    }

    /**
     * Sets the banner's image as the screen background
     */
    override fun onBannerItemSelected(item: ContentItem?) {
        Log.d("CategoryFragment", "onBannerItemSelected() called with: banner = $item")
        // item may be null here; getBackgroundImageUrl is called as an extension on the nullable
        // value.
        screenHelper?.setBackgroundUrl(item.getBackgroundImageUrl())
    }

    /**
     * Notifies when a card item is selected (focused).
     * Clears the pending slug and sets the default background image on the screen.
     */
    override fun onCardItemSelected(item: ContentItem?) {
        Log.d("CategoryFragment", "onCardItemSelected() called with: content = $item")
        // With the pending slug cleared, the next onResume applies the default background.
        pendingSlug = null
        screenHelper?.applyDefaultBackground()
    }

    /**
     * Opens the screen for the card item (when clicked)
     *
     * @param item the clicked item
     * @param widgetName name of the widget the item belongs to
     */
    override fun onCardItemClicked(item: ContentItem?, slug: String?, widgetName: String?) {
        Log.d("CategoryFragment", "onCardItemClicked() called with: content = $item, slug = $slug, widgetName = $widgetName")
        item ?: return
        SessionMemory.setContentSource(widgetName)

        when {

            // The content-selector check comes first. A watchlist card asks the presenter for
            // watch history, and the answer returns through onWatchHistoryForProgramSuccess. A
            // watchlist item without an id does nothing.
            item.isContentSelector() -> navigateToContentSelector(slug, item.type)
            item.isWebPage() -> navigateToIntegratedApp(item, slug)
            item.isContent() -> navigateToContent(item, slug)
            item.isChannel() -> navigateToChannel(item, slug)
            item.isWatchlist() -> item.id?.let { presenter.getWatchHistoryForProgram(it, item, slug) }
        }
    }

    override fun showToastMsg(msg: String?) {
        // No toast is shown for a null message or a fragment without an activity, and toast errors
        // are only printed.
        if (msg != null && activity != null) {
            try {
                CommonUtils.showShortToast(activity, msg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
