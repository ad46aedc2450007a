/*
 * Classifies a ContentDetails by its content type string, compared case-insensitively against
 * fixed type names. It then maps that type to a stream type and a content label. Every check
 * returns false for a null argument, and both mapping methods return an empty string for null.
 */
package app.contenttype;

import kotlin.text.StringsKt;

import saas.ott.smarttv.ui.details.model.ContentDetails;

public abstract class ContentTypes {
    public static boolean isFeed(ContentDetails contentDetails) {
        if (contentDetails == null) return false;
        // With ignoreCase true, "feed" and "Feed" also match, while a null content type matches
        // none of the names.
        return StringsKt.equals(contentDetails.getContentType(), "FEED", true);
    }

    public static boolean isVodOrProgram(ContentDetails contentDetails) {
        if (contentDetails == null) return false;
        // VOD_SINGLE, VOD_MULTIPART and PROGRAM form this group; VOD_SHORTS and TEASER are outside
        // it.
        return StringsKt.equals(contentDetails.getContentType(), "VOD_SINGLE", true) ||
                StringsKt.equals(contentDetails.getContentType(), "VOD_MULTIPART", true) ||
                StringsKt.equals(contentDetails.getContentType(), "PROGRAM", true);
    }

    public static boolean isVodMultipart(ContentDetails contentDetails) {
        if (contentDetails == null) return false;
        return StringsKt.equals(contentDetails.getContentType(), "VOD_MULTIPART", true);
    }


    public static boolean isVodShorts(ContentDetails contentDetails) {
        if (contentDetails == null) return false;
        return StringsKt.equals(contentDetails.getContentType(), "VOD_SHORTS", true);
    }

    public static boolean isVodSingle(ContentDetails contentDetails) {
        if (contentDetails == null) return false;
        return StringsKt.equals(contentDetails.getContentType(), "VOD_SINGLE", true);
    }

    public static boolean isTeaser(ContentDetails contentDetails) {
        if (contentDetails == null) return false;
        return StringsKt.equals(contentDetails.getContentType(), "TEASER", true);
    }

    public static String getStreamType(ContentDetails contentDetails) {
        if (contentDetails == null) return "";
        // FEED maps to "live" and the VOD or program group maps to "vod". Any other type, such as
        // VOD_SHORTS, yields an empty string.
        if (isFeed(contentDetails)) return "live";
        if (isVodOrProgram(contentDetails)) return "vod";
        else return "";
    }

    public static String getContentLabel(ContentDetails contentDetails) {
        if (contentDetails == null) return "";
        // FEED and any unlisted type, PROGRAM included, yield "Not Applicable"; only a null
        // argument gives an empty string.
        if (isFeed(contentDetails)) return "Not Applicable";
        else if (isVodSingle(contentDetails)) return "single";
        else if (isVodMultipart(contentDetails)) return "multipart";
        else if (isVodShorts(contentDetails)) return "short";
        else if (isTeaser(contentDetails)) return "teaser";
        else return "Not Applicable";
    }
}
