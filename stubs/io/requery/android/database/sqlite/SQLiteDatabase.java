// Stand-in for requery's sqlite-android (not served by any registry; it bundles its own native
// SQLite): the same calls on a SQLite database. The database is opened through the SQLite JDBC
// driver (org.xerial sqlite-jdbc, which also bundles its own SQLite) when that driver is on the
// class path, otherwise through the platform's android.database.sqlite.
package io.requery.android.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SQLiteDatabase {

    /** Factory of cursors, accepted for signature compatibility; plain cursors are returned. */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase platform;
    private final Connection connection;
    /**
     * Nesting on the JDBC path is a depth counter with one shared flag, so a
     * setTransactionSuccessful at any depth lets the outermost endTransaction commit; Android's
     * SQLiteDatabase rolls back the whole transaction when any nested level ends unmarked.
     */
    private int transactionDepth;
    private boolean transactionSuccessful;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.platform = db;
        this.connection = null;
    }

    SQLiteDatabase(Connection connection) {
        this.platform = null;
        this.connection = connection;
    }

    Connection connection() {
        return connection;
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        if (platform != null) {
            return platform.insert(table, nullColumnHack, values);
        }
        List<String> columns = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Object> e : values.valueSet()) {
            columns.add(e.getKey());
            args.add(e.getValue());
        }
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(table).append(" (");
        if (columns.isEmpty()) {
            sql.append(nullColumnHack).append(") VALUES (NULL)");
        } else {
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < columns.size(); i++) {
                sql.append(i == 0 ? "" : ",").append('"').append(columns.get(i)).append('"');
                marks.append(i == 0 ? "?" : ",?");
            }
            sql.append(") VALUES (").append(marks).append(')');
        }
        try (PreparedStatement st = connection.prepareStatement(sql.toString())) {
            bind(st, args.toArray());
            st.executeUpdate();
        } catch (SQLException e) {
            return -1;
        }
        try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery("SELECT last_insert_rowid()")) {
            return rs.next() ? rs.getLong(1) : -1;
        } catch (SQLException e) {
            return -1;
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        if (platform != null) {
            return platform.delete(table, whereClause, whereArgs);
        }
        String sql = "DELETE FROM " + table + (whereClause == null || whereClause.isEmpty() ? "" : " WHERE " + whereClause);
        return update(sql, whereArgs);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        if (platform != null) {
            return platform.update(table, values, whereClause, whereArgs);
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
        List<Object> args = new ArrayList<>();
        int i = 0;
        for (Map.Entry<String, Object> e : values.valueSet()) {
            sql.append(i++ == 0 ? "" : ",").append('"').append(e.getKey()).append("\"=?");
            args.add(e.getValue());
        }
        if (whereClause != null && !whereClause.isEmpty()) {
            sql.append(" WHERE ").append(whereClause);
        }
        if (whereArgs != null) {
            for (String a : whereArgs) {
                args.add(a);
            }
        }
        return update(sql.toString(), args.toArray());
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        if (platform != null) {
            return platform.rawQuery(sql, selectionArgs);
        }
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            bind(st, selectionArgs);
            try (ResultSet rs = st.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                int n = meta.getColumnCount();
                String[] names = new String[n];
                for (int c = 0; c < n; c++) {
                    names[c] = meta.getColumnLabel(c + 1);
                }
                // On the JDBC path every row is read into a MatrixCursor before returning, unlike
                // the library's windowed cursor, with Integer widened to Long, Float to Double and
                // non-null BLOB columns read as byte arrays.
                MatrixCursor cursor = new MatrixCursor(names);
                while (rs.next()) {
                    Object[] row = new Object[n];
                    for (int c = 0; c < n; c++) {
                        Object v = rs.getObject(c + 1);
                        if (v instanceof Integer) {
                            v = ((Integer) v).longValue();
                        } else if (v instanceof Float) {
                            v = ((Float) v).doubleValue();
                        } else if (v != null && meta.getColumnType(c + 1) == Types.BLOB) {
                            v = rs.getBytes(c + 1);
                        }
                        row[c] = v;
                    }
                    cursor.addRow(row);
                }
                return cursor;
            }
        } catch (SQLException e) {
            throw new android.database.SQLException(e.getMessage(), e);
        }
    }

    public void execSQL(String sql) {
        if (platform != null) {
            platform.execSQL(sql);
            return;
        }
        update(sql, (Object[]) null);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        if (platform != null) {
            platform.execSQL(sql, bindArgs);
            return;
        }
        update(sql, bindArgs);
    }

    public void beginTransaction() {
        if (platform != null) {
            platform.beginTransaction();
            return;
        }
        try {
            if (transactionDepth++ == 0) {
                transactionSuccessful = false;
                connection.setAutoCommit(false);
            }
        } catch (SQLException e) {
            throw new android.database.SQLException(e.getMessage(), e);
        }
    }

    public void setTransactionSuccessful() {
        if (platform != null) {
            platform.setTransactionSuccessful();
            return;
        }
        transactionSuccessful = true;
    }

    public void endTransaction() {
        if (platform != null) {
            platform.endTransaction();
            return;
        }
        if (transactionDepth == 0) {
            throw new IllegalStateException("no transaction pending");
        }
        try {
            if (--transactionDepth == 0) {
                if (transactionSuccessful) {
                    connection.commit();
                } else {
                    connection.rollback();
                }
                connection.setAutoCommit(true);
            }
        } catch (SQLException e) {
            throw new android.database.SQLException(e.getMessage(), e);
        }
    }

    public boolean isOpen() {
        if (platform != null) {
            return platform.isOpen();
        }
        try {
            return !connection.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    public void close() {
        if (platform != null) {
            platform.close();
            return;
        }
        try {
            connection.close();
        } catch (SQLException ignored) {
            // already closed
        }
    }

    private int update(String sql, Object[] args) {
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            bind(st, args);
            st.execute();
            return st.getUpdateCount();
        } catch (SQLException e) {
            throw new android.database.SQLException(e.getMessage(), e);
        }
    }

    private static void bind(PreparedStatement st, Object[] args) throws SQLException {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            Object v = args[i];
            if (v instanceof Boolean) {
                v = ((Boolean) v) ? 1 : 0;
            }
            st.setObject(i + 1, v);
        }
    }
}
