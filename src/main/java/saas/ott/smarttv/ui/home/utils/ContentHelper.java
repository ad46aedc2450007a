/*
 * Stateless helpers for the home screen. One builds a fixed list of placeholder items; the other
 * picks one playable stream URL from a Urls object, preferring HLS, then MP4, then DASH.
 */
package saas.ott.smarttv.ui.home.utils;

import java.util.ArrayList;
import java.util.List;

import saas.ott.smarttv.ui.details.model.Hls;
import saas.ott.smarttv.ui.details.model.Urls;
import saas.ott.smarttv.ui.details.model.mpd;
import saas.ott.smarttv.ui.home.model.ContentItem;

public final class ContentHelper {
    public static final ContentHelper INSTANCE = new ContentHelper();

    private ContentHelper() {
    }

    public final List<ContentItem> createPlaceholderItems() {
        List<ContentItem> items = new ArrayList();
        // One ContentItem is built and then added on each pass, so all ten entries are the same
        // shared object. Changing one entry changes all of them.
        ContentItem item = new ContentItem(null, "0", "place holder", null, null, "VOD_SINGLE", null, false, false, null, null, null, null, null, null, null, null, 0.0);
        // The counter runs from 1 to 10 and the loop breaks after the add when it reaches 10,
        // which gives exactly ten items.
        int i = 1;
        if (1 < 11) {
            while (true) {
                items.add(item);
                if (i == 10) {
                    break;
                }
                ++i;
            }
        }

        return items;
    }

    /**
     * Returns null when urls is null or no stream is set. An Hls object that is present but has a
     * null url falls through to MP4, and likewise for the DASH check.
     */
    public final String resolveStreamUrl(Urls urls) {
        if (urls == null) {
            return null;
        } else {
            Hls hls = urls.getHls();
            if ((hls != null ? hls.getUrl() : null) != null) {
                return hls.getUrl();
            } else if (urls.getMp4() != null) {
                return urls.getMp4();
            } else {
                mpd dash = urls.getDashUrl();
                return (dash != null ? dash.getUrl() : null) != null ? dash.getUrl() : null;
            }
        }
    }
}
