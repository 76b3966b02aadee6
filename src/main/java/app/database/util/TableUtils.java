/*
 * Schema helpers that inspect an SQLite database before changing it. hasTable looks the name up in
 * sqlite_master, and hasColumn reads a result set's column names. addColumn uses hasColumn, so
 * adding a column that already exists does nothing.
 */
package app.database.util;

import android.database.Cursor;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class TableUtils {
    /**
     * The column always gets type text. For example, ("user", "note") builds ALTER TABLE user ADD
     * COLUMN note text.
     */
    public static void addColumn(SQLiteDatabase db, String tableName, String columnName) {
        final StringBuilder alterTableStrBuilder = new StringBuilder();
        alterTableStrBuilder.append("ALTER TABLE ");
        alterTableStrBuilder.append(tableName);
        alterTableStrBuilder.append(" ADD COLUMN ");
        alterTableStrBuilder.append(columnName);
        alterTableStrBuilder.append(" text ");
        if (!hasColumn(db, tableName, columnName)) {
            db.execSQL(alterTableStrBuilder.toString());
        }
    }

    public static boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DB_CHECK", "tableName: " + tableName
                    + ", columnName: " + columnName);
        }
        // limit 0 returns no rows, but the cursor still carries the table's column names, which
        // getColumnIndex searches; it gives -1 for an absent name.
        String sql = "SELECT * from " + tableName + " limit 0";
        Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            if (c != null && c.getColumnIndex(columnName) >= 0) {
                return true;
            }
            return false;
        } catch (Exception localException) {
            DebugLog.reportException(localException);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return false;
    }

    public static boolean hasTable(SQLiteDatabase db, String tableName) {
        if (tableName == null) {
            return false;
        }

        Cursor cursor = null;

        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
            // The name is trimmed and bound as a parameter, so " migrate " matches the table
            // migrate.
            cursor = db.rawQuery(sql, new String[]{tableName.trim()});

            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);

                if (count > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            DebugLog.logErrorPair("zlx_db", "not contain this table: " + tableName);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
