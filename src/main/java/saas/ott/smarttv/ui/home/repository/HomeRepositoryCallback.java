/*
 * Declares four asynchronous fetches for home screen content, keyed by a section id, a slug or a
 * widget, and each one reports its outcome through the ApiCallback it is given.
 */
package saas.ott.smarttv.ui.home.repository;

import saas.ott.smarttv.data.network.ApiCallback;
import saas.ott.smarttv.ui.home.model.Widget;

public interface HomeRepositoryCallback {
    void fetchSection(String sectionId, ApiCallback apiCallback);
    void fetchCategory(String slug, ApiCallback apiCallback);
    void fetchMenu(String slug, ApiCallback apiCallback);
    void fetchWidgetContent(Widget widget, ApiCallback apiCallback);
}
