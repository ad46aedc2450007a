package repository;

import saas.ott.smarttv.data.ApiSingle;

/**
 * Search request: query, token, page limit, page offset, content type and position.
 */
public interface SearchRepository {
    ApiSingle getSearchResultsNew(String q, String tenant, String filter, String query_by, String per_page, String page);
}
