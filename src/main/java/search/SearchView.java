/*
 * Callbacks a search presenter drives: result list, error and toast messages, and opening a screen
 * for an item.
 */
package search;

import java.util.List;

import saas.ott.smarttv.ui.home.model.ContentItem;

/**
 * Search screen callbacks.
 */
public interface SearchView {
    void navigateToNewActivity(Class<?> cls, ContentItem contentItem, boolean isFromSearch);

    void onError(String message);

    void showSearchResultNew(List<ContentItem> items);

    void showToastMsg(String message);
}
