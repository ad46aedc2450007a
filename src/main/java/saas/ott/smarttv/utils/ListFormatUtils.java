package saas.ott.smarttv.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import saas.ott.smarttv.ui.details.model.Artist;
import saas.ott.smarttv.ui.details.model.CastAndCrewItem;
import saas.ott.smarttv.ui.details.model.GenreItem;

/**
 * Utility object to format lists of model objects into
 * readable strings safely.
 */
public final class ListFormatUtils {

    public static final ListFormatUtils INSTANCE = new ListFormatUtils();

    private ListFormatUtils() {
    }

    /**
     * Returns a comma-separated list of director names
     * from a list of CastAndCrew items.
     *
     * Filters only those with the role "Director" (English or Bengali)
     * and constructs their full names.
     */
    public static final String getDirectorNames(List items) {
        // Roles must match exactly, in English or Bengali. A difference in case or spacing leaves
        // the item out.
        List directors = new ArrayList();
        if (items != null) {
            List list = items;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                CastAndCrewItem item = (CastAndCrewItem) it.next();
                boolean isDirector = false;

                // Null items are skipped, and an item with null roles counts as not a director.
                List<String> roles = item != null ? item.getRoles() : null;
                if (roles != null) {
                    for (String s : roles) {
                        if (s.equals("Director") || s.equals("পরিচালক")) {
                            isDirector = true;
                        }
                    }
                }
                if (isDirector) {
                    Artist artist = item.getArtist();
                    if (artist != null) {
                        String fullName = artist.getFirstName();
                        // The last name is added only when it is non-empty: "A" with "B" gives "A
                        // B", and "A" with "" gives "A".
                        if (artist.getLastName() != null && !artist.getLastName().isEmpty()) {
                            fullName += " " + artist.getLastName();
                        }
                        if (fullName != null) {
                            directors.add(fullName);
                        }
                    }
                }
            }
        }

        return CollectionsKt.joinToString(directors, ", ", "", "", -1, "...", null);
    }
    /**
     * Returns a comma-separated list of lead cast names
     * from a list of CastAndCrew items.
     *
     * @param items List of cast and crew members
     * @param limit Maximum number of names to include; applies only when positive
     */
    public static final String getLeadCastNames(List items, int limit) {
        List names = new ArrayList();
        if (items != null) {
            List list = items;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                CastAndCrewItem item = (CastAndCrewItem) it.next();
                boolean shouldInclude = false;

                // Elements must be non-null here, because a null element throws
                // NullPointerException at getRoles().
                List<String> roles = item.getRoles();
                if (roles != null) {
                    for (String s : roles) {
                        // Lead actresses, lead actors and singers are matched in either language.
                        // Any one matching role includes the item.
                        if (s.equals("Lead Actress") || s.equals("প্রধান অভিনেত্রী") || s.equals("Lead Actor") || s.equals("প্রধান অভিনেতা") || s.equals("Singer") || s.equals("কন্ঠ শিল্পী")) {
                            shouldInclude = true;
                        }
                    }
                }
                if (shouldInclude) {
                    Artist artist = item.getArtist();
                    if (artist != null) {
                        String fullName = artist.getFirstName();
                        if (artist.getLastName() != null && !artist.getLastName().isEmpty()) {
                            fullName += " " + artist.getLastName();
                        }
                        if (fullName != null) {
                            names.add(fullName);
                        }
                    }
                }
            }
        }
        // A limit of zero or less, or one not below the count, keeps every name. With 5 names and
        // limit 3, the first 3 in list order remain.
        if (limit > 0 && limit < names.size()) {
            return CollectionsKt.joinToString(names.subList(0, limit), ", ", "", "", -1, "...", null);
        }
        return CollectionsKt.joinToString(names, ", ", "", "", -1, "...", null);
    }

    /**
     * Returns a comma-separated list of genre names
     * from a list of GenreItem objects.
     */
    public static final String getGenreNames(List items) {
        // Null or empty input returns "" at once. Null names inside the list are added as they
        // are.
        if (items == null || items.isEmpty()) {
            return "";
        } else {
            List nameList = new ArrayList();

            for (GenreItem item : (List<GenreItem>) items) {
                nameList.add(item.getName());
            }

            return CollectionsKt.joinToString(CollectionsKt.toSet(nameList), ", ", "", "", -1, "...", null);
        }
    }

    /**
     * Returns the substring of text before the first
     * occurrence of "-" hyphen symbol.
     */
    public static final String getFirstSegment(String input) {
        // Null or empty input returns "" without splitting.
        return (input == null || input.length() == 0 || StringsKt.split(input, new String[]{"-"}, false, 0).isEmpty()) ? "" : (String) StringsKt.split(input, new String[]{"-"}, false, 0).get(0);
    }
}
