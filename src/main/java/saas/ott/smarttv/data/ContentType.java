/*
 * Picks the Content-Type header AuthInterceptor sends: JSON or form URL-encoded.
 */
package saas.ott.smarttv.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContentType {
    JSON,
    X_WWW_FORM_URLENCODED;

    private static final EnumEntries<ContentType> lookup = EnumEntriesKt.enumEntries(ContentType.values());

}
