package content;

import java.util.List;
import java.util.Locale;

import extensions.ImageExtensionsKt;
import saas.ott.smarttv.ui.home.model.ContentItem;
import saas.ott.smarttv.ui.home.model.ImageItem;
import saas.ott.smarttv.ui.home.model.PayPerViewInfo;
import saas.ott.smarttv.ui.home.model.Pricing;
import saas.ott.smarttv.ui.home.model.Widget;

/**
 * Type checks on content items and widgets, by the type strings of ContentCategory (compared
 * ignoring case), and the images and tag titles the cards show.
 */
public final class ContentItemChecks {

    private ContentItemChecks() {
    }

    public static boolean isOfType(ContentItem item, ContentCategory category) {
        return item != null && category.name().equalsIgnoreCase(item.getType());
    }

    /** A widget with a type and a source. */
    public static boolean isValidWidget(Widget widget) {
        return widget != null && widget.getWidgetType() != null && widget.getSource() != null;
    }

    /** Rails and banners: widgets whose type names a selector. */
    public static boolean isSelectorWidget(Widget widget) {
        return widget != null && widget.getWidgetType() != null
            && widget.getWidgetType().toUpperCase(Locale.ROOT).contains("SELECTOR");
    }

    /** Movies, series, shorts and teasers: items with a details page. */
    public static boolean isContent(ContentItem item) {
        return isOfType(item, ContentCategory.VOD_SINGLE) || isOfType(item, ContentCategory.VOD_MULTIPART)
            || isOfType(item, ContentCategory.VOD_SHORTS) || isOfType(item, ContentCategory.TEASER);
    }

    /** Live channels. */
    public static boolean isChannel(ContentItem item) {
        return isOfType(item, ContentCategory.FEED);
    }

    public static boolean isProgram(ContentItem item) {
        return isOfType(item, ContentCategory.PROGRAM);
    }

    public static boolean isEpisode(ContentItem item) {
        return isOfType(item, ContentCategory.EPISODE);
    }

    /** Items the player starts directly: single videos, shorts, teasers and channels. */
    public static boolean isPlayable(ContentItem item) {
        return isOfType(item, ContentCategory.VOD_SINGLE) || isOfType(item, ContentCategory.VOD_SHORTS)
            || isOfType(item, ContentCategory.TEASER) || isChannel(item);
    }

    /** Web pages can't be opened on the TV; they only get a notice. */
    public static boolean isRestricted(ContentItem item) {
        return isOfType(item, ContentCategory.WEB_PAGE);
    }

    public static boolean isBlocked(ContentItem item) {
        return isRestricted(item);
    }

    public static boolean needsNotice(ContentItem item) {
        return isRestricted(item);
    }

    /** The TVOD tag of a card: the local price if there is one, else the standard price. */
    public static String getTagTitle(ContentItem item) {
        PayPerViewInfo info = item != null ? item.getPayPerViewInfo() : null;
        if (info == null) {
            return "";
        }
        Pricing local = info.getLocalPrice();
        if (local != null && local.getPrice() != null) {
            return formatPrice(local.getCurrency(), local.getPrice());
        }
        return formatPrice(info.getCurrency(), info.getStandardPrice());
    }

    public static String getTvodTagTitle(ContentItem item) {
        return getTagTitle(item);
    }

    private static String formatPrice(String currency, double price) {
        String amount = price == Math.rint(price) ? String.valueOf((long) price) : String.valueOf(price);
        return currency != null ? currency + " " + amount : amount;
    }

    /** Banner image (HERO_TV), else the landscape thumbnail. */
    public static String getPosterImage(ContentItem item) {
        String url = findImage(item, "HERO_TV");
        return url != null ? url : findImage(item, "THUMB_LANDSCAPE");
    }

    /** Landscape thumbnail of a card. */
    public static String getCardImage(ContentItem item) {
        return findImage(item, "THUMB_LANDSCAPE");
    }

    private static String findImage(ContentItem item, String code) {
        List<ImageItem> images = item != null ? item.getImages() : null;
        return images != null ? ImageExtensionsKt.findImageUrl(images, code) : null;
    }
}
