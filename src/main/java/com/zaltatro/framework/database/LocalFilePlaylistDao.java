/*
 * Reads and writes rows of the localfileplaylist table through the ContentResolver at
 * LocalFilePlaylistTable.contentUri, carrying each row in a LongTriple. queryAll fetches the rows
 * and hands the cursor to readCursor, which copies _id, local_play_list_id and song_id into the
 * triple's length, position and total, then closes the cursor. insert goes the other way via
 * toContentValues, and updateSongId rewrites song_id in place. Failures in query, read and insert
 * are swallowed or logged, while updateSongId lets resolver exceptions propagate.
 */
package com.zaltatro.framework.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import app.context2.AppState;
import com.zaltatro.common.utils.IoCloseUtils;

import com.zaltatro.android.common.entity.LongTriple;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class LocalFilePlaylistDao {
    private static ContentValues toContentValues(final LongTriple unproved) {
        ContentValues values = new ContentValues();
        // Only positive values are written, so a triple with position 0 inserts a row whose
        // local_play_list_id is NULL, since the column has no default.
        if (unproved.getPosition() > 0) {
            values.put(LocalFilePlaylistTable.LOCAL_PLAY_LIST_ID, unproved.getPosition());
        }
        if (unproved.getTotal() > 0) {
            values.put(LocalFilePlaylistTable.SONG_ID, unproved.getTotal());
        }
        return values;
    }

    public static List<LongTriple> queryAll() {
        Cursor cursor = null;
        try {
            // An empty selection and an empty sort order ask for all rows. If the query throws,
            // cursor stays null and readCursor returns an empty list.
            cursor = AppState.getContext().getContentResolver().query(LocalFilePlaylistTable.contentUri, null, "", null, "");
        } catch (Exception ignored) {}
        return readCursor(cursor);
    }

    private static List<LongTriple> readCursor(Cursor cursor) {
        List<LongTriple> unproveds = new ArrayList<>();
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LongTriple unproved = new LongTriple();
                    // getColumnIndexOrThrow makes a missing column end the loop through the catch
                    // below, so the list keeps only the rows read before that point.
                    int length = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    unproved.setLength(length);
                    int position = cursor.getInt(cursor.getColumnIndexOrThrow(LocalFilePlaylistTable.LOCAL_PLAY_LIST_ID));
                    unproved.setPosition(position);
                    int total = cursor.getInt(cursor.getColumnIndexOrThrow(LocalFilePlaylistTable.SONG_ID));
                    unproved.setTotal(total);
                    unproveds.add(unproved);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            } finally {
                // The cursor is closed here whether or not reading failed, so queryAll never hands
                // a cursor to its caller.
                IoCloseUtils.closeCursor(cursor);
            }
        }
        return unproveds;
    }

    public static void insert(final LongTriple unproved) {
        try {
            ContentValues values = toContentValues(unproved);
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            contentResolver.insert(LocalFilePlaylistTable.contentUri, values);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    public static boolean updateSongId(final long oldSongId, final long songId) {
        ContentValues values = new ContentValues();
        values.put(LocalFilePlaylistTable.SONG_ID, songId);
        ContentResolver contentResolver = AppState.getContext().getContentResolver();
        String whereClause = LocalFilePlaylistTable.SONG_ID + " = ?";
        String[] whereArgs = new String[] {String.valueOf(oldSongId)};
        // Every row whose song_id equals oldSongId gets the new value, and the method returns true
        // when at least one row matched.
        int result = contentResolver.update(LocalFilePlaylistTable.contentUri, values, whereClause, whereArgs);
        return result > 0;
    }
}
