/*
 * Drives a category screen: it turns a drawer menu entry into a page slug, fetches that page
 * through the repository and hands it to the view. It then fetches a section for the page's
 * placeholder API and swaps personalized placeholder items into the stored widgets. processWidgets
 * stores the widget list and routes each supported widget: complete rails and banners are shown at
 * once, and incomplete ones are fetched one by one and shown lazily. getPositionOfWidget and
 * replacePlaceholders both read that stored list, so they only see widgets after processWidgets
 * has stored them. Every view call is skipped when the view is null.
 */
package saas.ott.smarttv.ui.home.view.category

import android.util.Log
import common.EmptyResponse
import common.isComplete
import common.isSupported
import app.drawer.DrawerItems
import saas.ott.smarttv.data.AppStore
import saas.ott.smarttv.data.network.ApiCallback
import saas.ott.smarttv.data.network.CallInfo
import saas.ott.smarttv.ui.home.model.ContentItem
import saas.ott.smarttv.ui.home.model.PageResponse
import saas.ott.smarttv.ui.home.model.Widget
import saas.ott.smarttv.ui.home.repository.HomeRepositoryCallback

@Suppress("unused")
class CategoryPresenterImpl(
    private val view: CategoryView?,
    private val repository: HomeRepositoryCallback?

) : CategoryPresenter {


    /**
     * Starts empty and is replaced in processWidgets by the caller's own list object, not a copy,
     * so removals made in replacePlaceholders also change the caller's list.
     */
    private var widgets: java.util.ArrayList<Widget> = java.util.ArrayList()

    /**
     * Returns null, not an empty list, for null or empty input; otherwise keeps only the widgets
     * for which isSupported() is true.
     */
    override fun filterWidgets(widgets: List<Widget?>?): List<Widget?>? {
        Log.d("CatPresenterImpl", "filterWidgets() called with: widgets = $widgets")

        return if (!widgets.isNullOrEmpty()) {
            widgets.filter { it -> it.isSupported() }
        } else {
            null
        }
    }


    /**
     * A null slug returns before any request, so the spinner is not removed on this path.
     */
    override fun getPage(pageSlug: String?) {

        Log.d("CatPresenterImpl", "getPage() called with: pageId = $pageSlug")
        if (pageSlug == null) return

        repository?.fetchCategory(pageSlug, object : ApiCallback<PageResponse> {
            override fun onFailure(th: Throwable, callInfo: CallInfo?) {
                view?.removeSpinner()

                // Both values are null when callInfo is null.
                view?.onGetPageDataFailure(callInfo?.message, callInfo?.code)
            }

            override fun onSuccess(data: PageResponse?, callInfo: CallInfo?) {
                view?.removeSpinner()
                view?.onGetPageData(data)
                // Runs after the view has the page data, and also runs when data is null; in that
                // case onPageResponse returns at once.
                onPageResponse(data)
            }
        })
    }

    /**
     * Returns the first index whose slug matches case-insensitively, for example id "Top10"
     * against slugs ["news", "kids", "top10"] gives 2. The index points into the stored list,
     * which still includes unsupported widgets, and it shifts after replacePlaceholders drops
     * incomplete ones.
     */
    override fun getPositionOfWidget(widgetId: String?): Int? {
        Log.d("CatPresenterImpl", "getPositionOfWidget() called with: slug = $widgetId")

        if (widgetId != null) {
            val widgets = this.widgets
            if (!widgets.isNullOrEmpty()) {
                for (i in widgets.indices) {
                    if (widgets.get(i).slug.equals(widgetId, ignoreCase = true)) {
                        return i
                    }
                }
            }
        }
        return null
    }

    override fun getWatchHistoryForProgram(
        programId: String?,
        content: ContentItem?,
        slug: String?
    ) {
        Log.d("CatPresenterImpl", "getWatchHistory() called with: programId = $programId")
        if (programId.isNullOrEmpty()) return

        // Both outcomes make the same view call with a copy of content that keeps firstEpisode, so
        // the view hears back whether the request succeeds or fails.
        repository?.fetchMenu(programId, object : ApiCallback<EmptyResponse?> {
            override fun onFailure(th: Throwable, callInfo: CallInfo?) {
                view?.onWatchHistoryForProgramSuccess(content?.copy(firstEpisode = content.firstEpisode), slug)
            }

            override fun onSuccess(data: EmptyResponse?, callInfo: CallInfo?) {
                view?.onWatchHistoryForProgramSuccess(content?.copy(firstEpisode = content.firstEpisode), slug)
            }
        })
    }

    /**
     * onReload and onStart both just reload the page for the category.
     */
    override fun onReload(catId: Int) {
        Log.d("CatPresenterImpl", "onReload() called with: categoryId = $catId")
        showCategoryData(catId)
    }

    override fun onStart(catId: Int) {
        Log.d("CatPresenterImpl", "onStart() called with: categoryId = $catId")
        showCategoryData(catId)
    }

    /**
     * Sends one fetchWidgetContent request per widget without waiting, so widgets can reach the
     * view in a different order from the list. A failed widget is only logged and never shown.
     */
    override fun processPartialWidgets(widgetsList: List<Widget>?) {
        // For n widgets requesting individual placeHolderApi's
        Log.d("CatPresenterImpl", "processPartialWidgets() called with: widgets = $widgetsList")

        if (!widgetsList.isNullOrEmpty()) {
            for (widget: Widget in widgetsList) {
                repository?.fetchWidgetContent(widget, object : ApiCallback<Widget> {
                    override fun onFailure(th: Throwable, callInfo: CallInfo?) {
                        Log.d("CatPresenterImpl", "onFailure() called with: th = $th, callInfo = $callInfo")
                    }

                    override fun onSuccess(response: Widget?, callInfo: CallInfo?) {
                        Log.d("CatPresenterImpl", "onSuccess() called with: data = $response, callInfo = $callInfo")
                        response?.let {
                            processPendingWidgets(listOf(it))
                        }
                    }
                })
            }
        }
    }


    /**
     * Every widget goes to showContentLazy whatever its widgetType, unlike the type switch in
     * processWidgets.
     */
    override fun processPendingWidgets(widgetsList: List<Widget>?) {
        Log.d("CatPresenterImpl", "processPendingWidgets() called with: widgets = $widgetsList")
        if (!widgetsList.isNullOrEmpty()) {
            for (widget: Widget in widgetsList) {
                view?.showContentLazy(
                    widget.slug,
                    widget.name, widget.analytics?.name, widget.source?.contents
                )
            }
        }
    }

    override fun processWidgets(widgetsList: List<Widget?>?) {
        Log.d("CatPresenterImpl", "processWidgets() called with: widgets = $widgetsList")
        if (!widgetsList.isNullOrEmpty()) {
            // Stores the same list object that was passed in.
            this.widgets = widgetsList as java.util.ArrayList<Widget>

            // For initial Widgets, individual placeHolderApi if any
            val partialWidgets = ArrayList<Widget>()
            for (widget: Widget in this.widgets) {
                if (widget.isSupported()) {
                    // Supported but incomplete widgets are held back for their own content
                    // request, while complete ones are shown right away.
                    if (!widget.isComplete()) { // Individual placeHolderApi's if any
                        partialWidgets.add(widget)
                    } else {
                        // The type is upper-cased before matching, so "rail_selector_portrait"
                        // goes to showContent. A null or unknown type shows nothing.
                        when (widget.widgetType?.uppercase()) {
                            RAIL_SELECTOR, RAIL_SELECTOR_LANDSCAPE, RAIL_SELECTOR_PORTRAIT -> {
                                // Widgets
                                view?.showContent(
                                    widget.slug, widget.name, widget.analytics?.name,
                                    widget.source?.contents
                                )
                            }

                            BANNER_SELECTOR -> {
                                // Banners
                                view?.showBanner(
                                    widget.slug, widget.name, widget.analytics?.name,
                                    widget.source?.contents
                                )
                            }


                        }
                    }
                }
            }

            // Runs after the loop, so every complete widget is shown before any partial fetch
            // starts. An empty list here sends no requests.
            processPartialWidgets(partialWidgets)
        }
    }


    override fun showCategoryData(catId: Int) {
        Log.d("CatPresenterImpl", "showCategoryData() called with: categoryId = $catId")

        // If no drawer menu matches catId, the method returns before getPage. The !! throws when
        // AppStore.theme is null.
        getPage(
            (DrawerItems.getDrawerMenu(catId,
                AppStore.theme!!.menus) ?: return).pageSlug
        )
    }

    private fun onPageResponse(pageResponse: PageResponse?) {
        // Without a page-level placeholderApi, no section is fetched and no placeholders are
        // replaced.
        val placeHolderApi: String = pageResponse?.metadata?.page?.placeholderApi ?: return
       repository?.fetchSection(placeHolderApi, object :ApiCallback<HashMap<String, ContentItem>>{
           override fun onFailure(th: Throwable, callInfo: CallInfo?) {
               Log.d("CatPresenterImpl", "onFailure() called with: th = $th, callInfo = $callInfo")
           }

           override fun onSuccess(data: HashMap<String, ContentItem>?, callInfo: CallInfo?) {
               replacePlaceholders(data)
           }

       })
    }

    /**
     * First drops incomplete widgets from the stored list. Each widget that has a placeholderApi
     * then has every PERSONALIZED_PLACEHOLDER item whose id is in the map swapped for the mapped
     * item. For example, contents [A, P(id x), Q(id y)] with map {x: X} become [A, X, Q].
     */
    fun replacePlaceholders(contentItems: java.util.HashMap<String, ContentItem>?) {
        widgets.removeAll { it -> !it.isComplete() }
        for (widget: Widget? in widgets) {
            val placeHolderApi: String? = widget?.source?.placeholderApi
            if (placeHolderApi != null) {
                widget.source?.contents?.let {
                    for (contentItem: ContentItem in it) {
                        if ("PERSONALIZED_PLACEHOLDER" == contentItem.type) {
                            val realContentItem: ContentItem? = contentItems?.get(contentItem.id)
                            if (realContentItem != null) {
                                // indexOf finds the first item equal to this placeholder, and set
                                // replaces it in place.
                                val index: Int? = widget.source?.contents?.indexOf(contentItem)
                                if (index != null) {
                                    widget.source?.contents?.set(index, realContentItem)
                                }
                            }
                        }
                    }
                }

                //Remove placeHolders after applying contents
                widget.source?.contents?.let { contents->
                    contents.removeAll {
                        // Placeholders with no entry in the map, or all of them when the map is
                        // null, are removed here, so the example above ends as [A, X].
                        it -> "PERSONALIZED_PLACEHOLDER" == it.type
                    }
                }

                val contents = widget.source?.contents

                // Called for each widget that has a placeholderApi, even if none of its items
                // changed.
                view?.replaceContentsLazy(widget.slug, widget.name, widget.analytics?.name, contents)
            }
        }
    }

    /**
     * These are the upper-case widgetType values that processWidgets matches.
     */
    companion object {
        private const val RAIL_SELECTOR = "RAIL_SELECTOR"
        private const val RAIL_SELECTOR_LANDSCAPE = "RAIL_SELECTOR_LANDSCAPE"
        private const val RAIL_SELECTOR_PORTRAIT = "RAIL_SELECTOR_PORTRAIT"
        private const val BANNER_SELECTOR = "BANNER_SELECTOR"
    }

}
