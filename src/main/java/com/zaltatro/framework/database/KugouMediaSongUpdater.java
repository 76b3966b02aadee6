/*
 * Writes a song's playback offset into channel-list rows of the media content provider, matching
 * rows by fm id and fm type through a string selection. Callers reach it through a lazily created
 * shared instance. When a song object is given, its hash, size, bitrate and naming fields are
 * written alongside the offset.
 */
package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;

import app.context2.AppState;

public class KugouMediaSongUpdater {

    private static KugouMediaSongUpdater instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static KugouMediaSongUpdater getInstance() {
        if (instance == null) {
            instance = new KugouMediaSongUpdater();
        }
        return instance;
    }

    public synchronized void updateSongOffset(int songId, int type, String offset, KGSong song) {
        // An id of 0 or a null or empty offset writes nothing, so a missing offset never blanks a
        // stored one.
        if (songId == 0 || TextUtils.isEmpty(offset)) {
            return;
        }
        // Without a song only the offset column changes, and every other column of the matched
        // rows keeps its value.
        if (song == null) {
            ContentValues values = new ContentValues(1);
            values.put("offset", offset);
            // Selects rows where fmid and fmtype both match; for example, id 12 and type 3 give
            // "fmid=12 AND fmtype=3".
            AppState.getContext().getContentResolver().update(KugouMedia.ChannelLists.subUri, values, "fmid=" + songId + " AND fmtype=" + type, null);
        } else {
            ContentValues values = new ContentValues(1);
            values.put("offset", offset);
            values.put("hashvalue", song.getHashValue());
            values.put("duration", song.getDuration());
            values.put("extname", song.getExtName());
            values.put("bitrate", song.getBitrate());
            values.put("displayname", song.getDisplayName());
            values.put("artistname", song.getArtistName());
            values.put("trackname", song.getTrackName());
            values.put("value3", song.getValue3());
            values.put("value2", song.getValue2());
            values.put("m4a_hash", song.getM4aHash());
            values.put("hash_320", song.getHash320());
            values.put("size_320", song.getSize320());
            AppState.getContext().getContentResolver().update(KugouMedia.ChannelLists.subUri, values, "fmid=" + songId + " AND fmtype=" + type, null);
        }
    }

    /**
     * updateSongOffset for a channel answer, whose fm type comes as text: a type that is no
     * number matches no row, so nothing is written.
     */
    public void update(int fmId, String fmType, String offset, KGSong song) {
        int type;
        try {
            type = Integer.parseInt(fmType);
        } catch (NumberFormatException e) {
            return;
        }
        updateSongOffset(fmId, type, offset, song);
    }
}
