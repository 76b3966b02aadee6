/*
 * Reads music hunter records through the content resolver and turns each row into a SongInfo2.
 * Record fields go into setters whose names differ from the columns: result_type goes to rank,
 * record_type to level, _id to extraId, and log_id to limit. queryRecords chooses which
 * result_type values to match and sorts by save_date_time, newest first. It fills in song metadata
 * only for rows of type 3; every other row carries just save_path. Whether the hash_high group of
 * columns can be read is checked once per process and cached in a static field.
 */
package com.zaltatro.framework.database;

import android.database.Cursor;

import app.context2.AppState;
import app.database.util.TableUtils;
import com.zaltatro.android.common.entity.SongInfo2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.utils.CursorUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class MusicHunterDao {

    /**
     * Static list that queryRecords clears on every call. It is returned, still empty, only when
     * the query yields no cursor.
     */
    public static ArrayList<SongInfo2> records = new ArrayList<>(0);

    /**
     * Marker annotation with no members and SOURCE retention, so it is not kept in compiled
     * classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MusicRecordType {
    }

    /**
     * A mergeMusicHunterRecord of 1 builds result_type in (2,1,0); any other value builds
     * result_type in (3). When filterIds is not null, it is appended as given after
     * "save_date_time desc " in the sort-order argument.
     */
    public static ArrayList<SongInfo2> queryRecords(int mergeMusicHunterRecord, String filterIds) {
        records.clear();
        StringBuffer sb = new StringBuffer();
        if (mergeMusicHunterRecord != 1) {
            sb.append(3);
        } else {
            sb.append(2);
            sb.append(",");
            sb.append(1);
            sb.append(",");
            sb.append(0);
        }
        String where = "result_type in (" + sb.toString() + ")";
        Cursor cursor = null;

        // A failing query is swallowed and leaves cursor null, which sends the call to the shared
        // empty list below.
        try {
            cursor = AppState.getContext().getContentResolver()
                    .query(MusicHunterRecordMigrations.recordItemUri,
                            null,
                            where,
                            null,
                            "save_date_time desc " + (filterIds == null ? "" : filterIds));
        } catch (Exception e) {

        }

        if (cursor != null) {
            ArrayList<SongInfo2> result = new ArrayList<>();
            // An exception inside the loop, such as a missing column, is reported and stops the
            // reading. Rows already added to result are still returned, and the cursor is closed
            // either way.
            try {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    SongInfo2 songInfo2 = new SongInfo2();
                    final int type = cursor.getInt(cursor.getColumnIndexOrThrow("result_type"));
                    songInfo2.setRank(type);
                    songInfo2.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow("record_type")));

                    songInfo2.setExtraId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                    songInfo2.setLimit(cursor.getInt(cursor.getColumnIndexOrThrow("log_id")));

                    songInfo2.setExtraName(cursor.getString(cursor.getColumnIndexOrThrow("save_date_time")));
                    songInfo2.setSlot(cursor.getInt(cursor.getColumnIndexOrThrow("result_type_count")));

                    // album_id is read twice: as a string for feeAlbumId and as an int for
                    // albumId. setMixId is called first with CursorUtil.getMixId, then again
                    // further down with the raw mix_id column.
                    if (type == 3) {
                        songInfo2.setRatio(cursor.getDouble(cursor.getColumnIndexOrThrow("finish_time")));
                        songInfo2.setFeeAlbumId(cursor.getString(cursor.getColumnIndexOrThrow("album_id")));
                        songInfo2.setAlbumId(cursor.getInt(cursor.getColumnIndexOrThrow("album_id")));
                        songInfo2.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumName")));
                        songInfo2.setArtistId(cursor.getInt(cursor.getColumnIndexOrThrow("artist_id")));
                        songInfo2.setArtistName(cursor.getString(cursor.getColumnIndexOrThrow("artistName")));
                        songInfo2.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));
                        songInfo2.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("display_name")));
                        songInfo2.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow("duration")));
                        songInfo2.setGenre(cursor.getString(cursor.getColumnIndexOrThrow("genre")));
                        songInfo2.setHash320(cursor.getString(cursor.getColumnIndexOrThrow("hash_320")));
                        songInfo2.setHashValue(cursor.getString(cursor.getColumnIndexOrThrow("hashValue")));
                        songInfo2.setM4aHash(cursor.getString(cursor.getColumnIndexOrThrow("m4a_hash")));
                        songInfo2.setM4aSize(cursor.getInt(cursor.getColumnIndexOrThrow("m4a_size")));
                        songInfo2.setM4aUrl(cursor.getString(cursor.getColumnIndexOrThrow("m4aUrl")));
                        songInfo2.setMvHashValue(cursor.getString(cursor.getColumnIndexOrThrow("mvHashvalue")));
                        songInfo2.setMvTracks(cursor.getInt(cursor.getColumnIndexOrThrow("mvtrack")));
                        songInfo2.setMvType(cursor.getInt(cursor.getColumnIndexOrThrow("mvtype")));
                        songInfo2.setHashType(cursor.getInt(cursor.getColumnIndexOrThrow("is_server_hash")));
                        songInfo2.setSize(cursor.getInt(cursor.getColumnIndexOrThrow("size")));
                        songInfo2.setSize320(cursor.getInt(cursor.getColumnIndexOrThrow("size_320")));
                        songInfo2.setSqHash(cursor.getString(cursor.getColumnIndexOrThrow("sq_hash")));
                        songInfo2.setSqSize(cursor.getInt(cursor.getColumnIndexOrThrow("sq_size")));
                        songInfo2.setTrackId(cursor.getInt(cursor.getColumnIndexOrThrow("track_id")));
                        songInfo2.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("trackName")));
                        songInfo2.setTopic(cursor.getString(cursor.getColumnIndexOrThrow("topic")));
                        songInfo2.setSongType(cursor.getString(cursor.getColumnIndex("songType")));
                        songInfo2.setMixId(CursorUtil.getMixId(cursor));
                        songInfo2.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow("is_publish")));
                        // The four high- and super-quality hash and size fields are set only when
                        // music_hunter_record has hash_high; otherwise they are not set.
                        if (hasHashHighColumn()) {
                            songInfo2.setHashHigh(cursor.getString(cursor.getColumnIndexOrThrow("hash_high")));
                            songInfo2.setSizeHigh(cursor.getLong(cursor.getColumnIndexOrThrow("filesize_high")));
                            songInfo2.setHashSuper(cursor.getString(cursor.getColumnIndexOrThrow("hash_super")));
                            songInfo2.setSizeSuper(cursor.getLong(cursor.getColumnIndexOrThrow("filesize_super")));
                        }
                        songInfo2.setMixId(cursor.getLong(cursor.getColumnIndexOrThrow("mix_id")));

                    } else {
                        songInfo2.setExtraTag(cursor.getString(cursor.getColumnIndexOrThrow("save_path")));
                    }

                    result.add(songInfo2);
                }

            } catch (Exception e) {
                DebugLog.reportException(e);
            } finally {
                cursor.close();
            }
            return result;
        } else {
            return records;
        }
    }

    /**
     * Same as queryRecords(1, null): result types 2, 1 and 0, newest save_date_time first, with no
     * extra sort text.
     */
    public static ArrayList<SongInfo2> queryAll() {
        return queryRecords(1, null);
    }


    /**
     * null means not yet checked. After the first check the result is kept for the rest of the
     * process, so a hash_high column added later is not noticed.
     */
    private static Boolean hashHighColumnExists = null;

    private static boolean hasHashHighColumn() {
        if (hashHighColumnExists == null) {
            // Looks for hash_high in music_hunter_record through a readable database from
            // DatabaseHelperV7, not through the content resolver.
            hashHighColumnExists = TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "music_hunter_record", "hash_high");
        }
        return hashHighColumnExists;
    }
}
