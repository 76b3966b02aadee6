/*
 * Reads a named column at the cursor's current row, returning an empty string or 0 when the cursor
 * is null or has no such column; getLongColumnOrZero gives the same results as getLongColumn.
 */
package com.zaltatro.framework.database.utils;

import android.database.Cursor;

public class CursorUtil {
	public static String getStringColumn(final Cursor c, String column) {
		if (c != null) {
			int i = c.getColumnIndex(column);
			if (i >= 0)
				return c.getString(i);
		}
		return "";
	}

	public static long getMixId(Cursor cursor) {
		return CursorUtil.getLongColumn(cursor, "mix_id");
	}

	public static long getLongColumn(Cursor c, String column) {
		if (c != null) {
			int i = c.getColumnIndex(column);
			if (i >= 0)
				return c.getLong(i);
		}
		return 0;
	}

	public static long getLongColumnOrZero(Cursor cursor, String name) {
		if (cursor == null) {
			return 0;
		}
		int idx = cursor.getColumnIndex(name);
		if (idx < 0) {
			return 0;
		}
		return cursor.getLong(idx);
	}
}
