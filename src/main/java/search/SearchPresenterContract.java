/*
 * Presenter side of search: exposes its repository, runs a paged query and handles a chosen
 * result.
 */
package search;

import saas.ott.smarttv.ui.home.model.ContentItem;

/**
 * Runs searches and routes result clicks.
 */
public interface SearchPresenterContract {
    repository.SearchRepository getRepository();

    void onItemClickedNew(ContentItem contentItem);

    void onQuerySearchNew(String query, String token, String limit, String offset, String contentType, String position);
}
