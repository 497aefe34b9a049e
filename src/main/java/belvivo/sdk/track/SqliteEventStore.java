/*
 * Keeps tracking events in the local SQLite table ux_track and hands them back in batches for
 * upload. insertEvent adds a row, queryEvents reads either the immediate rows (TYPE -1, up to 50)
 * or the others (20 or 40) keyed by _id, and deleteEvents removes rows by those ids. count()
 * serves a cached total for two minutes, kept roughly current by +1 on insert and minus the id
 * count on delete, and reports once when the total passes the configured maximum. Every public
 * method is synchronized on the store and shares one lazily opened writable database.
 */
package belvivo.sdk.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteOpenHelper;

import androidx.collection.ArrayMap;

import java.util.Map;
import java.util.Set;

final class SqliteEventStore implements EventStore {
    /**
     * Elapsed-realtime of the last real COUNT query; 0 means none has run yet, which forces a
     * query.
     */
    private volatile long lastCountTime = 0;
    private volatile long cachedCount = 0;

    /**
     * Starts true and is cleared after the first successful count, so the overflow check runs at
     * most once per store instance.
     */
    private boolean overflowChecked = true;

    /**
     * Only acts in the main process; e.g. with the default maximum of 10000, a count of 10001 is
     * reported through TrackUtils.reportError and nothing else changes.
     */
    private synchronized void checkOverflow(long count) {
        if (!TrackUtils.isMainProcess()) return;
        if (count > UXTrack.getConfig().getMaxStoredEvents()) {
            TrackUtils.reportError(new IllegalStateException("track sdk db has to much data to upload,the count is " + count));
        }
    }

    @Override
    public synchronized long insertEvent(String data, int type, int level) {
        SQLiteDatabase database;
        try {
            database = getDatabase();
            ContentValues values = new ContentValues(3);
            values.put("TYPE", type);
            values.put("LEVEL", level);
            values.put("KV", data);
            // insert yields the new row id, or a negative value when no row was written, so only a
            // non-negative result bumps the cached count.
            long index = database.insert("ux_track", null, values);
            if (index >= 0L) {
                cachedCount++;
            }
            return index;
        } catch (Exception e) {
            e.printStackTrace();
            TrackUtils.reportError(e);
        }
        return -1L;
    }

    @Override
    public synchronized void deleteEvents(Set<Long> idList) {
        if (TrackUtils.isEmptyCollection(idList)) {
            return;
        }
        SQLiteDatabase database;
        try {
            database = getDatabase();
            database.beginTransaction();
            try {
                // The ids are joined into the SQL text, e.g. {3, 7} becomes "_id IN (3,7)".
                database.delete("ux_track", "_id IN (" + TextUtils.join(",", idList) + ")", null);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            // Reduced by the number of ids asked for after the commit, not by the rows actually
            // deleted; skipped entirely if anything above throws.
            cachedCount -= idList.size();
        } catch (Exception e) {
            e.printStackTrace();
            TrackUtils.reportError(e);
        }
    }

    @Override
    public synchronized Map<Long, String> queryEvents(boolean immediate, boolean weakNetwork) {
        SQLiteDatabase database;
        Cursor cursor = null;
        try {
            database = getDatabase();
            String sql;
            if (immediate) {
                // Immediate events are rows with TYPE -1, newest first, at most 50.
                sql = "select * from ux_track where TYPE = -1 ORDER BY _id DESC LIMIT 50";
                cursor = database.rawQuery(sql, null);
            } else {
                // Other events come newest first, at most 20 on a weak network and 40
                // otherwise.
                sql = "select * from ux_track where TYPE != -1 ORDER BY _id DESC,LEVEL ASC LIMIT " + (weakNetwork ? 20 : 40);
                cursor = database.rawQuery(sql, null);
            }
            if (cursor == null || cursor.getCount() == 0) {
                // No rows and any exception both give null, so callers must read null as nothing
                // to send.
                return null;
            }
            Map<Long, String> map = new ArrayMap<>(cursor.getCount());
            cursor.moveToFirst();
            do {
                // Column 0 is _id and column 3 is KV per the layout in DbHelper.onCreate; a null
                // id becomes key 0 and a null KV becomes "".
                map.put(cursor.isNull(0) ? 0 : cursor.getLong(0), cursor.isNull(3) ? "" : cursor.getString(3));
            } while (cursor.moveToNext());
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            TrackUtils.reportError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public synchronized long count() {
        // 两分钟内直接返回缓存的数量
        if (lastCountTime > 0
                && cachedCount >= 0
                && (SystemClock.elapsedRealtime() - lastCountTime < 2 * 60 * 1000)) {
            return cachedCount;
        }

        // Set before the query, so even a failed query opens a new two-minute window in which the
        // earlier cachedCount is returned.
        lastCountTime = SystemClock.elapsedRealtime();
        SQLiteDatabase database;
        Cursor cursor = null;
        try {
            database = getDatabase();
            String sql = "SELECT COUNT(0) FROM ux_track";
            cursor = database.rawQuery(sql, null);
            if (cursor == null || cursor.getCount() == 0) {
                return 0L;
            }
            cursor.moveToFirst();
            // Replaces the running estimate with the real row count.
            cachedCount = cursor.getInt(0);
            if (overflowChecked) {
                checkOverflow(cachedCount);
                overflowChecked = false;
            }
            return cachedCount;
        } catch (Exception e) {
            e.printStackTrace();
            TrackUtils.reportError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0L;
    }

    private SQLiteDatabase database;

    /**
     * Opened on first use from the process-wide DbHelper; UXTrack.init must already have set the
     * context.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = DbHelper.getInstance(UXTrack.getContext()).getWritableDatabase();
        }
        return database;
    }

    /**
     * One helper per process, created with double-checked locking on the volatile instance, for
     * ux_track.db at schema version 1.
     */
    static class DbHelper extends SQLiteOpenHelper {
        private static volatile DbHelper instance;

        public static DbHelper getInstance(Context context) {
            if (instance == null) {
                synchronized (DbHelper.class) {
                    if (instance == null) {
                        instance = new DbHelper(context);
                    }
                }
            }
            return instance;
        }

        public DbHelper(Context context) {
            super(context, "ux_track.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            String sql = "CREATE TABLE IF NOT EXISTS 'ux_track' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'TYPE' TEXT,'LEVEL' INTEGER,'KV' TEXT)";
            sqLiteDatabase.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Any version change drops the table with every stored event and recreates it empty.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS ux_track;");
            onCreate(sqLiteDatabase);
        }
    }
}
