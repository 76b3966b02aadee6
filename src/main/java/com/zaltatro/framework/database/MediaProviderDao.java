/*
 * Reads and writes rows at KugouMedia.LyrOffsets.subUri through the app context's content
 * resolver, matching rows by path or by _id. Columns map to TrackExtra fields under other names:
 * _id to count, path to label, offset to size, ext1 to path and ext2 to url. insert writes these
 * fields back in reverse, except _id. Each method handles errors in its own way: some catch all
 * exceptions, some catch only a few, and insert and updateById catch none.
 */
package com.zaltatro.framework.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import app.context2.AppState;
import track.TrackExtra;

import org.sqlite.database.sqlite.SQLiteCantOpenDatabaseException;

public class MediaProviderDao {
    public static TrackExtra getByPath(String str) {
        TrackExtra trackExtra = null;
        Cursor query = null;
        try {
            query = AppState.getContext().getContentResolver().query(KugouMedia.LyrOffsets.subUri, null, "path = ? ", new String[]{str}, null);
            // Only the first matching row is read; if there is no row or the cursor is null, the
            // method returns null.
            if (query != null && query.moveToNext()) {
                trackExtra = new TrackExtra();
                trackExtra.setCount(query.getInt(query.getColumnIndexOrThrow("_id")));
                trackExtra.setLabel(query.getString(query.getColumnIndexOrThrow("path")));
                trackExtra.setSize(query.getLong(query.getColumnIndexOrThrow("offset")));
                trackExtra.setPath(query.getString(query.getColumnIndexOrThrow("ext1")));
                trackExtra.setUrl(query.getString(query.getColumnIndexOrThrow("ext2")));
            }
        } catch (Exception e) {
            // Any failure is reported and the method returns null, or a partly filled object if a
            // later column lookup threw.
            DebugLog.reportException(e);
        } finally {
            // The finally block closes the cursor on every path, including when a column lookup
            // throws.
            if (query != null) {
                query.close();
            }
        }
        return trackExtra;
    }

    public static void updatePath(String oldPath, String newPath) {
        try {
            ContentValues values = new ContentValues();
            values.put("path", newPath);
            AppState.getContext().getContentResolver().update(KugouMedia.LyrOffsets.subUri, values, "path = ? ", new String[]{oldPath});
        } catch (IllegalArgumentException e) {
            DebugLog.reportException(e);
        } catch (SQLiteCantOpenDatabaseException e2) {
            DebugLog.reportException(e2);
        }
    }

    public static long insert(TrackExtra info) {
        ContentValues values = new ContentValues();
        values.put("path", info.getLabel());
        values.put("offset", Long.valueOf(info.getSize()));
        values.put("ext1", info.getPath());
        values.put("ext2", info.getUrl());
        // parseId reads the new row id from the last segment of the returned URI, so a URI ending
        // in /5 gives 5.
        return ContentUris.parseId(AppState.getContext().getContentResolver().insert(KugouMedia.LyrOffsets.subUri, values));
    }

    public static void updateById(@IntRange(from = -2147483648L, to = 2147483647L) int id, String ext1,
            @IntRange(from = -9223372036854775808L) long offset) {
        ContentValues values = new ContentValues();
        values.put("offset", Long.valueOf(offset));
        values.put("ext1", ext1);
        // The id is joined into the selection text instead of passed as an argument; an int needs
        // no quoting, so 7 gives "_id = 7".
        AppState.getContext().getContentResolver().update(KugouMedia.LyrOffsets.subUri, values, "_id = " + id, null);
    }

    public static boolean deleteAll() {
        try {
            // A null selection matches and deletes every row. Any exception returns false instead
            // of reaching the caller.
            AppState.getContext().getContentResolver().delete(KugouMedia.LyrOffsets.subUri, null, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void updateOffsetByPath(String path, long offset) {
        try {
            ContentValues values = new ContentValues();
            values.put("offset", Long.valueOf(offset));
            AppState.getContext().getContentResolver().update(KugouMedia.LyrOffsets.subUri, values, "path = ? ", new String[]{path});
        } catch (Exception e) {
            // Only the exception message is logged, under the tag LoadLyric, and the update is
            // skipped.
            DebugLog.logError("LoadLyric", e.getMessage());
        }
    }
}
