/*
 * Builds comma-separated cast and director name strings for analytics from lists of cast-and-crew
 * items. The cast path keeps items with a lead or singing role, matched exactly. The director path
 * keeps items with a "Director" role in any letter case, or the exact Bengali title. Each list
 * builder returns null for null input. Otherwise it returns a new list of artists' first names,
 * skipping items with no artist or first name, and the name methods join that list. The class
 * holds no state and is used through the single instance.
 */
package analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import saas.ott.smarttv.ui.details.model.Artist;
import saas.ott.smarttv.ui.details.model.CastAndCrewItem;

public final class AnalyticsMapper {
    public static final AnalyticsMapper instance = new AnalyticsMapper();

    private AnalyticsMapper() {
    }

    // An item counts as cast when one of its roles is a lead or singing role, in English or Bengali.
    private final boolean isValidCast(CastAndCrewItem item) {
        String[] castRoles = new String[]{"Lead Actor", "Lead Actress", "Singer", "প্রধান অভিনেতা", "প্রধান অভিনেত্রী", "কন্ঠ শিল্পী"};
        List roles = item.getRoles();
        if (roles != null) {
            Iterator it = roles.iterator();
            while (it.hasNext()) {
                String roleTitle = (String) it.next();
                // ArraysKt.contains compares with equals, so the match is exact and
                // case-sensitive, unlike the director check; the loop stops at the first matching
                // role.
                if (ArraysKt.contains(castRoles, roleTitle)) {
                    Log.d("AnalyticsMapper", "isValidCast: " + roleTitle);
                    return true;
                }
            }
        }
        return false;
    }

    public final List getCastList2(List list) {
        String cast;
        Log.d("AnalyticsMapper", "getCastList() called with: items = " + list);
        if (list == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        // Each element must be a non-null CastAndCrewItem: another type throws ClassCastException
        // here, and a null element fails inside isValidCast.
        for (CastAndCrewItem item : (List<CastAndCrewItem>) list) {
            if (instance.isValidCast(item)) {
                Artist artist = item.getArtist();
                if (!(artist == null || (cast = artist.getFirstName()) == null)) {
                    // Cast names are trimmed, so " Alex " becomes "Alex"; director names are added
                    // untrimmed.
                    arrayList.add(StringsKt.trim(cast).toString());
                }
            }
        }
        Log.d("AnalyticsMapper", "getCastList: " + arrayList);
        return arrayList;
    }

    public final String getCastNames(List list) {
        List castList2;
        if ((castList2 = getCastList2(list)) == null) {
            return null;
        }
        // A limit of -1 means no truncation, so the "..." marker never appears: ["A", "B"] gives
        // "A, B" and an empty list gives "".
        return CollectionsKt.joinToString(castList2, ", ", "", "", -1, "...", null);
    }

    public final List getDirectorList2(List list) {
        String cast;
        Log.d("AnalyticsMapper", "getDirectorList() called with: items = " + list);
        if (list == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        // The counter only feeds Kotlin's overflow guard, which throws once the index wraps
        // negative.
        int index = 0;
        for (Object element : list) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            CastAndCrewItem castAndCrew = (CastAndCrewItem) element;
            List roles = castAndCrew.getRoles();
            if (roles != null) {
                Iterator it = roles.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    String roleTitle = ((String) it.next());
                    if (StringsKt.equals(roleTitle, "Director", true) || roleTitle.equals("পরিচালক")) {
                        Artist artist = castAndCrew.getArtist();
                        if (!(artist == null || (cast = artist.getFirstName()) == null)) {
                            arrayList.add(cast);
                        }
                        // Stop at the first director role, so each item adds at most one name, or
                        // none when it lacks an artist.
                        break;
                    }
                }
            }
            index = nextIndex;
        }
        Log.d("AnalyticsMapper", "getDirectorList: " + arrayList);
        return arrayList;
    }

    public final String getDirectorNames(List list) {
        List directorList2;
        if ((directorList2 = getDirectorList2(list)) == null) {
            return null;
        }
        // Same joining as getCastNames: a null input gives null, an empty list gives "".
        return CollectionsKt.joinToString(directorList2, ", ", "", "", -1, "...", null);
    }
}
