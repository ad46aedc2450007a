package display;

import android.content.Context;
import android.net.Uri;

/**
 * Screen size and live stream address helpers.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Address of a live channel: the channel symbol on the given server, with the player key and
     * a label as query parameters. A symbol that is already a full URL is used as the base.
     */
    public static String buildStreamUrl(String playerKey, String channelSymbol, String channelServer, String label) {
        String base = channelSymbol.contains("://") ? channelSymbol
                : (channelServer.endsWith("/") ? channelServer : channelServer + "/") + channelSymbol;
        Uri.Builder builder = Uri.parse(base).buildUpon();
        if (playerKey != null) {
            builder.appendQueryParameter("key", playerKey);
        }
        if (label != null) {
            builder.appendQueryParameter("label", label);
        }
        return builder.build().toString();
    }
}
