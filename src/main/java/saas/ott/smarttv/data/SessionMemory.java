/*
 * Holds process-wide session state in static fields: a login flag, a content list with its source
 * label, the selected analytics event, a refresh flag and a resume position. Nothing here saves
 * them, so they return to their initial values when the process restarts. The list is raw, so
 * callers must cast its elements themselves.
 */
package saas.ott.smarttv.data;

import android.util.Log;

import java.util.List;

import app.model.AnalyticsEvent;

public abstract class SessionMemory {
    public static boolean loggedIn = false;
    private static String contentSource = null;
    private static List contentList = null;

    public static List getContentList() {
        return contentList;
    }

    public static String getContentSource() {
        return contentSource;
    }

    private static AnalyticsEvent selectedContent = null;

    /**
     * Logs the current value on every read, so each lookup shows up in the debug log.
     */
    public static AnalyticsEvent getCurrentSelectedContent(){
        Log.d("RMemory", "getCurrentSelectedContent: " + selectedContent);
        return selectedContent;
    }
    public static void setContentList (List list) {
        contentList = list;
    }

    public static void setContentSource (String contentSource) {
        SessionMemory.contentSource = contentSource;
    }

    public static boolean pendingRefresh = false;

    /** Resume position (seconds) the player last started from. */
    public static long resumePosition = 0L;
}
