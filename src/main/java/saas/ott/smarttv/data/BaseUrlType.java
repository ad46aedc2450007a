package saas.ott.smarttv.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Selects the base URL in resolveBaseUrl. Every base URL, DRM_BASE included, comes from
 * ApiConfig.
 */
public enum BaseUrlType {
    DRM_BASE,

    BONGO_SOLUTION,
    BONGO_SOLUTION_LEGACY,
    ACCOUNT;

    private static final EnumEntries<BaseUrlType> lookup = EnumEntriesKt.enumEntries(BaseUrlType.values());
}
