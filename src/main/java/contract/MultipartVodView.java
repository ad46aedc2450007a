package contract;

import saas.ott.smarttv.ui.details.model.MoreContent;
import saas.ott.smarttv.ui.home.model.ContentItem;

/**
 * Series screen callbacks: the episode list (or its failure), an episode click and a season
 * change (1-based season number).
 */
public interface MultipartVodView {
    void onEpisodeList(MoreContent data);

    void onEpisodeListFailed();

    void onEpisodeListItemClick(ContentItem contentItem);

    void onSeriesChange(int season);

    void onError(String message);
}
