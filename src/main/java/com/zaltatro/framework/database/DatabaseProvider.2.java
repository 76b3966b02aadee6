package com.zaltatro.framework.database;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.download.OfflineManager;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.download.DownloadFile;
import fileholder.FileHolderType;
import provider.BaseContentProvider;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

// Restores download, play and playlist records into the new database during an upgrade.
public class DatabaseProvider extends BaseContentProvider implements DatabaseInterface{

    /**
     * Holds hashes lowercased by the add methods below, which isKnownHash relies on.
     */
    private static Set<String> tableNames;
    private static Map<String, CacheEntry> cacheMap;

    /**
     * text holds a lowercased path, and valid holds the isCrc32 flag given to putPathInfo.
     */
    private static class CacheEntry {
        String text;
        boolean valid;
    }
    
    /**
     * Returns the song id of the first newdb.localmusic row with this file id. Returns -1 when
     * there is no row or the query throws.
     */
    private static long getSongIdByFileId(long fileid, SQLiteDatabase dbV6) {
        long songid = -1;
        Cursor c = null;
        StringBuffer sql = new StringBuffer()
                .append("SELECT ")
                .append("songid")
                .append(" FROM ")
                .append("newdb.")
                .append("localmusic").append(" WHERE ")
                .append("fileid").append("=?");
        try {
            c = dbV6.rawQuery(sql.toString(), new String[] { "" + fileid });
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                songid = c.getLong(0);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return songid;
    }

    /**
     * Copies the listed columns from the old table into the same-named table in newdb. Each name
     * must exist with the same spelling in both tables.
     */
    private static void copyTableToNewDb(SQLiteDatabase db, String tableName, String[] column) {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < column.length; i++) {
            if (i == column.length - 1) {
                buff.append(column[i]);
            } else {
                buff.append(column[i]);
                buff.append(",");
            }
        }
        db.execSQL("insert into newdb." + tableName + "(" + buff.toString() + ")  select "
                + buff.toString() + " from " + tableName);
    }

    /**
     * Copies rows from the old table into the same-named table of newdb, pairing columns by
     * position, so oldColums[i] fills newColumns[i]. Both arrays must be non-null and of equal
     * length, otherwise IllegalArgumentException is thrown before any SQL runs.
     */
    private static void copyTableWithColumnMap(SQLiteDatabase db, String tableName, String[] oldColums,
            String[] newColumns) {
        if (oldColums == null || newColumns == null || oldColums.length != newColumns.length) {
            throw new IllegalArgumentException("initNewDBDate arr incorrect");
        }

        StringBuffer oldColumnsBuff = new StringBuffer();
        StringBuffer newColumnsBuff = new StringBuffer();
        for (int i = 0; i < oldColums.length; i++) {
            if (i == oldColums.length - 1) {
                oldColumnsBuff.append(oldColums[i]);
                newColumnsBuff.append(newColumns[i]);
            } else {
                oldColumnsBuff.append(oldColums[i]);
                oldColumnsBuff.append(",");
                newColumnsBuff.append(newColumns[i]);
                newColumnsBuff.append(",");
            }
        }
        db.execSQL("insert into newdb." + tableName + "(" + newColumnsBuff.toString() + ")  select "
                + oldColumnsBuff.toString() + " from " + tableName);
    }

    /**
     * Case-insensitive because the set holds lowercased hashes. A null or empty hash never
     * matches.
     */
    private static boolean isKnownHash(String hash) {
        return (!TextUtils.isEmpty(hash)) && tableNames.contains(hash.toLowerCase());
    }

    /**
     * Collects each distinct non-empty file path of playlist songs whose hash column is null or
     * empty. It hands that list to HashPrecalcTask and runs several such tasks at once. Returns
     * true only if every task ended within 10 minutes; a timeout or an interrupt gives false.
     */
    private static boolean preCalculateHashValues(SQLiteDatabase newdb) {
        List<String> filePathsList = new ArrayList<String>();
        StringBuffer filePathSql = new StringBuffer();
        filePathSql.append("select DISTINCT ").append("filePath")
                .append(" from ").append("kugou_playlist_songs")
                .append(" where (").append(KugouMedia.PlaylistSongs.getBaseUri()).append(" is null or ")
                .append(KugouMedia.PlaylistSongs.getBaseUri()).append(" = '') and (").append("filePath").append(" is not null and ")
                .append("filePath").append(" <> '")
                .append("')");
        Cursor c = newdb.rawQuery(filePathSql.toString(), null);
        boolean completed = false;
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    String str = c.getString(0);
                    if (!TextUtils.isEmpty(str)) {
                        filePathsList.add(str);
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        // The path list is set before any task is created or started.
        HashPrecalcTask.setFilePathList(filePathsList);
        ExecutorService eService = Executors.newCachedThreadPool();
        // One task per processor plus two, never fewer than 3. For example, 4 processors give 6
        // tasks and 1 processor gives 3.
        int threadNumber = Runtime.getRuntime().availableProcessors() + 2;
        if (threadNumber < 3) {
            threadNumber = 3;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("BLUE-dbup", "doing preCalHashValue in " + threadNumber + " runnable");
        }
        for (int i = 0; i < threadNumber; i++) {
            eService.execute(HashPrecalcTask.create());
        }
        eService.shutdown();
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("BLUE-dbup", "preCalculateHashValue shutdown is called");
        }
        try {
            // The shutdown() above must come first. awaitTermination returns early only after the
            // pool is shut down and its tasks have ended. Without shutdown(), this call would
            // always wait the full 10 minutes and return false.
            completed = eService.awaitTermination(10L, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("BLUE-dbup", "HashValue pre calculation got timeout which is 10 minutes");
            }
            DebugLog.reportException(e);
        }
        return completed;
    }

    /**
     * Hash and path are stored lowercased, so lookups must lowercase the hash too. An empty hash
     * or path is ignored, and a repeated hash replaces the earlier entry. valid carries the
     * isCrc32 flag.
     */
    private static void putPathInfo(String hash, String path, boolean isCrc32) {
        if (TextUtils.isEmpty(hash)) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        CacheEntry entry = new CacheEntry();
        entry.text = path.toLowerCase();
        entry.valid = isCrc32;
        cacheMap.put(hash.toLowerCase(), entry);
    }

    /**
     * Adds up to three non-empty hashes of the music, lowercased. A null music adds nothing.
     */
    private static void addMusicHashes(KGMusic music) {
        if (music == null) {
            return;
        }
        if (!TextUtils.isEmpty(music.getHashValue())) {
            tableNames.add(music.getHashValue().toLowerCase());
        }
        if (!TextUtils.isEmpty(music.getHash320())) {
            tableNames.add(music.getHash320().toLowerCase());
        }
        if (!TextUtils.isEmpty(music.getSqHash())) {
            tableNames.add(music.getSqHash().toLowerCase());
        }
    }

    /**
     * Adds up to three non-empty hashes of the song, lowercased. A null song adds nothing.
     */
    private static void addSongHashes(KGSong song) {
        if (song == null) {
            return;
        }
        if (!TextUtils.isEmpty(song.getHashValue())) {
            tableNames.add(song.getHashValue().toLowerCase());
        }
        if (!TextUtils.isEmpty(song.getHash320())) {
            tableNames.add(song.getHash320().toLowerCase());
        }
        if (!TextUtils.isEmpty(song.getSqHash())) {
            tableNames.add(song.getSqHash().toLowerCase());
        }
    }
    
    private static void addHash(String hash){
        if (!TextUtils.isEmpty(hash)) {
            tableNames.add(hash.toLowerCase());
        }
    }

    private static void restoreDownloadFiles(SQLiteDatabase dbV6){
        if(DebugLog.debugEnabled){
            DebugLog.logDebugPair("databaseV7", "restoreDownloadTable");
        }
        // Picks unfinished downloads, meaning state other than 5. That covers classid 1 records
        // with ext2 of 2, 7 or 3 whose path ends in the download suffix, plus every classid 6
        // record.
        String sql = new StringBuffer()
                .append("SELECT * FROM ").append("kugou_download")
                .append(" WHERE ")
                .append("((ext2").append(" in (2,7,3)").append(" and ")
                .append("classid = 1").append(" and ")
                .append("filePath like '%" + GlobalEnv.DOWNLOAD_FILE_SUFFIX + "' ").append(") or ")
                .append("classid = 6").append(") and ")
                .append("state != 5")
                .toString();
        Cursor cor = dbV6.rawQuery(sql, null);
        List<DownloadFile> dFiles = cursorToDownloadFiles(cor);
        for (DownloadFile dFile : dFiles) {
            if(dFile.getClassId() != 6){
                String hash = dFile.getHashValue();
                if (hash == null) {
                    hash = "";
                }
                // A non-file download key has the form name-album or name-album-quality. For
                // example, "abc-xyz-2" gives name "abc", album "xyz" and quality 2.
                final String[] infos = dFile.getKey().split("-");
                if (infos == null) {
                    continue;
                }
                String name = infos[0];
                String album = infos[1];
                int quality = 0;
                if (infos.length == 3) {
                    try {
                        quality = Integer.valueOf(infos[2]);
                        // With no stored hash, the name part stands in as the hash, but only for
                        // quality 0 or 1. Records of other qualities with no hash are skipped
                        // entirely.
                        if (TextUtils.isEmpty(hash) && (quality == 0 || quality == 1)) {
                            hash = name;
                        }
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("databaseV7", "get downloading file quality exception:" + infos[2]);
                        }
                    }
                } else {
                    try {
                        // A two-part key carries no quality, so the record's own quality field is
                        // used. A value that fails to parse leaves quality at 0 and the hash
                        // unchanged.
                        quality = Integer.valueOf(dFile.getQuality());
                        if (TextUtils.isEmpty(hash) && (quality == 0 || quality == 1)) {
                            hash = name;
                        }
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("databaseV7", "get downloading file quality exception:" + infos[2]);
                        }
                    }
                }
                final String singerName = StringUtils2.getDisplayName(dFile.getFileName());
                if (!TextUtils.isEmpty(hash)) {
                    long duration = 0;
                    long fileSize = 0;
                    // Duration and size come from the old song row with the same hash and quality.
                    // The size field is chosen by quality; a quality outside the four known types,
                    // or no matching row, keeps 0.
                    String[] args = {
                            hash, "" + quality
                    };
                    
                    final KGSong[] songs = SongDataManager
                            .toSongArray(
                                    dbV6.rawQuery("SELECT * FROM kugou_songs WHERE "
                                            + KugouMedia.Songs.getBaseUri() + "=? AND quality=?", args),
                                    "");
                    if (songs != null && songs.length > 0 && songs[0] != null) {
                        duration = songs[0].getDuration();
                        if (quality == AudioQuality.QUALITY_LOW.getType()) {
                            fileSize = songs[0].getM4aSize();
                        } else if (quality == AudioQuality.QUALITY_STANDARD.getType()) {
                            fileSize = songs[0].getFileSize();
                        } else if (quality == AudioQuality.QUALITY_HIGHEST.getType()) {
                            fileSize = songs[0].getFileSize320();
                        } else if(quality == AudioQuality.QUALITY_SUPER.getType()){
                            fileSize = songs[0].getSqFileSize();
                        }
                    }
                    long fileId = dbV6.insert("file", null,
                            buildFileUserValues(hash, name, quality, album, singerName, duration, fileSize, ""));
                    long songId = -1;
                    // An existing new song with this hash is reused, so several download records
                    // of one hash share one song row. Otherwise the old kugou_songs row is copied,
                    // or, if there is none, a minimal song built from the key's name and album.
                    String selection = CardLayoutResult.hashColumnName() + "=?";
                    Cursor cur = dbV6.rawQuery("SELECT _id FROM newdb.kugou_songs WHERE "
                            + selection, new String[] {
                            hash
                    });
                    
                    if (cur != null && cur.getCount() > 0) {
                        cur.moveToFirst();
                        songId = cur.getLong(0);
                        try {
                            cur.close();
                        } catch (Exception e) {
                        }
                    } else {
                        final KGSong[] songs2 = SongDataManager.toSongArray(dbV6
                                .rawQuery("SELECT * FROM kugou_songs WHERE " + KugouMedia.Songs.getBaseUri() + "=?",
                                        new String[] {
                                            hash
                                        }), "");
                        if (songs2 != null && songs2.length > 0) {
                            songId = insertSongAndHashFile(dbV6, songs2[0]);
                        } else {
                            KGSong song = new KGSong("");
                            song.setDisplayName(singerName);
                            song.setHashValue(hash);
                            song.setAlbumName(album);
                            songId = insertSongAndHashFile(dbV6, song);
                        }
                    }
                    
                    // The holder, downloading and task rows are written only when both the file
                    // and the song row exist. A -1 from either insert drops all three.
                    if (fileId != -1 && songId != -1) {
                        dbV6.insert("file_holder", null,
                                buildHolderValuesFromItem(fileId,
                                        FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD));         
                        dbV6.insert("file_downloading", null,
                                buildFileValues(hash, name, quality, fileId, false, 0L));
                        dbV6.insert("newdb.downloadtask", null,
                                buildDownloadValues(hash, name, quality, fileId, songId, false));
                    }
                }
            }else{
                // A classid 6 record keeps a file path in its key. It becomes classid 1, or 0 when
                // the extension contains "m4a". Each such record inserts its own song row holding
                // only the display name, with no lookup for an existing one.
                int classid = 1;
                String filePath = dFile.getKey();
                String fileName = dFile.getFileName();
                String extName = StringUtils2.getExtName(fileName);

                String displayName = StringUtils2.getDisplayName(fileName);
                if (extName != null && extName.contains("m4a")) {
                    classid = 0;
                }
                long songid = dbV6.insert("newdb.kugou_songs", null,
                        buildDisplayNameValues(displayName));
                long sfileid = dbV6.insert("file", null, buildFileKeyValues(filePath, extName, displayName));
                if (songid != -1 && sfileid != -1) {
                    dbV6.insert("file_holder", null, 
                            buildHolderValuesFromItem(sfileid,
                                    FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD));
                    dbV6.insert("file_downloading", null,
                            buildDownloadKeyValues(filePath, classid, sfileid, false));
                    dbV6.insert("newdb.downloadtask", null,
                            buildDownloadUrlValues(filePath, classid, sfileid, songid, false));
                }
            }
        }
        
        // A second pass over old songs of type 0 with netType 3 or 5 that are not deleted, in
        // add_date order so new rows follow the old add order. A song with a hash is matched by
        // hash and quality; a song without one is matched by its file path, then by that file's
        // song id.
        Cursor c = dbV6.rawQuery(new StringBuilder()
                .append("SELECT * FROM ")
                .append("kugou_songs")
                .append(" WHERE ")
                .append("type").append(" = ")
                .append(0)
                .append(" and (").append("netType")
                .append(" = ").append(3)
                .append(" or ").append("netType")
                .append(" = ").append(5)
                .append(" ) ").append(" and ")
                .append("is_delete").append(" = 0")
                .append(" ORDER BY ").append("add_date").toString(),
                null);
        final KGSong[] songs = SongDataManager.toSongArray(c, "");
        if (songs != null && songs.length != 0) {
            for (KGSong song : songs) { 
                long songId = -1;
                long fileId = -1;
                if (!TextUtils.isEmpty(song.getHashValue())) {
                    songId = getSongIdByKey(song.getHashValue(), dbV6);
                    fileId = getFileIdByHashAndQuality(song.getHashValue(), song.getQuality(), dbV6);
                } else {
                    fileId = getFileIdByPath(song.getFilePath(), dbV6);
                    songId = getSongIdByFileId(fileId, dbV6);
                }
                if (songId != -1
                        && fileId != -1) {
                    ContentValues holders = buildHolderValuesFromItem(
                            fileId,
                            FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD);
                    dbV6.insert("file_holder", null, holders);

                    String hash = song.getHashValue();
                    long fileSize = song.getFileSize();
                    int quality = song.getQuality();

                    // Quality 2 takes the 320 hash and size, and quality 3 the sq hash and size.
                    // Any other quality keeps the base hash and standard size. The base hash is
                    // still passed first, alongside the chosen one.
                    if (quality == 2) {
                        hash = song.getHash320();
                        fileSize = song.getFileSize320();
                    } else if (quality == 3) {
                        hash = song.getSqHash();
                        fileSize = song.getSqFileSize();
                    }
                    ContentValues fileValues = buildFileValues(song.getHashValue(), hash,
                            song.getQuality(), fileId, true, fileSize);
                    dbV6.insert("file_downloading", null, fileValues);
                    ContentValues downloadTask = buildDownloadValues(song.getHashValue(), hash,
                            song.getQuality(), fileId, songId, true);
                    dbV6.insert("newdb.downloadtask", null, downloadTask);
                }
            }
        }
    }
    
    /**
     * Migrates finished listen records (ext2 1, state 5, classid 1) using the same key parsing as
     * downloads. Each becomes a file row with its lyric path, a LISTEN holder and a temporary
     * downloading row with the downloaded size.
     */
    private static void restorePlaySongs(SQLiteDatabase dbV6){
        if(DebugLog.debugEnabled){
            DebugLog.logDebugPair("databaseV7", "restorePlaySongs");
        }
        String sql = new StringBuffer()
        .append("SELECT * FROM ")
        .append("kugou_download")
        .append(" WHERE ")
        .append("ext2")
        .append("=").append(1)
        .append(" AND ").append("state")
        .append("= 5 ")
        .append(" AND ").append("classid")
        .append("=").append(1)
        .toString();
        Cursor cor = dbV6.rawQuery(sql, null);
        List<DownloadFile> dFiles = cursorToDownloadFiles(cor);
        for(DownloadFile dFile : dFiles){
            String hash = dFile.getHashValue();
            if (hash == null) {
                hash = "";
            }
            final String[] infos = dFile.getKey().split("-");
            if (infos == null) {
                continue;
            }
            String name = infos[0];
            String album = infos[1];
            int quality = 0;
            if (infos.length == 3) {
                try {
                    quality = Integer.valueOf(infos[2]);
                    if (TextUtils.isEmpty(hash)
                            && (quality == 0 || quality == 1)) {
                        hash = name;
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("databaseV7",
                                "get downloading file quality exception:"
                                        + infos[2]);
                    }
                }
            } else {
                try {
                    quality = Integer.valueOf(dFile.getQuality());
                    if (TextUtils.isEmpty(hash)
                            && (quality == 0 || quality == 1)) {
                        hash = name;
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("databaseV7", "get downloading file quality exception:" + infos[2]);
                    }
                }
            }
            final String singerName = StringUtils2.getDisplayName(dFile.getFileName());
            if (!TextUtils.isEmpty(hash)) {
                long duration = 0;
                long fileSize = 0;
                String[] args = { 
                        hash, "" + quality
                };

                final KGSong[] songs = SongDataManager.toSongArray(
                        dbV6.rawQuery(
                                "SELECT * FROM kugou_songs"
                                        + " WHERE "
                                        + KugouMedia.Songs.getBaseUri()
                                        + "=? AND quality=?",
                                args), "");
                if (songs != null && songs.length > 0
                        && songs[0] != null) {
                    duration = songs[0].getDuration();
                    if (quality == AudioQuality.QUALITY_LOW
                            .getType()) {
                        fileSize = songs[0].getM4aSize();
                    } else if (quality == AudioQuality.QUALITY_STANDARD
                            .getType()) {
                        fileSize = songs[0].getFileSize();
                    } else if (quality == AudioQuality.QUALITY_HIGHEST
                            .getType()) {
                        fileSize = songs[0].getFileSize320();
                    } else if (quality == AudioQuality.QUALITY_SUPER
                            .getType()) {
                        fileSize = songs[0].getSqFileSize();
                    }
                }

                long fileId = dbV6
                        .insert("file",
                                null,
                                buildFileUserValues(hash, name,
                                        quality, album,
                                        singerName, duration,
                                        fileSize, dFile.getLrcPath()));

                long songId = -1;
                String selection = CardLayoutResult.hashColumnName() + "=?";
                Cursor cur = dbV6.rawQuery(
                        "SELECT _id FROM newdb.kugou_songs"
                                + " WHERE " + selection,
                        new String[] { hash });

                if (cur != null && cur.getCount() > 0) {
                    cur.moveToFirst();
                    songId = cur.getLong(0);
                    try {
                        cur.close();
                    } catch (Exception e) {
                    }
                } else {
                    final KGSong[] songs2 = SongDataManager
                            .toSongArray(
                                    dbV6
                                            .rawQuery(
                                                    "SELECT * FROM kugou_songs"
                                                            + " WHERE "
                                                            + KugouMedia.Songs.getBaseUri()
                                                            + "=?",
                                                    new String[] { hash }),
                                    "");
                    if (songs2 != null && songs2.length > 0) {
                        songId = insertSongAndHashFile(dbV6, songs2[0]);
                    } else {
                        KGSong song = new KGSong("");
                        song.setDisplayName(singerName);
                        song.setHashValue(hash);
                        song.setAlbumName(album);
                        songId = insertSongAndHashFile(dbV6, song);
                    }
                }
                if (fileId != -1 && songId != -1) {
                    dbV6.insert("file_holder", null,
                            buildHolderValuesFromItem(fileId,
                                    FileHolderType.FILE_HOLDER_TYPE_LISTEN));
                    dbV6.insert(
                            "file_downloading",
                            null,
                            buildTempDownloadValues(hash, name,
                                    quality, fileId, dFile.getDownloadSize(),
                                    dFile.getLrcPath()));
                }
            }
        }
    }
    private static void restorePlaylistOperateTable(SQLiteDatabase dbV6) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("BLUE-dbup", "restorePlaylistOperateTable");
        }
        // Paired by index with oldColumns below, so both arrays must keep the same order. For
        // example, songId goes to musicId, add_date to addtime and modified_date to updatetime.
        String columns[] = { "_id", "type", "musicId", "localListId", "serverListId",
                "playlistName", "hashValue", "duration", "size", "weight", "bitrate",
                "displayName", "extname", "fileID", "listVersion", "addtime", "updatetime",
                "useraccount", "status" }; //new
        String oldColumns[] = { "_id", "type", "songId", "localListId", "serverListId",
                "playlistName", "hashValue", "duration", "size", "weight", "bitrate",
                "displayName", "extname", "fileID", "listVersion", "add_date", "modified_date",
                "useraccount", "status", }; //old
        copyTableWithColumnMap(dbV6, "kugou_playlist_operate", oldColumns,
                columns);

        // point musicId at the matching song id in the new kugou_songs table
        Cursor all = dbV6.rawQuery("select songId from kugou_playlist_operate where songId is not null and songId <> 0", null);
        if (all != null) {
            all.moveToFirst();
            while (!all.isAfterLast()) {
                int oldSongId = all.getInt(0);
                List<KGSong> tmpSong = SongDataManager.toSongList(dbV6.rawQuery("select * from kugou_songs where _id = " + oldSongId, null), "");
                // Only an old id that resolves to exactly one old song row is remapped; other rows
                // keep the id as copied. Rows with a null or zero songId are never looked at.
                if (tmpSong != null && tmpSong.size() == 1) {
                    String hashValue = tmpSong.get(0).getHashValue();
                    String hashArg = String.valueOf(hashValue);
                    StringBuilder whereClause = new StringBuilder();
                    whereClause.append(CardLayoutResult.hashColumnName()).append(" = ? OR ");
                    whereClause.append("m4a_hash = ? OR ");
                    whereClause.append("hash_320 = ? OR ");
                    whereClause.append("sq_hash = ?");
                    Cursor tp = dbV6.rawQuery("select * from newdb.kugou_songs where " + whereClause.toString(),
                            new String[] {hashArg, hashArg, hashArg, hashArg});
                    List<KGMusic> musicList = AccompanimentColumnReader.toMusicList(tp);
                    if (musicList != null && musicList.size() > 0) {
                        long newSongId = musicList.get(0).getSid();        //new songid
                        ContentValues cv = new ContentValues(1);
                        cv.put("musicId", Long.valueOf(newSongId));
                        // The copy above left the old song ids in musicId. This rewrites every row
                        // holding oldSongId to the id of the first new kugou_songs row with the
                        // same hash in any of its four hash columns. The copy must run before this
                        // loop.
                        dbV6.update("newdb.kugou_playlist_operate", cv, "musicId" + " =? ", new String[] {String.valueOf(oldSongId) });
                    }
                    tp.close();
                }
                all.moveToNext();
            }
            all.close();
        }
    }

    /**
     * Rebuilds newdb.playlistsong from the old playlists. Songs of playlist id 2 are read, but no
     * rows are written for that list.
     */
    private static void restorePlaylistSongTable(SQLiteDatabase db) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("BLUE-dbup", "restorePlaylistSongTable");
        }
        Cursor listCursor = db.rawQuery("select * from kugou_playlists", null);
        List<Playlist> playlists = KGPlayListDao.parsePlaylists(listCursor, false);
        listCursor.close();
        if (playlists == null) {
            Log.e("BLUE-dbup", "got empty playlists in v6 db");
            return;
        }
        String TABLE_NAME = "playlistsong";
        for (Playlist list : playlists) {
            int pid = list.getListId();
            Cursor songCursor = db.rawQuery("select * from kugou_playlist_songs where " + "playlistid = "
                    + pid, null);
            long playlistId = pid;
            List<KGSong> songs = BatchValidator.readSongs(songCursor, playlistId, "");
            songCursor.close();

            if (pid == 2) {
                continue;
            }
            Set<Long> preInsertedSongId = new HashSet<Long>();
            for (KGSong song : songs) {
                if (list.getLevel() == 1
                        && !TextUtils.isEmpty(song.getFilePath())
                        && song.getSourceType() == 2) {
                    db.insert("file", null, buildSongValues(song));
                }
                song.setSource(100);
                long songid = insertSongAndHashFile(db, song);
                // A song that could not be inserted gets neither a playlist row nor a file holder.
                if (songid <= 0) {
                    DebugLog.logErrorPair("BLUE-dbup", "insert music line failed, might because no hash value and no filepath, " + song.getDisplayName());
                    continue;
                }
                // Two entries resolving to the same song id give one playlist row. An id is
                // remembered only after a successful insert, so a failed insert is tried again by
                // a later duplicate. The file holder steps below still run for every entry.
                if (!preInsertedSongId.contains(songid)) {
                    long result = db.insert("newdb." + TABLE_NAME, null, PlaylistSongDao.buildPlaylistSongValues(playlistId, songid, song.getAddedDate(), song.getWeight()));
                    if (result <= 0) {
                        DebugLog.logErrorPair("BLUE-dbup", "insertPlaylistSong failed: " + song.getDisplayName() + " " + song.getHashValue());
                    } else {
                        preInsertedSongId.add(songid);
                    }
                }
                if (list.getLevel() == 1
                        && !TextUtils.isEmpty(song.getFilePath())) {
                    if (song.getSourceType() == 2 || song.getType() == 0) {
                        long fileId = getFileIdByPath(song.getFilePath(), db);
                        if (songid > 0 && fileId > 0) {
                            // The offline holder is keyed by the playlist, so a file kept in two
                            // level 1 lists gets one holder per list.
                            db.insert("file_holder", null, buildHolderValues(fileId, FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType(), OfflineManager.getPlaylistHolderKey(playlistId)));
                            if (song.getSourceType() == 2) {
                                String hash = song.getHashValue();
                                long fileSize = song.getFileSize();
                                int quality = song.getQuality();

                                if (quality == 2) {
                                    hash = song.getHash320();
                                    fileSize = song.getFileSize320();
                                } else if (quality == 3) {
                                    hash = song.getSqHash();
                                    fileSize = song.getSqFileSize();
                                }
                                ContentValues fileValues = buildFileValues(song.getHashValue(), hash, song.getQuality(), fileId, true, fileSize);
                                db.insert("file_downloading", null, fileValues);
                            }
                        }
                    }
                }
            }
        }
    }

}
