/*
 * Stores serialized monitoring records in a local SQLite table named apm, with the columns _id,
 * TYPE, LEVEL and KV. It also keeps a row count that callers can read cheaply: insert and delete
 * adjust it in place, and count refreshes it from the table at most once every two minutes. On
 * each instance, the first successful refresh may trim old rows. The two query methods each return
 * up to 40 of the newest rows, one for TYPE 5 and one for every other type. Every public method is
 * synchronized and opens the database lazily through the ApmDbHelper singleton.
 */
package app.apm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;
import java.util.Set;

final class ApmStore {
    /**
     * Both count fields are static, so every instance shares them. lastCountTime uses the
     * elapsedRealtime clock, so changes to the wall clock do not affect it.
     */
    private static volatile long lastCountTime;
    private static volatile long cachedCount;
    private SQLiteDatabase database;
    /**
     * Cleared after the first successful count, so trimExcess runs at most once per instance.
     */
    private boolean needsTrim = true;

    /**
     * Removes only LEVEL 3 rows, oldest _id first, so fewer rows than the excess are removed when
     * other levels make up the surplus. Example: a count of 4100 gives an excess of 100 and
     * deletes up to the 100 lowest-_id LEVEL 3 rows. A count of 3990 returns early. Runs only in
     * the main process, and reports an IllegalStateException before deleting.
     */
    private synchronized void trimExcess(long count) {
        if (!DeviceInfo.isMainProcess()) {
            return;
        }

        final long max = 4000;
        long excess = count - max;
        if (excess <= 0) {
            return;
        }
        DeviceInfo.reportException(new IllegalStateException("track sdk db has to much data to upload,the extra count is " + excess));

        StringBuilder sql = new StringBuilder("DELETE FROM ");
        sql.append("apm");
        sql.append(" WHERE _id IN (SELECT _id FROM ");
        sql.append("apm");
        sql.append(" WHERE ");
        sql.append("LEVEL");
        sql.append(" = ");
        sql.append(3);
        sql.append(" ORDER BY _id ASC LIMIT ");
        sql.append(excess);
        sql.append(")");
        try {
            SQLiteDatabase db = getDatabase();
            db.execSQL(sql.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs ApmManager.init to have stored a context. The helper singleton keeps the first context
     * it is given.
     */
    private synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = ApmDbHelper.getInstance(ApmManager.getContext()).getWritableDatabase();
        }

        return database;
    }

    public synchronized long count() {
        // 在过去的2分钟内直接返回
        if (lastCountTime > 0 && cachedCount >= 0 && SystemClock.elapsedRealtime() - lastCountTime < 120 * 1000) {
            return cachedCount;
        }
        // The timestamp is set before the query runs. A failed query therefore still blocks
        // re-querying for two minutes, and calls in that window return the old cachedCount.
        // Example: a query at 0 s serves every call until just before 120 s, and a call at 120 s
        // queries again.
        lastCountTime = SystemClock.elapsedRealtime();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            cursor = db.rawQuery("SELECT COUNT(0) FROM apm", null);
            if (cursor == null || cursor.getCount() == 0) {
                return 0;
            }
            cursor.moveToFirst();

            cachedCount = cursor.getInt(0);
            if (needsTrim) {
                trimExcess(cachedCount);
                needsTrim = false;
            }
            return cachedCount;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * The ids are joined into a literal IN list, so {3, 7} becomes _id IN (3,7). The transaction
     * commits only if delete returns without throwing. Afterwards cachedCount drops by the size of
     * the set, not by the number of rows actually removed.
     */
    public synchronized void delete(Set<Long> ids) {
        if (DeviceInfo.isEmptyCollection(ids)) {
            return;
        }
        try {
            SQLiteDatabase database = getDatabase();
            database.beginTransaction();
            try {
                database.delete("apm", "_id IN (" + TextUtils.join(",", ids) + ")", null);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            //数据库删除了统计数据,统计数就要减掉
            cachedCount = cachedCount - ids.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes TYPE, LEVEL and KV into their columns. cachedCount grows only when insert returns a
     * non-negative row id, since a failed insert returns -1.
     */
    public synchronized long insert(String events, int type, int level) {
        try {
            SQLiteDatabase database = getDatabase();

            ContentValues cv = new ContentValues(3);
            cv.put("TYPE", type);
            cv.put("LEVEL", level);
            cv.put("KV", events);
            long id = database.insert("apm", null, cv);
            if (id >= 0) {
                cachedCount++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Returns the 40 highest-_id rows whose TYPE is not 5, keyed by _id with KV as the value. The
     * LinkedHashMap keeps them newest first. A null _id becomes key 0, and a null KV becomes an
     * empty string. No rows, or any exception, gives null rather than an empty map.
     */
    public synchronized Map<Long, String> queryRecords() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            cursor = db.rawQuery("select * from apm WHERE TYPE != 5 ORDER BY _id DESC,LEVEL ASC LIMIT " + 40, null);
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }

            Map<Long, String> records = new java.util.LinkedHashMap<>(cursor.getCount());
            cursor.moveToFirst();
            do {
                records.put(cursor.isNull(0) ? 0 : cursor.getLong(0), cursor.isNull(3) ? "" : cursor.getString(3));
            } while (cursor.moveToNext());

            return records;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Same mapping and 40-row limit as queryRecords, but only for rows whose TYPE is 5.
     */
    public synchronized Map<Long, String> queryTypeFiveRecords() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            cursor = db.rawQuery("select * from apm WHERE TYPE = 5 ORDER BY _id DESC,LEVEL ASC LIMIT " + 40, null);
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }

            Map<Long, String> records = new java.util.LinkedHashMap<>(cursor.getCount());
            cursor.moveToFirst();
            do {
                records.put(cursor.isNull(0) ? 0 : cursor.getLong(0), cursor.isNull(3) ? "" : cursor.getString(3));
            } while (cursor.moveToNext());

            return records;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Opens ux_apm_v3.db at schema version 1. onUpgrade drops and recreates the table, which
     * discards every stored row.
     */
    static class ApmDbHelper extends SQLiteOpenHelper {
        private static volatile ApmDbHelper instance;

        public ApmDbHelper(Context context) {
            super(context, "ux_apm_v3.db", null, 1);
        }


        private void createTable(SQLiteDatabase db, boolean ifNotExists) {
            String constraint = ifNotExists ? "IF NOT EXISTS " : "";
            db.execSQL("CREATE TABLE " + constraint + "'" + "apm" + "' (" +
                    "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                    "'TYPE' TEXT," + // 1: type
                    "'LEVEL' INTEGER," + // 2: level
                    "'KV' TEXT)"); // 3: kv

        }

        private void dropTable(SQLiteDatabase db, boolean ifExists) {
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + "apm" + "'";
            db.execSQL(sql);

        }

        /**
         * Double-checked locking on the volatile field builds one helper. Later calls ignore their
         * context argument.
         */
        public static ApmDbHelper getInstance(Context context) {
            if (instance == null) {
                synchronized (ApmDbHelper.class) {
                    if (instance == null) {
                        instance = new ApmDbHelper(context);
                    }
                }
            }

            return instance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db, true);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropTable(db, true);
            onCreate(db);
        }
    }
}
