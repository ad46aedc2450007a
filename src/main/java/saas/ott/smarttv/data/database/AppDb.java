package saas.ott.smarttv.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local SQLite database file. No table is defined yet; the file is opened on first use.
 */
public class AppDb extends SQLiteOpenHelper {
    private static final String NAME = "app.db";
    private static final int VERSION = 1;

    public AppDb(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
