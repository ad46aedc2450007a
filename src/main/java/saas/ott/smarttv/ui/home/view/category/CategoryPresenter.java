/*
 * Declares the presenter side of a category screen. It loads page data by slug and turns widget
 * lists into rows in stages: full, partial and pending. It also looks up watch history for an
 * item, filters widgets, finds a widget's position by title, and starts or reloads by page type.
 */
package saas.ott.smarttv.ui.home.view.category;

import java.util.List;

import saas.ott.smarttv.ui.home.model.ContentItem;
import saas.ott.smarttv.ui.home.model.Widget;

public interface CategoryPresenter {

    void showCategoryData(int pageType);

    void getPage(String slug);

    void processWidgets(List<Widget> widgetList);

    void processPartialWidgets(List<Widget> widgetList);

    void processPendingWidgets(List<Widget> widgetList);

    void getWatchHistoryForProgram(String title, ContentItem item, String widgetTitle);

    List<Widget> filterWidgets(List<Widget> widgets);

    Integer getPositionOfWidget(String title);

    void onStart(int pageType);

    void onReload(int pageType);
}
