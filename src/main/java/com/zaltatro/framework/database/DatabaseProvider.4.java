package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.content.IntentFilter;
import android.database.Cursor;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteDatabaseInterface;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import fileholder.FileHolderType;
import provider.BaseContentProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public class DatabaseProvider extends BaseContentProvider implements
        DatabaseInterface {

    private DatabaseHelperV7 dbHelper;

    /**
     * Copies data from the v6 database file into the v7 one. With deleteV7Db false, an existing v7
     * file stops the run. With it true, the four copied v7 tables are emptied first and then
     * refilled. Exceptions are logged and reported, never rethrown, so callers cannot tell success
     * from failure.
     */
    public static void upgradeV6ToV7(boolean deleteV7Db) {
        long startTime = System.currentTimeMillis();
        // Reset on each run so the final log line reports only this run's hash time.
        hashCostMillis = 0L;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("BLUE-dbup", "upgradeV6ToV7");
        }
        SQLiteDatabase v7 = null;

        try {
            String pkg = AppState.getContext().getPackageName();
            String db6Name = "kugou_music_phone_v6.db";
            String db6Path = "/data/data/" + AppState.getContext().getPackageName() + "/databases/" + db6Name;

            String db7Path = "/data/data/" + pkg + "/databases/kugou_music_phone_v7.db";
            StringBuilder fileV6Builder = new StringBuilder().append(db6Path);
            File fileV7 = new PathFile(db7Path);
            // An existing v7 file is not deleted here even when deleteV7Db is true; its copied
            // tables are emptied below instead.
            if (fileV7.exists() && !deleteV7Db){
                return;
            }
            File fileV6 = new PathFile(fileV6Builder.toString());
            // Without a v6 file there is nothing to migrate, and no finish broadcast is sent.
            if (fileV6.exists()) {

                KugouDatabaseHelper databaseHelper = new KugouDatabaseHelper(
                        AppState.getContext());

                databaseHelper.getWritableDatabase().close();
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("databaseV7", "KugouSongProvider onCreat");
                }

                DatabaseHelperV7 dbHelperV7 = DatabaseHelperV7.getInstance(AppState.getContext());
                SQLiteDatabaseInterface db = dbHelperV7.getWritableDatabase();
                // Emptied before copying so a repeated run does not duplicate rows in these
                // tables.
                db.delete("kugou_channellists", null, null);
                db.delete("kugou_full_screen_avatar", null, null);
                db.delete("kugou_lyr_offsets", null, null);
                db.delete("kugou_mv_download", null, null);
                // Despite its name, v7 is a connection to the v6 file; every copy below goes
                // through it into the attached "newdb".
                v7 = SQLiteDatabase.openDatabase(fileV6.getPath(), null, 0, DatabaseConfig.create());

                // the new database is reachable from the old connection as "newdb"
                String sql = "attach database '"
                        + AppState.getContext().getDatabasePath("kugou_music_phone_v7.db")
                        + "' as newdb";
                v7.execSQL(sql);

                String channelColumns[] = new String[] {"_id", "fmid", "fmname", "fmname", "classid", "classname", "history", "fmtype",
                        "isnew", "imageurl",
                        "bannerurl", "offset", "fmorder", "hashvalue",
                        "m4a_hash", "size_320", "hash_320", "m4aurl", "displayname",
                        "trackname", "artistname", "extname", "duration",
                        "bitrate", "value1", "value2", "value3", "add_date",
                        "modified_date"};
                String avatarColumns[] = new String[] {"_id", "artist_name",
                        "author_id", "show_mode", "small_avatar_lastDown",
                        "small_avatar_url", "avatar_down_num",
                        "last_download_time", "add_date", "modified_date",};
                String lyrColumns[] = new String[] {"_id", "path", "offset", "ext1",
                        "ext2", "add_date", "modified_date"};
                String mvColumns[] = new String[] {"_id", "fileName",
                        "filePath", "mvHash", "singer", "mvBitrate",
                        "add_date", "modified_date"};
                long startTime2 = System.currentTimeMillis();

                // Runs before beginTransaction, so its work is not undone if a later step fails.
                preCalculateHashValues(v7);
                DebugLog.logDebugPair("BLUE-dbup", "preCalculateHashValue time cost " + (startTime2 - startTime));

                // From here to setTransactionSuccessful, every copy and restore is one transaction
                // spanning both attached files. An exception skips setTransactionSuccessful, and
                // the rollback in finally undoes all of them together.
                v7.beginTransaction();

                copyTableToNewDb(v7, "kugou_channellists", channelColumns);
                copyTableToNewDb(v7, "kugou_full_screen_avatar", avatarColumns);
                copyTableToNewDb(v7, "kugou_lyr_offsets", lyrColumns);
                copyTableToNewDb(v7, "kugou_mv_download", mvColumns);
                long endTime2 = System.currentTimeMillis();
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("BLUE-dbup", "init time cost " + (endTime2 - startTime2));
                }

                migrateOldSongs(v7);
                long endTime3 = System.currentTimeMillis();
                DebugLog.logDebugPair("BLUE-dbup", "restoreSongTable time cost " + (endTime3 - endTime2));

                restoreDownloadFiles(v7);

                long endTime4 = System.currentTimeMillis();
                DebugLog.logDebugPair("BLUE-dbup", "restoreDownloadTable time cost " + (endTime4 - endTime3));

                restorePlaySongs(v7);

                restorePlaylistTable(v7);
                long endTime5 = System.currentTimeMillis();
                DebugLog.logDebugPair("BLUE-dbup", "restorePlaylistTable time cost " + (endTime5 - endTime4));

                restorePlaylistSongTable(v7);
                long endTime6 = System.currentTimeMillis();
                DebugLog.logDebugPair("BLUE-dbup", "restorePlaylistSongTable time cost " + (endTime6 - endTime5));

                restorePlaylistOperateTable(v7);
                DebugLog.logDebugPair("BLUE-dbup", "restorePlaylistOperateTable time cost "
                        + (System.currentTimeMillis() - endTime6));

                // Must come after the last restore step. Anything that throws after this line is
                // still committed when finally calls endTransaction.
                v7.setTransactionSuccessful();

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.zaltatro.android.action.ACTION_UPGRADE_DB_FINISH");
                // Registered before the broadcast below is sent, so this receiver is in place when
                // it goes out.
                BroadcastUtils.registerLocalReceiver(new CheckFileReceiver(), intentFilter);

                KGIntent intent = new KGIntent("com.zaltatro.android.action.ACTION_UPGRADE_DB_FINISH");
                BroadcastUtils.sendBroadcast(intent);

            }
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("BLUE-dbup", "upgrade exception " + e.getMessage());
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logError("数据库数据恢复异常----" + e.getMessage());
            }
            DebugLog.reportException(e);
        } finally {
            // v7 stays null if the failure happened before the v6 file was opened. Otherwise this
            // commits or rolls back, depending on whether setTransactionSuccessful was reached.
            if (v7 != null) {
                v7.endTransaction();
            }
            long endTime = System.currentTimeMillis();
            DebugLog.logDebugPair("BLUE-dbup", "upgrade v6ToV7 end total time cost " + (endTime - startTime)
                    + ", hash calculation time cost is " + hashCostMillis);
        }

    }

    private static long hashCostMillis;

    private static class CacheEntry {

        String text;
        boolean valid;
    }

    private static Set<String> tableNames;


    static void updateFileState(String dirPath, String songName, boolean isInital) {
        putPathInfo(dirPath, songName, isInital);
    }

    /**
     * Download row for a file keyed as hash plus quality, e.g. musicHash "abc" and quality 2 give
     * "abc-2". A finished file gets state 3, an unfinished one 5. fileHash is not written.
     */
    private static ContentValues buildDownloadValues(String musicHash, String fileHash, int quality, long fileid,
                                                     long songid, boolean finished) {
        ContentValues values = new ContentValues();
        if (finished) {
            values.put("downloadstate", 3);
        } else {
            values.put("downloadstate", 5);
        }
        values.put("downloadkey", musicHash + "-" + quality);
        values.put("downloadmode", 1);
        values.put("quality", quality);
        values.put("fileid", fileid);
        values.put("songid", songid);
        values.put("addtime", System.currentTimeMillis());
        values.put("filetype", 0);
        return values;
    }

    /**
     * File row sharing the "hash-quality" key form with the download row. downloadsize is set
     * equal to filesize whether or not the file is finished.
     */
    private static ContentValues buildFileValues(String musicHash, String fileHash, int quality, long fileid,
                                                 boolean finished, long fileSize) {
        ContentValues values = new ContentValues();
        values.put("musichash", musicHash);
        values.put("filehash", fileHash);
        values.put("filekey", musicHash + "-" + quality);
        values.put("fileid", fileid);
        values.put("downloadsize", fileSize);
        values.put("filesize", fileSize);
        if (finished) {
            values.put("downloadstate", 1);
        } else {
            values.put("downloadstate", 0);
        }
        return values;
    }

    private static ContentValues buildHolderValues(long fileid, int type, String name) {
        ContentValues values = new ContentValues();
        values.put("fileid", fileid);
        values.put("holdername", name);
        values.put("holdertype", type);
        return values;
    }

    private static ContentValues buildHolderValuesFromItem(long fileid, FileHolderType holder) {
        return buildHolderValues(fileid, holder.getType(), holder.getName());
    }

    /**
     * filepath is only put when non-empty, so an empty path leaves the column out of the insert or
     * update.
     */
    private static ContentValues buildUserFileValues(String musicHash, String fileHash, int quality, String extName,
                                                     String musicName, long duration, long fileSize, String filePath) {
        ContentValues values = new ContentValues();
        values.put("musichash", musicHash);
        values.put("filehash", fileHash);
        values.put("fileuserkey", musicHash + "-" + quality);
        values.put("qualitytype", quality);
        values.put("extname", extName);
        values.put("duration", duration);
        values.put("filesize", fileSize);
        values.put("musicname", StringUtils2.formatName(musicName));
        if (!TextUtils.isEmpty(filePath)) {
            values.put("filepath", filePath);
        }
        return values;
    }

    /**
     * Songs without a hash are keyed by file path alone, and musichash is then left out.
     */
    private static ContentValues buildUserFileValuesFromSong(KGSong song) {
        ContentValues values = new ContentValues();
        if (TextUtils.isEmpty(song.getHashValue())) {
            values.put("fileuserkey", song.getFilePath());
        } else {
            values.put("fileuserkey", song.getHashValue() + "-" + song.getQualityType());
            values.put("musichash", song.getHashValue());
        }
        if (!TextUtils.isEmpty(song.getFilePath())) {
            values.put("filesize", Integer.valueOf(FileUtil.getFileLength(song.getFilePath())));
        }
        values.put("extname", song.getExtName());
        values.put("filepath", song.getFilePath());
        // Falls back to the directory derived from the file path when the song has no parent path.
        if (!TextUtils.isEmpty(song.getParentPath())) {
            values.put("parentpath", song.getParentPath());
        } else {
            values.put("parentpath", FileUtil.getParentPath(song.getFilePath()));
        }
        values.put("musicname", song.getName());
        values.put("qualitytype", Integer.valueOf(song.getQualityType()));
        values.put("bitrate", Integer.valueOf(song.getBitrate()));
        values.put("duration", Long.valueOf(song.getDuration()));
        values.put("singer", song.getSinger());
        values.put("songname", song.getSongName());
        values.put("albumname", song.getAlbumName());
        values.put("file_pinying_name", song.getPinyinName());
        values.put("file_pinying_name_simple", song.getPinyinNameSimple());
        values.put("file_digit_name", song.getDigitName());
        values.put("file_digit_name_simple", song.getDigitNameSimple());
        values.put("mix_id", Long.valueOf(song.getMixId()));
        // the file hash depends on the quality of the song's file
        String fileHash = song.getHashValue();
        int quality = song.getQualityType();
        // Quality 2 takes the high-quality hash and 3 the super-quality hash. Any other quality
        // keeps the base hash.
        if (quality == 2) {
            fileHash = song.getHighQualityHash();
        } else if (quality == 3) {
            fileHash = song.getSuperQualityHash();
        }
        values.put("filehash", fileHash);
        return values;
    }

    private static ContentValues buildSongFileLinkValues(long songid, long fileid, long addedTime) {
        ContentValues values = new ContentValues();
        values.put("songid", songid);
        values.put("fileid", fileid);
        values.put("addedtime", addedTime);
        return values;
    }

    private static ContentValues buildTempFileValues(String musicHash, String fileHash, int quality, long fileid,
                                                     long fileSize, String tempPath) {
        ContentValues values = new ContentValues();
        values.put("musichash", musicHash);
        values.put("filehash", fileHash);
        values.put("filekey", musicHash + "-" + quality);
        values.put("fileid", fileid);
        values.put("downloadstate", 1);
        values.put("temppath", tempPath);
        values.put("filesize", fileSize);
        values.put("downloadsize", fileSize);
        return values;
    }

    private static ContentValues buildDisplayNameValues(String newName) {
        ContentValues values = new ContentValues();
        values.put("display_name", newName);
        return values;
    }

    /**
     * Unlike buildDownloadValues, the key here is the bare musicHash with no quality suffix, and
     * addtime and filetype are not set.
     */
    private static ContentValues buildDownloadKeyValues(String musicHash, int quality, long fileid, long songid,
                                                        boolean finished) {
        ContentValues values = new ContentValues();
        if (finished) {
            values.put("downloadstate", 3);
        } else {
            values.put("downloadstate", 5);
        }
        values.put("downloadkey", musicHash);
        values.put("downloadmode", 1);
        values.put("quality", quality);
        values.put("fileid", fileid);
        values.put("songid", songid);
        return values;
    }

    /**
     * The caller supplies filekey verbatim; no "-quality" suffix is added.
     */
    private static ContentValues buildFileKeyValues(String filekey, int quality, long fileid, boolean finished) {
        ContentValues values = new ContentValues();
        values.put("filekey", filekey);
        values.put("fileid", fileid);
        if (finished) {
            values.put("downloadstate", 1);
        } else {
            values.put("downloadstate", 0);
        }
        return values;
    }

    /**
     * The URL doubles as the user key. An extension containing "m4a" anywhere maps to low quality;
     * a null or other extension maps to standard.
     */
    private static ContentValues buildUrlFileValues(String url, String extName, String musicName) {
        ContentValues values = new ContentValues();
        values.put("downloadurl", url);
        values.put("fileuserkey", url);
        values.put("musicname", musicName);
        values.put("extname", extName);
        if (extName != null && extName.contains("m4a")) {
            values.put("qualitytype", AudioQuality.QUALITY_LOW.getType());
        } else {
            values.put("qualitytype", AudioQuality.QUALITY_STANDARD.getType());
        }
        return values;
    }

    /**
     * Removes local-music entries whose file is gone. An entry with an empty path counts as
     * missing; null entries are skipped. The same file-id array goes to all three deletions.
     */
    public static void removeMissingLocalMusic() {
        ArrayList<LocalMusic> list = LocalMusicDao.getLocalMusicWithFile(-1);
        if (list == null || list.size() <= 0)
            return;
        ArrayList<LocalMusic> missing = new ArrayList<LocalMusic>();
        for (LocalMusic music : list) {
            if (music == null)
                continue;
            if (!TextUtils.isEmpty(music.getFilePath())) {
                PathFile file = new PathFile(music.getFilePath());
                if (file.exists())
                    continue;
            }
            missing.add(music);
        }

        // Nothing is deleted when every file still exists.
        if (missing.size() <= 0)
            return;

        long[] fileIds = new long[missing.size()];
        for (int i = 0; i < missing.size(); i++) {
            fileIds[i] = missing.get(i).getFileId();
        }

        FileManager2.deleteFiles(fileIds);
        LocalMusicDao.deleteByFileIds(fileIds);
        DownloadTaskDao.deleteByFileIdArray(fileIds);
    }

    /**
     * With clearNewDb true this targets the attached database, e.g. "newdb.kugou_songs", so it
     * only works on a connection where the attach has run. The table name is concatenated into the
     * SQL as given.
     */
    private static void clearTable(SQLiteDatabase sqLiteDatabase, String tableName, boolean clearNewDb) {

        String sql = "delete from " + (clearNewDb ? "newdb." : "") + tableName;
        sqLiteDatabase.execSQL(sql);

    }

    /**
     * Writes into the attached "newdb". A result of 0 or less is treated as failure, and hashes
     * are only recorded for rows that were inserted.
     */
    private static long insertSong(SQLiteDatabase sqLiteDatabase, KGSong song) {

        long id = sqLiteDatabase
                .insert("newdb." + "kugou_songs", null,
                        AccompanimentColumnReader.buildSongValues(song));
        if (id <= 0) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("BLUE", "doInsert failed, name " + song.getName());
            }
        } else {
            addSongHashes(song);
        }

        return id;
    }

    /**
     * Returns null when the query throws, so callers must check for null. dbHelper must be set
     * before this is called.
     */
    @Override
    public Cursor rawQuery3(String sql, String[] selectionArgs) {
        SQLiteDatabaseInterface db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return cursor;
    }

}
