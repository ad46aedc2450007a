/*
 * Declares the callbacks a category screen gives its presenter: rows for banners, content, lazy
 * content and channels, all keyed by title, category name and slug. It also covers page-load
 * success or failure, navigation targets, selection and click events, and the watch-history
 * result.
 */
package saas.ott.smarttv.ui.home.view.category;

import java.util.ArrayList;

import saas.ott.smarttv.ui.home.model.ContentItem;
import saas.ott.smarttv.ui.home.model.PageResponse;

public interface CategoryView{

    void showToastMsg(String msg);

    void showBanner(String title, String categoryName, String categorySlug, ArrayList<ContentItem> data);

    void showContent(String title, String categoryName, String categorySlug, ArrayList<ContentItem> data);

    void showContentLazy(String title, String categoryName, String categorySlug, ArrayList<ContentItem> items);

    void showChannel(String title, String categoryName, String categorySlug, ArrayList<ContentItem> data);

    /**
     * Puts a titled row holding only a placeholder; replaceContentsLazy later fills it using the
     * same title and slug.
     */
    void showPlaceHolder(String title, String slug);

    // replacing the placeholder with actual items
    void replaceContentsLazy(String title, String categorySlug, String categoryName, ArrayList<ContentItem> data);

    void removeSpinner();

    /**
     * The status code is boxed, so it may be null when the failure has no HTTP status.
     */
    void onGetPageDataFailure(String errorMsg, Integer statusCode);

    void onGetPageData(PageResponse pageResponse);

    void navigateToChannel(ContentItem item, String widgetTitle);

    void navigateToContent(ContentItem item, String parentScreen);

    void navigateToContentSelector(String categorySlug, String contentTitle);

    void navigateToIntegratedApp(ContentItem item, String parentScreen);

    void navigateToPage(String parentScreen);

    void setupEventListener();

    void onBannerItemSelected(ContentItem item);

    void onCardItemSelected(ContentItem item);

    void onBannerItemClicked(ContentItem item,String widgetTitle,String parentScreen);

    void onCardItemClicked(ContentItem item ,String widgetTitle,String parentScreen);

    void onWatchHistoryForProgramSuccess(ContentItem item, String widgetTitle);

    /**
     * Empties the adapter that holds the rows, for example before a reload draws the page again.
     */
    void clearAdapter();

}
