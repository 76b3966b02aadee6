/*
 * Reads and writes collection rows in the playlist table through the app ContentResolver at
 * LocalPlaylistTable.localPlaylistItemUri. Each row travels in a LocalSongInfo whose fields are
 * reused for playlist columns: duration holds _id, title holds global_collection_id, path holds
 * cover_url, bitrate holds music_lib_id, album holds play_list_author, type holds
 * play_list_source, fileSize holds last_add_music_time and artist holds play_list_name.
 * saveCollection first looks for an existing row with findLocalIdByCollection. If none is found it
 * inserts toContentValues plus a timestamp; otherwise it only refreshes that row's timestamp.
 * Errors come back as -1 or an empty list instead of being thrown.
 */
package com.zaltatro.framework.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.context2.AppState;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.android.common.entity.LocalSongInfo;
import com.zaltatro.common.utils.DebugLog;
import localmusic.LocalMusicUtil;

public class PlaylistCollectionHelper {

    /**
     * Returns every row sorted by last_add_music_time with the newest first. If the query throws,
     * the exception is not reported and the result is an empty list.
     */
    public static List<LocalSongInfo> queryAll() {
        Cursor cursor = null;
        List<LocalSongInfo> entities;
        try {
            ContentResolver resolver = AppState.getContext().getContentResolver();
            // An empty selection with null arguments means this method adds no filter of its own.
            String selection = "";
            cursor = resolver.query(LocalPlaylistTable.localPlaylistItemUri, null, selection, null,
                    "last_add_music_time DESC");
        } catch (Exception e) {
            // a failed query leaves the cursor null and yields an empty list
        }
        // readEntities accepts a null cursor and closes any cursor it is given.
        entities = readEntities(cursor);

        return entities;
    }

    /**
     * 通过收藏类型找数据库中系统收藏行
     */
    private static long findLocalIdByCollection(LocalSongInfo data) {
        // The selection tests only one key column: either music_lib_id or global_collection_id.
        String selection;
        String[] selectionArgs;
        String title = data.getTitle();

        // bitrate carries the music_lib_id value here, as it does in readEntities and
        // toContentValues.
        int musicLibId = data.getBitrate();
        int number = LocalMusicUtil.parseTrailingNumber(title);
        // The row is matched by music_lib_id only when the id is positive, the title is empty or
        // not a collection name, and the title is empty or has no positive trailing number. For
        // example, bitrate 12 with an empty title queries music_lib_id = "12". Bitrate 0, or a
        // title for which parseTrailingNumber returns 5, falls through to global_collection_id =
        // title.
        if (musicLibId > 0 && ((TextUtils.isEmpty(title) || !LocalMusicUtil.isCollectionName(title)) &&
                !(!TextUtils.isEmpty(title) && number > 0))) {
            selection = "music_lib_id =? ";
            selectionArgs = new String[]{String.valueOf(musicLibId)};
        } else {
            selection = "global_collection_id =? ";
            selectionArgs = new String[]{title};
        }

        Cursor cursor = null;
        try {
            ContentResolver resolver = AppState.getContext().getContentResolver();
            cursor = resolver.query(LocalPlaylistTable.localPlaylistItemUri, null, selection, selectionArgs, null);
            // Every matching _id is collected, but only the first one is returned.
            List<LocalSongInfo> entities = new ArrayList<LocalSongInfo>();
            if (cursor != null) {
                // On an empty cursor isAfterLast is true at once, so the loop does not run and the
                // method returns -1.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LocalSongInfo dat = new LocalSongInfo();
                    // duration is only a holder for the row _id.
                    dat.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
                    entities.add(dat);
                    cursor.moveToNext();
                }
            }

            return entities.isEmpty() ? -1 : entities.get(0).getDuration();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return -1;
        } finally {
            // The cursor is closed on every path, including the early returns.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps each row to a LocalSongInfo using the same field reuse as in the file overview. If
     * reading fails partway, the rows read so far are kept, the exception is reported and the
     * cursor is still closed.
     */
    private static List<LocalSongInfo> readEntities(Cursor cursor) {
        List<LocalSongInfo> entities = new ArrayList<LocalSongInfo>();

        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LocalSongInfo dat = new LocalSongInfo();
                    dat.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
                    dat.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("global_collection_id")));
                    dat.setPath(cursor.getString(cursor.getColumnIndexOrThrow("cover_url")));
                    dat.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("music_lib_id")));
                    dat.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow("play_list_author")));
                    dat.setType(cursor.getInt(cursor.getColumnIndexOrThrow("play_list_source")));
                    dat.setFileSize(cursor.getInt(cursor.getColumnIndexOrThrow("last_add_music_time")));
                    dat.setArtist(cursor.getString(cursor.getColumnIndexOrThrow("play_list_name")));
                    entities.add(dat);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            } finally {
                IoCloseUtils.closeCursor(cursor);
            }
        } else {
            if (cursor != null) {
                IoCloseUtils.closeCursor(cursor);
            }
        }
        return entities;
    }

    /**
     * Only non-empty strings, a positive bitrate and a type above -1 are written. So type 0 is
     * stored, while bitrate 0 or an empty title is left out. Neither _id nor last_add_music_time
     * is set here.
     */
    private static ContentValues toContentValues(LocalSongInfo data) {
        ContentValues values = new ContentValues();

        if (!TextUtils.isEmpty(data.getTitle())) {
            values.put("global_collection_id", data.getTitle());
        }

        if (!TextUtils.isEmpty(data.getPath())) {
            values.put("cover_url", data.getPath());
        }
        if (!TextUtils.isEmpty(data.getAlbum())) {
            values.put("play_list_author", data.getAlbum());
        }
        if (!TextUtils.isEmpty(data.getArtist())) {
            values.put("play_list_name", data.getArtist());
        }

        if (data.getBitrate() > 0) {
            values.put("music_lib_id", data.getBitrate());
        }

        if (data.getType() > -1) {
            values.put("play_list_source", data.getType());
        }

        return values;
    }

    /**
     * Returns the row id of the existing or new row. It returns -1 when no row matched and the
     * insert threw or returned a null URI.
     */
    public static long saveCollection(LocalSongInfo data) {
        long id = findLocalIdByCollection(data);
        if (id == -1L) {
            try {
                ContentValues values = toContentValues(data);
                // A new row always gets the current time, whatever fileSize the caller passed.
                values.put("last_add_music_time", System.currentTimeMillis());
                ContentResolver resolver = AppState.getContext().getContentResolver();
                Uri insertUri = resolver.insert(LocalPlaylistTable.localPlaylistItemUri, values);
                if (insertUri != null) {
                    // parseId reads the new row id from the last path segment of the returned URI.
                    id = ContentUris.parseId(insertUri);
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        } else {
            // For an existing row only the timestamp changes; the other fields in data are not
            // written.
            touchLastAddTime(id);
        }

        return id;
    }

    /**
     * Sets last_add_music_time to the current time for one row. If no row has that id, nothing is
     * updated and no error is raised.
     */
    public static void touchLastAddTime(long id) {
        try {
            ContentValues values = new ContentValues();
            values.put("last_add_music_time", System.currentTimeMillis());
            // The id is a long, so joining it into the WHERE clause yields only digits and an
            // optional minus sign.
            String where = BaseColumns._ID + " = " + id;
            ContentResolver resolver = AppState.getContext().getContentResolver();
            resolver.update(LocalPlaylistTable.localPlaylistItemUri, values, where, null);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }
}
