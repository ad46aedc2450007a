/*
 * Keeps resume points in a resume_play table of the shared AppDb, one row per content id. Every
 * operation reaches the database through db(), so no set-up call has to come before the first use.
 * A null content id makes insert and delete do nothing and getResumePlay return null.
 */
package saas.ott.smarttv.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * ResumePlayRepository on the app database (AppDatabaseHolder), in a table of its own that is
 * created on first use.
 */
public class ResumePlayRepositoryImpl implements ResumePlayRepository {
    private static final String TABLE = "resume_play";

    /**
     * Runs CREATE TABLE IF NOT EXISTS on every call; once the table exists this does nothing, but
     * no operation can meet a missing table.
     */
    private SQLiteDatabase db() {
        SQLiteDatabase db = AppDatabaseHolder.getInstance().getDatabase().getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (content_id TEXT PRIMARY KEY, current_position INTEGER NOT NULL)");
        return db;
    }

    @Override
    public ResumePlay getResumePlay(String contentId) {
        if (contentId == null) return null;
        // try-with-resources closes the cursor on both paths, including the early return.
        try (Cursor c = db().query(TABLE, new String[]{"current_position"}, "content_id = ?",
                new String[]{contentId}, null, null, null)) {
            if (c.moveToFirst()) {
                return new ResumePlay(contentId, c.getLong(0));
            }
        }
        return null;
    }

    @Override
    public void insert(String contentId, long currentPosition) {
        if (contentId == null) return;
        ContentValues values = new ContentValues();
        values.put("content_id", contentId);
        values.put("current_position", currentPosition);
        // CONFLICT_REPLACE on the content_id primary key turns a repeat insert into an overwrite:
        // inserting 120 and then 300 for one id leaves 300.
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void delete(String contentId) {
        if (contentId == null) return;
        db().delete(TABLE, "content_id = ?", new String[]{contentId});
    }
}
