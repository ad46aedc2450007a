/*
 * Holds one playable entry in public mutable fields: its stream URL, title, source type, ID, DRM
 * data and optional subtitle, channel and analytics values. PlayListItemBuilder creates it, using
 * the URL-less constructor for live types and filling in the stream URL afterwards.
 */
package playlist;

import app.analytics.PlayerMediaAnalyticsOptions;

import ads.AdInfo;
import drm.DrmData;

public class PlayListItem {


    public String streamUrl;
    public String title;
    public PlayableSourceType playableSourceType;
    public String systemId;
    public DrmData drmData;
    public PlayerMediaAnalyticsOptions subtitleInfo = null;
    public String channelSymbol = null;
    public String channelServer = null;


    public String extraInfo;
    public String playerKey;
    public boolean featured;


    /**
     * Used for items whose URL is known up front. Channel fields, subtitle fields, extraInfo,
     * playerKey and featured keep their defaults until set.
     */
    public PlayListItem(String streamUrl,
                        String title,
                        PlayableSourceType playableSourceType,
                        String systemId,
                        DrmData drmData,
                        AdInfo adInfo) {
        this.streamUrl = streamUrl;
        this.title = title;
        this.playableSourceType = playableSourceType;
        this.systemId = systemId;
        this.drmData = drmData;
    }

    /**
     * Leaves streamUrl null until setStreamUrl is called. The builder makes that call for live
     * items only when both a channel symbol and a server are set.
     */
    public PlayListItem(String title,
                        PlayableSourceType playableSourceType,
                        String systemId,
                        DrmData drmData,
                        AdInfo adInfo) {
        this.title = title;
        this.playableSourceType = playableSourceType;
        this.systemId = systemId;
        this.drmData = drmData;
    }

    public String getPlayerKey() {
        return playerKey;
    }

    public PlayerMediaAnalyticsOptions getSubtitleInfo() {
        return this.subtitleInfo;
    }

    public DrmData getDrmData() {
        return drmData;
    }

    public PlayableSourceType getPlayableSourceType() {
        return playableSourceType;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public AdInfo getAdInfo() {
        return null;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Counts as live only for LIVE or LIVE_WITH_REWIND, compared by enum name ignoring case. A
     * null type and VOD both return false.
     */
    public boolean isLive() {
        if (playableSourceType == null) {
            return false;
        }
        return PlayableSourceType.LIVE.name().equalsIgnoreCase(playableSourceType.name()) || PlayableSourceType.LIVE_WITH_REWIND.name().equalsIgnoreCase(playableSourceType.name());
    }

    public boolean isFeatured() {
        // Neither constructor sets featured, so it stays false unless assigned through the public
        // field.
        return featured;
    }

    public void setPlayerKey(String playerKey) {
        this.playerKey = playerKey;
    }

    /**
     * 150000 ms is two and a half minutes and 3600000 ms is one hour. Both are public, static and
     * non-final, so any code can change them for all items.
     */
    public static long shortDurationMs = 150000L;
    public static long longDurationMs = 3600000L;

    public void setSubtitleInfo(PlayerMediaAnalyticsOptions subtitleInfo) {
        this.subtitleInfo = subtitleInfo;
    }

    /**
     * The item's extra info, handed to analytics as its metadata.
     */
    public String getMetadata() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String subtitleUrl;

    public void setSubtitleUrl(String subtitleUrl) {
        this.subtitleUrl = subtitleUrl;
    }

    /**
     * Overwrites whatever URL the constructor set; the builder uses it to store the URL built from
     * channel details.
     */
    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }


    @Override
    public String toString() {
        // The text lists the URL, title, type, ID, channel fields, DRM data and subtitle info;
        // extraInfo, playerKey, subtitleUrl and featured are left out.
        return "PlayListItem{" +
                "streamUrl='" + streamUrl + '\'' +
                ", title='" + title + '\'' +
                ", playableSourceType=" + playableSourceType +
                ", systemId='" + systemId + '\'' +
                ", channelSymbol='" + channelSymbol + '\'' +
                ", channelServer='" + channelServer + '\'' +
                ", drmData=" + drmData +
                ", subtitleInfo=" + subtitleInfo +
                '}';
    }
}
