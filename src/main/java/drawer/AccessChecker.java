package drawer;

import saas.ott.smarttv.utils.CommonUtils;

/**
 * Decides whether this device may use the service at all.
 */
public final class AccessChecker {

    private AccessChecker() {
    }

    public static boolean isAccessAllowed() {
        return CommonUtils.isSupportedDevice();
    }
}
