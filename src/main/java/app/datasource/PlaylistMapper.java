/*
 * Maps a PlayListItem to a media3 MediaItem in one pass. The stream URI and title are always set.
 * Media id, MIME type, live configuration, DRM, a single default subtitle track and the ad tag are
 * each added only when the item supplies them. The stream MIME type is taken from the URL path
 * suffix so that DASH and HLS are recognised; for any other URL the type is left unset.
 */
package app.datasource;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.Util;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.UUID;

import ads.AdInfo;
import drm.DrmData;
import playlist.PlayListItem;

/**
 * Turns a playlist item into a media3 MediaItem: stream URI and type, title, DRM licence
 * settings, side-loaded subtitles and the ad tag.
 */
public final class PlaylistMapper {
    private PlaylistMapper() {
    }

    public static MediaItem toMediaItem(PlayListItem item) {
        // A null stream URL becomes the empty string, so setUri and the path parsing below always
        // get a non-null value.
        String streamUrl = item.getStreamUrl() == null ? "" : item.getStreamUrl();
        MediaItem.Builder builder = new MediaItem.Builder()
                .setUri(streamUrl)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(item.getTitle()).build());
        if (item.getSystemId() != null) {
            builder.setMediaId(item.getSystemId());
        }
        String mimeType = streamMimeType(streamUrl);
        if (mimeType != null) {
            builder.setMimeType(mimeType);
        }
        if (item.isLive()) {
            builder.setLiveConfiguration(new MediaItem.LiveConfiguration.Builder().build());
        }

        DrmData drmData = item.getDrmData();
        if (drmData != null) {
            // Util.getDrmUuid maps scheme names such as "widevine" or "playready", or a UUID
            // string, to a UUID. A null or unrecognised scheme falls back to Widevine.
            UUID scheme = Util.getDrmUuid(drmData.getScheme() == null ? "" : drmData.getScheme());
            MediaItem.DrmConfiguration.Builder drm = new MediaItem.DrmConfiguration.Builder(
                    scheme != null ? scheme : C.WIDEVINE_UUID)
                    .setLicenseUri(drmData.getLicenseUrl())
                    .setMultiSession(false);
            if (drmData.getToken() != null) {
                // The entitlement token travels with every licence request.
                drm.setLicenseRequestHeaders(ImmutableMap.of("X-AxDRM-Message", drmData.getToken()));
            }
            builder.setDrmConfiguration(drm.build());
        }

        if (item.subtitleUrl != null && !item.subtitleUrl.isEmpty()) {
            MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration
                    .Builder(Uri.parse(item.subtitleUrl))
                    .setMimeType(subtitleMimeType(item.subtitleUrl))
                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                    .build();
            builder.setSubtitleConfigurations(ImmutableList.of(subtitle));
        }

        AdInfo adInfo = item.getAdInfo();
        if (adInfo != null && adInfo.getAdTagUrl() != null) {
            builder.setAdsConfiguration(new MediaItem.AdsConfiguration.Builder(Uri.parse(adInfo.getAdTagUrl())).build());
        }
        return builder.build();
    }

    private static String streamMimeType(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) return null;
        path = path.toLowerCase();
        if (path.endsWith(".mpd")) return MimeTypes.APPLICATION_MPD;
        if (path.endsWith(".m3u8")) return MimeTypes.APPLICATION_M3U8;
        return null;
    }

    private static String subtitleMimeType(String url) {
        // String.valueOf turns a null path into "null", which matches no suffix and so gives
        // WebVTT. ".srt" gives SubRip, ".ttml" or ".xml" gives TTML, and anything else gives
        // WebVTT.
        String path = String.valueOf(Uri.parse(url).getPath()).toLowerCase();
        if (path.endsWith(".srt")) return MimeTypes.APPLICATION_SUBRIP;
        if (path.endsWith(".ttml") || path.endsWith(".xml")) return MimeTypes.APPLICATION_TTML;
        return MimeTypes.TEXT_VTT;
    }
}
