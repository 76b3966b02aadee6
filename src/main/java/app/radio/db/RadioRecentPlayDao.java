/*
 * Stores and reads the last played song of each radio channel, identified by channel id and
 * channel type, through the content resolver on the radio_music_recentplay table. queryChannelSong
 * reads the first matching row back into a KGSong, and hasChannelSong tests whether any row
 * matches. insertChannelSong adds a row, and updateChannelSong rewrites the song columns of every
 * matching row. Each method logs and swallows provider failures and returns a fallback of null,
 * false or -1. Insert does not look for an existing row, so repeated inserts for one channel leave
 * several matching rows.
 */
package app.radio.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.utils.DebugLog;

import app.context2.AppState;

public class RadioRecentPlayDao {
    public static KGSong queryChannelSong(int channelId, int channelType, String userId) {
        Cursor cursor = null;
        KGSong song = null;
        // The ids are ints joined into the clause, so no quoting or selection arguments are
        // needed; channel 5 with type 2 gives "channel_id = 5 and channel_type = 2".
        String selection = "channel_id = " + channelId + " and channel_type = " + channelType;
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    RadioRecentPlayTable.RADIO_RECENT_PLAY_CONTENT_URI, getColumnNames(), selection, null, null);
            // An empty result leaves song null, and with several matches only the first row the
            // provider returns is read.
            if (cursor != null && cursor.moveToFirst()) {
                song = readSong(cursor, userId);
            }
            return song;
        } catch (Exception e) {
            // A failed query or a column missing in readSong ends up here, and the method returns
            // null.
            DebugLog.reportException(e);
        } finally {
            // Closing in finally releases the cursor on the success, empty and failure paths
            // alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return song;
    }

    /**
     * Builds a KGSong for the given user from the cursor's current row without moving the cursor.
     * Every column except m4a_size is looked up with getColumnIndexOrThrow, so a projection
     * lacking one of them throws.
     */
    private static KGSong readSong(Cursor cursor, String userId) {
        KGSong kGSong = new KGSong(userId);
        kGSong.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        kGSong.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        kGSong.setHashValue(cursor.getString(cursor.getColumnIndexOrThrow("hashValue")));
        kGSong.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
        kGSong.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));
        kGSong.setMixId(cursor.getLong(cursor.getColumnIndexOrThrow("mix_id")));
        kGSong.setExtName(cursor.getString(cursor.getColumnIndexOrThrow("extName")));
        kGSong.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
        kGSong.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("display_name")));
        kGSong.setArtistName(cursor.getString(cursor.getColumnIndexOrThrow("artistName")));
        kGSong.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("trackName")));
        kGSong.setMvHashValue(cursor.getString(cursor.getColumnIndexOrThrow("mvHashvalue")));
        kGSong.setMvType(cursor.getInt(cursor.getColumnIndexOrThrow("mvtype")));
        // m4a_size is read as a long and narrowed to int for setM4aSize. m4a_hash is in the
        // projection but is not copied into the song.
        kGSong.setM4aSize((int) cursor.getLong(cursor.getColumnIndex("m4a_size")));
        kGSong.setHash320(cursor.getString(cursor.getColumnIndexOrThrow("hash_320")));
        kGSong.setSize320(cursor.getInt(cursor.getColumnIndexOrThrow("size_320")));
        kGSong.setSqHash(cursor.getString(cursor.getColumnIndexOrThrow("sq_hash")));
        kGSong.setSqSize(cursor.getInt(cursor.getColumnIndexOrThrow("sq_size")));
        return kGSong;
    }

    /**
     * Projection shared by every query, built on first use and reused afterwards.
     */
    private static String[] columnNames;

    private static String[] getColumnNames() {
        if (columnNames == null) {
            columnNames = new String[]{
                    "_id",
                    "type",
                    "hashValue",
                    "size",
                    "bitrate",
                    "mix_id",
                    "extName",
                    "duration",
                    "display_name",
                    "artistName",
                    "trackName",
                    "mvHashvalue",
                    "mvtype",
                    "m4a_size",
                    "m4a_hash",
                    "hash_320",
                    "size_320",
                    "sq_hash",
                    "sq_size"
            };
        }
        return columnNames;
    }

    /**
     * Returns the new row id parsed from the last path segment of the URI the provider returns, or
     * -1 for a null song, a null URI or a failed insert.
     */
    public static long insertChannelSong(int channelId, int channelType, KGSong kGSong) {
        if (kGSong == null) {
            return -1;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("channel_id", Integer.valueOf(channelId));
        contentValues.put("channel_type", Integer.valueOf(channelType));
        // Row type is always stored as 1, whatever type the song holds, and readSong reads this
        // value back.
        contentValues.put("type", Integer.valueOf(1));
        contentValues.put("hashValue", kGSong.getHashValue());
        contentValues.put("size", Long.valueOf(kGSong.getSize()));
        contentValues.put("bitrate", Integer.valueOf(kGSong.getBitrate()));
        contentValues.put("mix_id", Long.valueOf(kGSong.getMixId()));
        contentValues.put("extName", kGSong.getExtName());
        contentValues.put("duration", Long.valueOf(kGSong.getDuration()));
        contentValues.put("display_name", kGSong.getDisplayName());
        contentValues.put("artistName", kGSong.getArtistName());
        contentValues.put("trackName", kGSong.getTrackName());
        contentValues.put("mvHashvalue", kGSong.getMvHashValue());
        contentValues.put("mvtype", Integer.valueOf(kGSong.getMvType()));
        contentValues.put("m4a_size", Integer.valueOf(kGSong.getM4aSize()));
        contentValues.put("m4a_hash", kGSong.getM4aHash());
        contentValues.put("hash_320", kGSong.getHash320());
        contentValues.put("size_320", Integer.valueOf(kGSong.getSize320()));
        contentValues.put("sq_hash", kGSong.getSqHash());
        contentValues.put("sq_size", Integer.valueOf(kGSong.getSqSize()));
        try {
            Uri insert = AppState.getContext().getContentResolver().insert(
                    RadioRecentPlayTable.RADIO_RECENT_PLAY_CONTENT_URI, contentValues);
            if (insert != null) {
                return ContentUris.parseId(insert);
            }

        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return -1;
    }

    /**
     * A null projection fetches all columns, but only the row count is used, so any matching row
     * gives true and a failure gives false.
     */
    public static boolean hasChannelSong(int channelId, int channelType) {
        Cursor cursor = null;
        String selection = "channel_id = " + channelId + " and channel_type = " + channelType;
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    RadioRecentPlayTable.RADIO_RECENT_PLAY_CONTENT_URI, null, selection, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns the number of rows changed, 0 when no row matches the channel, or -1 for a null song
     * or a failed update.
     */
    public static long updateChannelSong(int channelId, int channelType, KGSong kGSong) {
        if (kGSong == null) {
            return -1;
        }
        String selection = "channel_id = " + channelId + " and channel_type = " + channelType;
        // channel_id and channel_type are left out, so matched rows keep their channel and only
        // the song columns change.
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", Integer.valueOf(1));
        contentValues.put("hashValue", kGSong.getHashValue());
        contentValues.put("size", Long.valueOf(kGSong.getSize()));
        contentValues.put("bitrate", Integer.valueOf(kGSong.getBitrate()));
        contentValues.put("mix_id", Long.valueOf(kGSong.getMixId()));
        contentValues.put("extName", kGSong.getExtName());
        contentValues.put("duration", Long.valueOf(kGSong.getDuration()));
        contentValues.put("display_name", kGSong.getDisplayName());
        contentValues.put("artistName", kGSong.getArtistName());
        contentValues.put("trackName", kGSong.getTrackName());
        contentValues.put("mvHashvalue", kGSong.getMvHashValue());
        contentValues.put("mvtype", Integer.valueOf(kGSong.getMvType()));
        contentValues.put("m4a_size", Integer.valueOf(kGSong.getM4aSize()));
        contentValues.put("m4a_hash", kGSong.getM4aHash());
        contentValues.put("hash_320", kGSong.getHash320());
        contentValues.put("size_320", Integer.valueOf(kGSong.getSize320()));
        contentValues.put("sq_hash", kGSong.getSqHash());
        contentValues.put("sq_size", Integer.valueOf(kGSong.getSqSize()));

        try {
            return AppState.getContext().getContentResolver().update(
                    RadioRecentPlayTable.RADIO_RECENT_PLAY_CONTENT_URI, contentValues, selection, null);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return -1;
    }
}
