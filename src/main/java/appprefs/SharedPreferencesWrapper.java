/*
 * Wraps one private SharedPreferences file and a single editor created with it. Each setter puts a
 * value and commits it synchronously, so a read made after the setter returns sees the new value.
 */
package appprefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesWrapper {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    private String prefsName = "APP_PREF_DEFAULT";

    public SharedPreferencesWrapper(Context context) {

        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // This one editor is reused for every write, so all setters share it and each commit
        // flushes whatever it holds.
        editor = preferences.edit();

    }

    public boolean getBoolean(String key, boolean defValue) {

        return preferences.getBoolean(key, defValue);

    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public String getString(String key, String defVale) {

        return preferences.getString(key, defVale);

    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

}
