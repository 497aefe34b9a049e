// Stand-in for requery's sqlite-android (not served by any registry; it bundles its own native
// SQLite): an open helper with the same shape. The database file lives where the platform keeps
// databases (Context.getDatabasePath); it is opened through the SQLite JDBC driver (org.xerial
// sqlite-jdbc) when that driver is on the class path, otherwise through the platform's
// SQLiteOpenHelper. onCreate/onUpgrade run as the platform helper runs them (user_version).
package io.requery.android.database.sqlite;

import android.content.Context;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public abstract class SQLiteOpenHelper {

    private final Context context;
    private final String name;
    private final int version;
    private PlatformHelper platformHelper;
    private SQLiteDatabase database;
    private android.database.sqlite.SQLiteDatabase wrappedOf;

    /**
     * No check on version here: Android's helper rejects a version below 1, while here a version
     * of 0 on a new file (user_version 0) never calls onCreate.
     */
    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        return open();
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        return open();
    }

    public synchronized void close() {
        if (platformHelper != null) {
            platformHelper.close();
        } else if (database != null) {
            database.close();
        }
        database = null;
        wrappedOf = null;
    }

    private SQLiteDatabase open() {
        if (database != null && database.isOpen() && platformHelper == null) {
            return database;
        }
        if (platformHelper == null) {
            Driver driver = jdbcDriver();
            if (driver != null) {
                try {
                    database = openJdbc(driver);
                    return database;
                } catch (SQLException e) {
                    throw new android.database.SQLException("cannot open " + name + ": " + e.getMessage(), e);
                }
            }
            platformHelper = new PlatformHelper(context, name, version);
        }
        return wrap(platformHelper.getWritableDatabase());
    }

    private static Driver jdbcDriver() {
        try {
            return (Driver) Class.forName("org.sqlite.JDBC").newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    private SQLiteDatabase openJdbc(Driver driver) throws SQLException {
        File file = context.getDatabasePath(name);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Connection connection = driver.connect("jdbc:sqlite:" + file.getAbsolutePath(), new Properties());
        SQLiteDatabase db = new SQLiteDatabase(connection);
        int current;
        try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery("PRAGMA user_version")) {
            current = rs.next() ? rs.getInt(1) : 0;
        }
        if (current != version) {
            db.beginTransaction();
            try {
                if (current == 0) {
                    onCreate(db);
                } else {
                    // A lower version also lands here, so onUpgrade sees oldVersion greater than
                    // newVersion; Android's helper, and so the PlatformHelper path below, calls
                    // onDowngrade instead, which throws by default.
                    onUpgrade(db, current, version);
                }
                try (Statement st = connection.createStatement()) {
                    st.execute("PRAGMA user_version = " + version);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        onOpen(db);
        return db;
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (database == null || wrappedOf != db) {
            database = new SQLiteDatabase(db);
            wrappedOf = db;
        }
        return database;
    }

    private class PlatformHelper extends android.database.sqlite.SQLiteOpenHelper {
        PlatformHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(android.database.sqlite.SQLiteDatabase db) {
            SQLiteOpenHelper.this.onCreate(wrap(db));
        }

        @Override
        public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(android.database.sqlite.SQLiteDatabase db) {
            SQLiteOpenHelper.this.onOpen(wrap(db));
        }
    }
}
