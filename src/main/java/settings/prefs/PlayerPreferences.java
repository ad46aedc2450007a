/*
 * Stores the chosen video quality label in a private preferences file named after the app's label.
 * A null context leaves prefs and editor null, so the getter returns null and the setter does
 * nothing. The getter also returns null when no quality has been saved yet.
 */
package settings.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public final class PlayerPreferences {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public PlayerPreferences(Context context) {
        if(context != null) {
            final PackageManager pm = context.getPackageManager();
            prefs = context.getSharedPreferences("PREF_BPLAYER_" + context.getApplicationInfo().loadLabel(pm).toString(), Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    public String getSelectedVideoQuality(){
        return prefs != null ? prefs.getString("set_selected_video_quality", null) : null;
    }

    public void setSelectedVideoQuality(String qualityLabel){
        if(editor != null) {
            editor.putString("set_selected_video_quality", qualityLabel);
            // commit writes synchronously, so the value is stored before this method returns.
            editor.commit();
        }
    }
}
