package saas.ott.smarttv.data.database;

import saas.ott.smarttv.MainApplication;

/**
 * Holds the one AppDb of the process, created for the application context on first request.
 */
public final class AppDatabaseHolder {
    private static AppDatabaseHolder instance;
    private AppDb database;

    private AppDatabaseHolder() {
    }

    public static synchronized AppDatabaseHolder getInstance() {
        if (instance == null) {
            instance = new AppDatabaseHolder();
        }
        return instance;
    }

    public synchronized AppDb getDatabase() {
        if (database == null) {
            database = new AppDb(MainApplication.getInstance().getApplicationContext());
        }
        return database;
    }
}
