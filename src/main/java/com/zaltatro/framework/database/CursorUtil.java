/*
 * Reads column values from a Cursor without throwing when a column is absent. Each getter resolves
 * the index through getColumnIndexSafe and falls back to 0 or an empty string when that index is
 * negative.
 */
package com.zaltatro.framework.database;

import android.database.Cursor;

import androidx.annotation.NonNull;

public class CursorUtil {

    public static boolean hasColumn(Cursor cursor, @NonNull String columnName) {
        return getColumnIndexSafe(cursor, columnName) > 0;
    }

    private static int getColumnIndexSafe(Cursor cursor, @NonNull String columnName) {
        // A null or closed cursor yields -1, the same value getColumnIndex gives for an unknown
        // column, so callers need to test only one sentinel.
        return cursor == null || cursor.isClosed() ? -1 : cursor.getColumnIndex(columnName);
    }

    public static int getIntOrDefault(@NonNull Cursor cursor, @NonNull String columnName) {
        int index = getColumnIndexSafe(cursor, columnName);
        return index >= 0 ? cursor.getInt(index) : 0;
    }

    public static long getLongOrDefault(@NonNull Cursor cursor, @NonNull String columnName) {
        int index = getColumnIndexSafe(cursor, columnName);
        return index >= 0 ? cursor.getLong(index) : 0;
    }

    public static String getStringOrDefault(@NonNull Cursor cursor, @NonNull String columnName) {
        int index = getColumnIndexSafe(cursor, columnName);
        return index >= 0 ? cursor.getString(index) : "";
    }
}
