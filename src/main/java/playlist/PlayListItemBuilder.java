/*
 * Collects item properties in public fields, set directly or through chained with-methods that
 * each return this, and getMediaTag turns them into a new PlayListItem. Live items get their
 * stream and subtitle URLs built by DisplayUtils from the player key and channel details, while
 * other types take the stream URL as given. The builder keeps its fields after building, so
 * calling getMediaTag again yields another equal item.
 */
package playlist;

import android.text.TextUtils;

import app.analytics.PlayerMediaAnalyticsOptions;

import display.DisplayUtils;
import drm.DrmData;

public class PlayListItemBuilder {

    public String streamUrl;
    public String title;
    public PlayableSourceType playableSourceType;
    public String systemId;
    public String channelSymbol;
    public String channelServer;
    public String extraInfo;
    public PlayerMediaAnalyticsOptions subtitleInfo;
    public DrmData drmData;
    public String playerKey;
    public String subtitleUrl;

    public PlayListItem getMediaTag() {

        // Fields are copied into locals once, so the whole build works from one snapshot of the
        // builder's state.
        String playerKey = this.playerKey;
        PlayableSourceType type = this.playableSourceType;
        String title = this.title;
        String systemId = this.systemId;
        String channelSymbol = this.channelSymbol;
        String channelServer = this.channelServer;
        String streamUrl = this.streamUrl;
        DrmData drmData = this.drmData;
        String subtitleUrl = this.subtitleUrl;


        PlayListItem item;
        // A null type matches neither live constant and falls to the else branch below.
        if (PlayableSourceType.LIVE.equals(type) || PlayableSourceType.LIVE_WITH_REWIND.equals(type)) {
            item = new PlayListItem(title, type, systemId, drmData, null);
            // A URL is built only when symbol and server are both non-null; e.g. a symbol with a
            // null server leaves the live item's streamUrl null.
            if (channelSymbol != null & channelServer != null) {
                // The fourth argument here is a fixed label, while the subtitle URL below passes
                // the stored subtitle URL in that slot.
                String isplayerLoginUrl = DisplayUtils.buildStreamUrl(playerKey, channelSymbol, channelServer, "B Player");
                item.setStreamUrl(isplayerLoginUrl);
                // TextUtils.isEmpty skips both null and empty subtitle URLs, leaving the item's
                // subtitleUrl null.
                if (!TextUtils.isEmpty(subtitleUrl)) {
                    item.setSubtitleUrl(DisplayUtils.buildStreamUrl(playerKey, channelSymbol, channelServer, subtitleUrl));
                }

            }
        } else {
            // VOD and null types keep streamUrl exactly as set and ignore the channel and subtitle
            // URL fields.
            item = new PlayListItem(streamUrl, title, type, systemId, drmData, null);
        }

        // extraInfo has no with-method, so it reaches the item only when set on the public field.
        if (extraInfo != null) {
            item.setExtraInfo(extraInfo);
        }
        if (subtitleInfo != null) {
            item.setSubtitleInfo(subtitleInfo);
        }

        return item;
    }


    public PlayListItemBuilder withSubtitleInfo(PlayerMediaAnalyticsOptions subtitleInfo) {
        this.subtitleInfo = subtitleInfo;
        return this;
    }

    public PlayListItemBuilder withDrmData(DrmData drmData) {
        this.drmData = drmData;
        return this;
    }

    public PlayListItemBuilder withChannelServer(String channelServer) {
        this.channelServer = channelServer;
        return this;
    }

    public PlayListItemBuilder withChannelSymbol(String channelSymbol) {
        this.channelSymbol = channelSymbol;
        return this;
    }

    public PlayListItemBuilder withSourceType(PlayableSourceType sourceType) {
        this.playableSourceType = sourceType;
        return this;
    }

    public PlayListItemBuilder withStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
        return this;
    }

    public PlayListItemBuilder withTitle(String title) {
        this.title = title;
        return this;
    }

    public PlayListItemBuilder withPlayerKey(String key) {
        this.playerKey = key;
        return this;
    }
}
