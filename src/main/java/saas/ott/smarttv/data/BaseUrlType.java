package saas.ott.smarttv.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Selects the base URL in resolveBaseUrl. DRM_BASE is a fixed host; the others come from
 * ApiConfig.
 */
public enum BaseUrlType {
    DRM_BASE,

    BONGO_SOLUTION,
    BONGO_SOLUTION_LEGACY,
    ACCOUNT;

    private static final EnumEntries<BaseUrlType> lookup = EnumEntriesKt.enumEntries(BaseUrlType.values());
}
