package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import app.context2.AppState;
import app.database2.MusicDatabaseHelper;
import legacydb.OldMusicDatabaseHelper;
import app.download.manager.FileManagerFacade;
import fileholder.FileHolderType;
import provider.BaseContentProvider;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.sqlite.database.sqlite.SQLiteConstraintException;

public class DatabaseProvider extends BaseContentProvider implements DatabaseInterface {
    
    private static Set<String> tableNames;

    /** Cached hash of a file path and whether the database already holds it. */
    private static class CacheEntry {
        String text;
        /**
         * False means the hash is known but has not yet been written to the file table.
         */
        boolean valid;
    };
    
    /**
     * Running total in milliseconds of time spent getting file hashes in insertSong; it is never
     * reset in this class.
     */
    private static long hashCostMillis = 0;

    private static void restorePlaylistTable(SQLiteDatabase db) {
        if ( DebugLog.anyLogEnabled )
            DebugLog.logDebugPair("BLUE-dbup", "restorePlaylistTable");
        
        // The table is cleared before copying, so the copy starts from an empty table.
        clearTable(db, "kugou_playlists", true);
        
        String table = "kugou_playlists";
        String[] projection = new String[] {
            "_id",
            "name",
            "type",
            "create_type",
            "list_id",
            "weight",
            "version",
            "add_date",
            "modified_date",
            "status",
            "userAccount",
            "list_type",
            "list_create_userid",
            "list_create_listid",
            "list_create_username",
            "list_ico",
            "list_tags",
            "list_intro",
            "list_create_version",
            "list_create_source",
            "list_create_time",
            "list_fav_version",
            "list_musiclib_id"
        };
        // The projection lists the columns copied; a column left out here is not copied.
        copyTableToNewDb(db, table, projection);
    }
    
    /**
     * Moves the local, not deleted songs of the old song table into the
     * file, localmusic and file_holder tables.
     */
    private static void migrateOldSongs(SQLiteDatabase db) {
        // Only type 0 rows are moved. A NULL is_delete counts as not deleted, the same as 0.
        String sql = "SELECT * FROM " + "kugou_songs"
                + " WHERE " + "type" + "=" + 0
                + " AND (" + "is_delete" + "=" + "0"
                + " OR " + "is_delete" + " IS " + " NULL " + ")";
        
        // An empty string is passed as the second argument here.
        KGSong[] songs = SongDataManager.toSongArray(db.rawQuery(sql, null), "");

        if ( DebugLog.anyLogEnabled )
            DebugLog.logDebugPair("databaseV7",
                    "old song count:" + (songs == null ? 0 : songs.length));

        // A null or empty result means there is nothing to move.
        if ( songs != null && songs.length > 0 ) {
            for ( KGSong song : songs ) {
                ContentValues cv = buildSongValues(song);
                // The file row is inserted before the song is linked, and its id is kept for the
                // localmusic and file_holder rows.
                long fid = db.insert("file", null, cv);
                // Passing false means songs without a hash are not hashed here.
                long sid = insertSong(db, song, false);
                if ( sid > 0 ) {
                    cv = buildPlaylistSongValues(sid, fid, song.getAddDate());
                    // A localmusic row is written whenever a song id came back, even if the file
                    // insert returned -1.
                    db.insert("newdb.localmusic", null, cv);
                    
                    // A file_holder row is only written for a file row that was really inserted.
                    if ( fid != -1 ) {
                        cv = buildHolderValuesFromItem(
                                fid, FileHolderType.FILE_HOLDER_TYPE_LOCAL);
                        db.insert("file_holder", null, cv);
                    }
                }
            }
        }
    }
    
    /**
     * Hashes the file when the song has no hash; otherwise the same as insertSong.
     */
    private static long insertSongAndHashFile(SQLiteDatabase db, KGSong song) {
        return insertSong(db, song, true);
    }
    
    /**
     * Links the song to a music record of the new database, hashing its file
     * first when it has no hash and {@code hash} is set.
     *
     * @return the song id, or -1 if none could be found or inserted
     */
    private static long insertSong(
            SQLiteDatabase db, KGSong song, boolean hash) {
        // A song needs a hash or a file path; with neither, or a null song, nothing is written and
        // -1 comes back.
        if ( song != null &&
                ( !TextUtils.isEmpty(song.getHashValue())
                || !TextUtils.isEmpty(song.getFilePath()) ) )
        {
            String hashText = null;

            if ( TextUtils.isEmpty(song.getHashValue()) ) {
                // The file is hashed only when the caller asks for it; without that, a song with
                // no hash skips straight to the lookup below.
                if ( hash ) {
                    if ( !TextUtils.isEmpty(song.getFilePath()) ) {
                        File file = new PathFile(song.getFilePath());
                        if ( file.exists() ) {
                            boolean valid = false;

                            CacheEntry entry = getCacheEntry(song.getFilePath());
                            if ( entry != null ) {
                                valid = entry.valid;
                                hashText = entry.text;
                            }
                            
                            // A cache entry with no hash text counts as a miss, and the file is
                            // hashed again.
                            if ( TextUtils.isEmpty(hashText) ) {
                                long start = System.currentTimeMillis();
                                // A hash stored with the file is tried first; if that yields
                                // nothing, the file contents are hashed.
                                if ( FileUtil.canReadHashFromFile(song.getFilePath()) )
                                    hashText = FileUtil.readHashFromFile(song.getFilePath());
                                if ( TextUtils.isEmpty(hashText) )
                                    hashText = FileManagerFacade.getFileHash(file.getPath());
                                // Adds the time spent getting this hash to the running total,
                                // whether or not a hash came out.
                                hashCostMillis += System.currentTimeMillis() - start;
                                if ( !TextUtils.isEmpty(hashText) ) {
                                    putPathInfo(song.getFilePath(), hashText, true);
                                    updateFileHash(db, hashText, song.getFilePath());
                                }
                            } else {
                                DebugLog.logDebugPair("BLUE-dbup",
                                    "tryInsert: hit filepath hashvalue cache: "
                                    + song.getFilePath() + " isDbUpdated? " + valid);
                                // The cached hash is known but the file table has not been given
                                // it yet. It is written now and the entry marked as written, so
                                // the next hit skips this.
                                if ( !valid ) {
                                    putPathInfo(song.getFilePath(), hashText, true);
                                    updateFileHash(db, hashText, song.getFilePath());
                                }
                            }
                            
                            // A missing or non positive size is filled from the file on disk, and
                            // only along this hashing path.
                            if ( song.getSize() <= 0 )
                                song.setSize(file.length());
                        }
                    }
                    
                    // When hashing was asked for but gave no hash, the song is not linked at all
                    // and -1 comes back.
                    if ( TextUtils.isEmpty(hashText) )
                        return -1;
                    song.setHashValue(hashText);
                }
            }

            String hashValue = null;
            // Hash priority: the plain hash, then the 320 hash, then the SQ hash. Only a value
            // isKnownHash accepts is used.
            if ( isKnownHash(song.getHashValue()) )
                hashValue = song.getHashValue();
            else if ( isKnownHash(song.getHash320()) )
                hashValue = song.getHash320();
            else if ( isKnownHash(song.getSqHash()) )
                hashValue = song.getSqHash();

            if ( !TextUtils.isEmpty(hashValue) ) {
                // One hash is matched against all three hash columns, so a song found under its
                // 320 or SQ hash still reaches the same record.
                String where =
                        SongTableMigrations.hashColumnName() + " = ?" + " OR "
                        + "hash_320" + " = ?" + " OR "
                        + "sq_hash" + " = ?";
                
                List<KGMusic> musicList =
                        KugouSongsDao.toMusicList(db.rawQuery(
                                "select * from " + "newdb." + "kugou_songs"
                                + " where " + where,
                                new String[] { hashValue, hashValue, hashValue }));
                
                // No matching record means -1, even though the song has a known hash; no new
                // record is made in this case.
                if ( musicList == null || musicList.size() == 0 ) {
                    if ( DebugLog.anyLogEnabled )
                        DebugLog.logErrorPair("BLUE-dbup",
                                "database does not contain a music with this hash "
                                        + hashValue + " wtf!");
                    return -1;
                }

                // Several matches are only logged; the first record is used.
                if ( musicList.size() > 1 )
                    if ( DebugLog.anyLogEnabled )
                        DebugLog.logErrorPair("BLUE-dbup",
                            "database containes more than one record with this hash " + hashValue);

                // Merges the song's fields into the record found, and its result is the id
                // returned.
                long id = updateMusicNoOverride(
                        db, musicList.get(0), song.toKGMusic());
                return id;
            }

            // Reached when the song has no known hash in any column, including a hash computed
            // above that isKnownHash rejects.
            return insertNewSong(db, song);
        }
        
        return -1;
    }
    
    /**
     * Stores the hash of a file and points its local music at the music
     * record that already has this hash, or gives its own record the hash.
     */
    private static void updateFileHash(
            SQLiteDatabase db, String hashValue, String filePath) {
        ContentValues cv = new ContentValues();
        cv.put("musichash", hashValue);
        cv.put("filehash", hashValue);
        
        // Both hash columns are written only where both are still null or empty, so a file that
        // already has a hash keeps it. A count of 0 is normal for such a file.
        int count = db.update("file", cv,
                "filepath" + "=?"
                + " and ("
                + "filehash" + " is null"
                + " or "
                + "filehash" + " = ''"
                + ")"
                + " and ("
                + "musichash" + " is null"
                + " or "
                + "musichash" + " = ''"
                + ")",
                new String[] { filePath });
        if ( DebugLog.anyLogEnabled )
            DebugLog.logDebugPair("BLUE-dbup",
                "update hashValue in file, update count " + count);
        
        // A music record that already holds this hash is preferred over the file's own record, so
        // two records never end up sharing one hash. The first match is used.
        List<KGMusic> musicList =
                KugouSongsDao.toMusicList(db.rawQuery(
                        "select * from " + "newdb." + "kugou_songs"
                        + " where " + SongTableMigrations.hashColumnName() + " = ?",
                        new String[] { hashValue }));
        if ( musicList != null && musicList.size() != 0 ) {
            long fromId = musicList.get(0).getSid();
            
            // Finds the music record the file is linked to through localmusic. It matches only
            // when the file row now has this hash in both columns, which the update above sets for
            // a file whose hashes were empty.
            String sql = "select * from " + "newdb." + "kugou_songs"
                    + " where "
                    + "_id"
                    + " = ("
                    + "select songid from "
                    + "newdb." + "localmusic"
                    + " where "
                    + "fileid in "
                    + "(select " + "fileid"
                    + " from " + "file"
                    + " where "
                    + "filepath" + " = ?"
                    + " and "
                    + "filehash" + " = ?"
                    + " and "
                    + "musichash" + " = ?"
                    + ")" + " LIMIT " + "1" + " )";
            List<KGMusic> localMusics = KugouSongsDao.toMusicList(
                    db.rawQuery(sql, new String[] { filePath, hashValue, hashValue }));
            
            // Nothing moves when the file is not linked to any music record.
            if ( localMusics != null && localMusics.size() > 0 ) {
                long toId = localMusics.get(0).getSid();

                cv = new ContentValues();
                cv.put("songid", fromId);
                count = db.update(
                        "newdb." + "localmusic", cv,
                        "songid" + " = " + toId, null);

                if ( count > 0 ) {
                    if ( DebugLog.anyLogEnabled )
                        DebugLog.logDebugPair("BLUE-dbup",
                                (count + " locaMusics updated songid from " + toId + " to " + fromId));

                    // The file's own record is dropped only after its local music rows point
                    // elsewhere, so no localmusic row is left pointing at a deleted id. The delete
                    // runs only when at least one row was moved.
                    count = db.delete("newdb." + "kugou_songs",
                            "_id = " + toId, null);
                    if ( count > 0 ) {
                        if ( DebugLog.anyLogEnabled )
                            DebugLog.logDebugPair("BLUE-dbup",
                                    "deleted music record " + toId);
                    }
                }
            }
        } else {
            // No record holds the hash yet, so the file's own music record, found through
            // localmusic as above, receives it instead.
            String where =
                    "_id"
                    + " = ("
                    + "select songid from "
                    + "newdb." + "localmusic"
                    + " where "
                    + "fileid in "
                    + "(select " + "fileid"
                    + " from " + "file"
                    + " where "
                    + "filepath" + " = ?"
                    + " and "
                    + "filehash" + " = ?"
                    + " and "
                    + "musichash" + " = ?"
                    + ")" + " LIMIT " + "1" + " )";
            
            cv = new ContentValues();
            cv.put(SongTableMigrations.hashColumnName(), hashValue);
            
            // A constraint violation is logged and reported instead of thrown, so one conflicting
            // hash does not abort a whole migration run.
            try {
                count = db.update("newdb." + "kugou_songs", cv,
                    where,
                    new String[] { filePath, hashValue, hashValue });
                // The hash is registered through addHash only when exactly one record was changed.
                if ( count == 1 ) {
                    addHash(hashValue);
                    if ( DebugLog.anyLogEnabled )
                        DebugLog.logDebugPair("BLUE-dbup",
                            "update music hash value");
                }
            } catch ( SQLiteConstraintException e ) {
                if ( DebugLog.anyLogEnabled )
                    DebugLog.logErrorPair("BLUE-dbup",
                            e.getMessage() + " should not happen! " + hashValue );
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Copies the data of an old version 5 or version 4 database into the
     * version 6 database, unless the version 6 database already exists.
     */
    public static void migrateOldDatabase() {
        SQLiteDatabase targetDb = null;
        
        try {
            SQLiteDatabase sourceDb = null;
            
            KugouDatabaseHelper h = new KugouDatabaseHelper(AppState.getContext());

            String name4 =
                    "/data/data/"
                    + AppState.getContext().getPackageName()
                    + "/databases/"
                    + "ShoujiKugouMusic.db";
            String name5 =
                    "/data/data/"
                    + AppState.getContext().getPackageName()
                    + "/databases/"
                    + "kugou_music_phone.db";
            String name6 = "kugou_music_phone_v6.db";

            File dbFile6 = new PathFile(
                    "/data/data/"
                    + AppState.getContext().getPackageName()
                    + "/databases/"
                    + name6);
            // The migration runs only while no version 6 file exists. Once the copy has created
            // it, later calls skip all the work, and a failed run that left the file behind is not
            // retried here.
            if ( !dbFile6.exists() ) {
                File dbFile4 = new PathFile(name4);
                File dbFile5 = new PathFile(name5);

                // Version 5 wins over version 4 when both files exist; only one source is ever
                // copied.
                if ( dbFile5.exists() ) {
                    if ( DebugLog.anyLogEnabled )
                        DebugLog.logDebugPair("databaseV7", "5 to 6");
                    
                    MusicDatabaseHelper mdh =
                            new MusicDatabaseHelper(AppState.getContext());
                    SQLiteDatabase db5 = mdh.getDatabase();
                    // Opened through its helper and closed again before the same file is reopened
                    // directly below, so two connections are never open on it at once.
                    db5.close();
                    
                    // These version 6 tables are emptied so the copied rows, which keep their _id
                    // values, do not collide with rows already there. The connection is closed
                    // before the file is attached below.
                    SQLiteDatabase db6 = h.getDatabase();
                    db6.delete("kugou_songs", null, null);
                    db6.delete("kugou_playlists", null, null);
                    db6.delete("kugou_channellists", null, null);
                    db6.delete("kugou_play_record", null, null);
                    db6.delete("kugou_playlist_songs", null, null);
                    db6.delete("kugou_lyr_offsets", null, null);
                    db6.delete("kugou_download", null, null);
                    db6.delete("kugou_mv_download", null, null);
                    db6.delete("kugou_playlist_operate", null, null);
                    db6.delete("kugou_alarms", null, null);
                    db6.delete("kugou_artist_follow", null, null);
                    db6.close();
                    
                    // This connection reads the version 5 file and, once the version 6 file is
                    // attached, writes it too; it is both source and target.
                    sourceDb = SQLiteDatabase.openDatabase(
                            dbFile5.getPath(), null, 0, DatabaseConfig.create());
                    SQLiteDatabase db = sourceDb;
                    targetDb = sourceDb;
                    
                    // Attaching the version 6 file to the source connection puts both files on one
                    // connection, so a copy can read old tables and write "newdb." tables
                    // together. The "newdb." prefix used throughout this class names this
                    // attachment, so every statement that uses it needs this step to have run
                    // first.
                    targetDb.execSQL("attach database '"
                        + AppState.getContext()
                                .getDatabasePath(name6)
                        + "'"
                        + " as " + "newdb");

                    // Each array lists the columns copied for one table and must name only columns
                    // present in both files. The version 5 song list has "quality", which the
                    // version 4 list does not.
                    String[] musicColumns = new String[] {
                        "_id",
                        "sid",
                        "type",
                        "display_name",
                        "trackName",
                        "albumName",
                        "album_id",
                        "track_id",
                        "artistName",
                        "genre",
                        "artist_id",
                        "size",
                        "m4a_size",
                        "m4a_hash",
                            "size_320",
                            "hash_320",
                        "duration",
                        KugouMedia.SongColumns.hashColumn(),
                        "m4aUrl",
                        "mvHashvalue",
                        "mvtrack",
                        "mvtype",
                        "mv_match_time",
                        "bitrate",
                        "extName",
                        "filePath",
                        "parentPath",
                        "error",
                        "netType",
                        "playCount",
                        "mime_type",
                        "alphabet",
                        "is_delete",
                        "add_date",
                        "modified_date",
                        "sorted_index",
                        "file_pinyin_name",
                        "file_pinyin_name_simple",
                        "file_digit_name",
                        "file_digit_name_simple",
                        "quality"
                    };
                    
                    String[] listColumns = new String[] {
                        "_id",
                        "name",
                        "name",
                        "type",
                        "create_type",
                        "list_id",
                        "weight",
                        "version",
                        "add_date",
                        "modified_date",
                        "status",
                        "userAccount",
                    };
                    
                    String[] channelListColumns = new String[] {
                        "_id",
                        "fmid",
                        "fmname",
                        "fmname",
                        "classid",
                        "classname",
                        "classname",
                        "history",
                        "fmtype",
                        "isnew",
                        "isnew",
                        "imageurl",
                        "imageurl",
                        "offset",
                        "offset",
                        "fmorder",
                        "hashvalue",
                        "m4a_hash",
                            "size_320",
                            "hash_320",
                        "m4aurl",
                        "displayname",
                        "trackname",
                        "artistname",
                        "extname",
                        "duration",
                        "bitrate",
                        "value1",
                        "value1",
                        "value2",
                        "value2",
                        "value3",
                        "value3",
                        "add_date",
                        "modified_date"
                    };

                    String[] playRecordColumns = new String[] {
                        "_id",
                        "audioid",
                        "type",
                        "position",
                        "duration",
                        "ext1",
                        "ext2",
                        "ext3",
                        "add_date",
                        "modified_date"
                    };

                    String[] playlistSongColumns = new String[] {
                        "_id",
                        "sid",
                        "type",
                        "display_name",
                        "trackName",
                        "albumName",
                        "album_id",
                        "track_id",
                        "artistName",
                        "genre",
                        "artist_id",
                        "size",
                        "m4a_size",
                        "m4a_hash",
                            "size_320",
                            "hash_320",
                        "duration",
                        KugouMedia.SongColumns.hashColumn(),
                        "m4aUrl",
                        "mvHashvalue",
                        "mvtrack",
                        "mvtype",
                        "bitrate",
                        "extName",
                        "filePath",
                        "parentPath",
                        "error",
                        "netType",
                        "playCount",
                        "mime_type",
                        "alphabet",
                        "is_delete",
                        "playlistid",
                        "songid",
                        "fileid",
                        "playorder",
                        "add_date",
                        "modified_date",
                        "file_pinyin_name",
                        "file_pinyin_name_simple",
                        "file_digit_name",
                        "file_digit_name_simple",
                        "downloadStatus",
                        "quality"
                    };

                    String[] fileOffsetColumns = new String[] {
                        "_id",
                        "path",
                        "offset",
                        "ext1",
                        "ext2",
                        "add_date",
                        "modified_date"
                    };

                    String[] downloadColumns = new String[] {
                        "_id",
                        "key",
                        "filePath",
                        "fileName",
                        "fileSize",
                        "haveRead",
                        "mimeType",
                        "state",
                        "classid",
                        "ext1",
                        "ext2",
                        "ext3",
                        "ext4",
                        "ext5",
                        "add_date",
                        "modified_date",
                        "countOff"
                    };

                    String[] mvDownloadColumns = new String[] {
                        "_id",
                        "fileName",
                        "filePath",
                        "mvHash",
                        "singer",
                        "add_date",
                        "modified_date",
                        "mvBitrate"
                    };
                    
                    String[] listOperateColumns = new String[] {
                        "_id",
                        "type",
                        "songId",
                        "localListId",
                        "serverListId",
                        "playlistName",
                        "hashValue",
                        "duration",
                        "size",
                        "weight",
                        "bitrate",
                        "displayName",
                        "extname",
                        "fileID",
                        "listVersion",
                        "add_date",
                        "modified_date",
                        "useraccount",
                        "status",
                    };
                    
                    String[] alarmsColumns = new String[] {
                        "_id",
                        "hour",
                        "minutes",
                        "days_of_week",
                        "alarm_time",
                        "enabled",
                        "vibrate",
                        "message",
                        "alert",
                        "times",
                        "interval",
                        "add_date", 
                        "modified_date"
                    };
                    
                    String[] artistFollowColumns = new String[] {
                            "_id",
                            "artist_name",
                            "artist_id",
                            "artist_img_url",
                            "artist_song_count",
                            "artist_mv_count",
                            "artist_album_count",
                            "add_date",
                            "modified_date"
                    };
                    
                    String[] applicationFocusColumns = new String[] {
                            "_id",
                            "_type",
                            "visibility",
                            "play_status",
                            "_from",
                            "is_next",
                            "elapse_time",
                            "add_date",
                            "modified_date"
                    };
                    
                    // An SQLite transaction on this connection also covers writes to the attached
                    // file, so either all twelve tables arrive in the version 6 file or none do.
                    targetDb.beginTransaction();
                    
                    copyTableToNewDb(db, "kugou_songs", musicColumns);
                    copyTableToNewDb(db, "kugou_playlists", listColumns);
                    copyTableToNewDb(db, "kugou_channellists", channelListColumns);
                    copyTableToNewDb(db, "kugou_play_record", playRecordColumns);
                    copyTableToNewDb(db, "kugou_playlist_songs", playlistSongColumns);
                    copyTableToNewDb(db, "kugou_lyr_offsets", fileOffsetColumns);
                    copyTableToNewDb(db, "kugou_download", downloadColumns);
                    copyTableToNewDb(db, "kugou_mv_download", mvDownloadColumns);
                    copyTableToNewDb(db, "kugou_playlist_operate", listOperateColumns);
                    copyTableToNewDb(db, "kugou_alarms", alarmsColumns);
                    copyTableToNewDb(db, "kugou_artist_follow", artistFollowColumns);
                    copyTableToNewDb(db, "kugou_application_focus_portion", applicationFocusColumns);
                    
                    targetDb.setTransactionSuccessful();
                } else if ( dbFile4.exists() ) {
                    if ( DebugLog.anyLogEnabled )
                        DebugLog.logDebugPair("databaseV7", "4 to 6");

                    OldMusicDatabaseHelper mdh =
                            new OldMusicDatabaseHelper(AppState.getContext());
                    // Opened through its helper and closed again before the same file is reopened
                    // directly below.
                    SQLiteDatabase db4by6 = mdh.getDatabase();
                    db4by6.close();

                    // Only the tables the version 4 path copies are emptied; alarms, artist follow
                    // and playlist operate are left as they are.
                    SQLiteDatabase db6 = h.getDatabase();
                    db6.delete("kugou_songs", null, null);
                    db6.delete("kugou_playlists", null, null);
                    db6.delete("kugou_channellists", null, null);
                    db6.delete("kugou_play_record", null, null);
                    db6.delete("kugou_playlist_songs", null, null);
                    db6.delete("kugou_lyr_offsets", null, null);
                    db6.delete("kugou_download", null, null);
                    db6.delete("kugou_mv_download", null, null);
                    db6.close();

                    sourceDb = SQLiteDatabase.openDatabase(
                            dbFile4.getPath(), null, 0, DatabaseConfig.create());
                    SQLiteDatabase db = sourceDb;
                    targetDb = sourceDb;
                    
                    // The old file is brought up to version 4 form in place before copying, so the
                    // column lists below can rely on it.
                    h.upgradeToVersion4(db);
                    
                    targetDb.execSQL("attach database '"
                        + AppState.getContext()
                                .getDatabasePath(name6)
                        + "'"
                        + " as " + "newdb");

                    String[] musicColumns = new String[] {
                        "_id",
                        "sid",
                        "type",
                        "display_name",
                        "trackName",
                        "albumName",
                        "album_id",
                        "track_id",
                        "artistName",
                        "genre",
                        "artist_id",
                        "size",
                        "m4a_size",
                        "m4a_hash",
                            "size_320",
                            "hash_320",
						"duration",
                        KugouMedia.SongColumns.hashColumn(),
                        "m4aUrl",
                        "mvHashvalue",
                        "mvtrack",
                        "mvtype",
                        "mv_match_time",
                        "bitrate",
                        "extName",
                        "filePath",
                        "parentPath",
                        "error",
                        "netType",
                        "playCount",
                        "mime_type",
                        "alphabet",
                        "is_delete",
                        "add_date",
                        "modified_date",
                        "sorted_index",
                        "file_pinyin_name",
                        "file_pinyin_name_simple",
                        "file_digit_name",
                        "file_digit_name_simple"
                    };
                    
                    String[] listColumns = new String[] {
                        "_id",
                        "name",
                        "name",
                        "type",
                        "create_type",
                        "list_id",
                        "weight",
                        "version",
                        "add_date",
                        "modified_date",
                        "status",
                        "userAccount",
                    };
                    
                    String[] channelListColumns = new String[] {
                        "_id",
                        "fmid",
                        "fmname",
                        "fmname",
                        "classid",
                        "classname",
                        "classname",
                        "history",
                        "fmtype",
                        "isnew",
                        "isnew",
                        "imageurl",
                        "imageurl",
                        "offset",
                        "offset",
                        "fmorder",
                        "hashvalue",
                        "m4a_hash",
                            "size_320",
                            "hash_320",
                        "m4aurl",
                        "displayname",
                        "trackname",
                        "artistname",
                        "extname",
                        "duration",
                        "bitrate",
                        "value1",
                        "value1",
                        "value2",
                        "value2",
                        "value3",
                        "value3",
                        "add_date",
                        "modified_date"
                    };

                    String[] playRecordColumns = new String[] {
                        "_id",
                        "audioid",
                        "type",
                        "position",
                        "duration",
                        "ext1",
                        "ext2",
                        "ext3",
                        "add_date",
                        "modified_date"
                    };

                    String[] playlistSongColumns = new String[] {
                        "_id",
                        "sid",
                        "type",
                        "display_name",
                        "trackName",
                        "albumName",
                        "album_id",
                        "track_id",
                        "artistName",
                        "genre",
                        "artist_id",
                        "size",
                        "m4a_size",
                        "m4a_hash",
                            "size_320",
                            "hash_320",
                        "duration",
                        KugouMedia.SongColumns.hashColumn(),
                        "m4aUrl",
                        "mvHashvalue",
                        "mvtrack",
                        "mvtype",
                        "bitrate",
                        "extName",
                        "filePath",
                        "parentPath",
                        "error",
                        "netType",
                        "playCount",
                        "mime_type",
                        "alphabet",
                        "is_delete",
                        "playlistid",
                        "songid",
                        "fileid",
                        "playorder",
                        "add_date",
                        "modified_date",
                        "file_pinyin_name",
                        "file_pinyin_name_simple",
                        "file_digit_name",
                        "file_digit_name_simple",
                        "downloadStatus"
                    };

                    String[] fileOffsetColumns = new String[] {
                        "_id",
                        "path",
                        "offset",
                        "ext1",
                        "ext2",
                        "add_date",
                        "modified_date"
                    };

                    String[] downloadColumns = new String[] {
                        "_id",
                        "key",
                        "filePath",
                        "fileName",
                        "fileSize",
                        "haveRead",
                        "mimeType",
                        "state",
                        "classid",
                        "ext1",
                        "ext2",
                        "ext3",
                        "ext4",
                        "ext5",
                        "add_date",
                        "modified_date",
                        "countOff"
                    };

                    // Unlike the version 5 list, there is no "mvBitrate" column here.
                    String[] mvDownloadColumns = new String[] {
                        "_id",
                        "fileName",
                        "filePath",
                        "mvHash",
                        "singer",
                        "add_date",
                        "modified_date"
                    };

                    String[] applicationFocusColumns = new String[] {
                            "_id",
                            "_type",
                            "visibility",
                            "play_status",
                            "_from",
                            "is_next",
                            "elapse_time",
                            "add_date",
                            "modified_date"
                    };
                    
                    targetDb.beginTransaction();
                    
                    copyTableToNewDb(db, "kugou_songs", musicColumns);
                    copyTableToNewDb(db, "kugou_playlists", listColumns);
                    copyTableToNewDb(db, "kugou_channellists", channelListColumns);
                    copyTableToNewDb(db, "kugou_play_record", playRecordColumns);
                    copyTableToNewDb(db, "kugou_playlist_songs", playlistSongColumns);
                    copyTableToNewDb(db, "kugou_lyr_offsets", fileOffsetColumns);
                    copyTableToNewDb(db, "kugou_download", downloadColumns);
                    copyTableToNewDb(db, "kugou_mv_download", mvDownloadColumns);
                    copyTableToNewDb(db, "kugou_application_focus_portion", applicationFocusColumns);
                    
                    targetDb.setTransactionSuccessful();
                }
            }
            
            // No source file was found and no migration ran.
            if ( targetDb == null )
                return;

        } catch ( Exception e ) {
            if ( DebugLog.anyLogEnabled )
                DebugLog.logError("数据库数据恢复异常----" + e.getMessage());
            DebugLog.reportException(e);
        } finally {
            // Runs even when the copy threw, so a migration that never reached
            // setTransactionSuccessful is rolled back as a whole on the Android database API
            // rather than left half copied. The connection closed here is the source file, which
            // also carries the attached version 6 file.
            if ( targetDb != null ) {
                targetDb.endTransaction();
                targetDb.close();
            }
        }
    }
}
