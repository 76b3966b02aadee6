package com.zaltatro.framework.database;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;
import androidx.collection.ArrayMap;

import com.zaltatro.android.common.entity.LocalDbUpdateEntity;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.filemanager.FileContract;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.scan.FilterUtil;
import app.context2.AppState;
import app.mediapath.MediaPaths;
import localmusic.LocalMusicUtil;
import musicsource.MusicSourceType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class LocalMusicDao {

    private static String cachedSelectString = null;
    /**
     * This is one shared instance, so anything added to it would be seen by every holder.
     */
    private static final ArrayList<LocalMusic> emptyList = new ArrayList<>(0);
    private static int batchSize = 500;
    private static boolean cacheLoaded = false;
    private static String cachedColumns;
    private static HashSet<String> cachedPathSet;
    public static LocalDbUpdateEntity updateEntity = new LocalDbUpdateEntity();

    /**
     * After parseCursor, musics is never null; failed tells whether the list covers every row.
     */
    private static class QueryResult2 {
        public ArrayList<LocalMusic> musics;

        public boolean failed;

        public long endTime;
        public long parseTime;

        /**
         * Both timings stay 0 unless report logging is enabled.
         */
        private QueryResult2() {
            this.parseTime = 0;
            this.endTime = 0;
        }
    }

    public static class LocalMusicQuery {
        private static String columnsCache;

        /**
         * Index and positions are fixed at construction, while startId and endId stay 0 until
         * assigned afterwards.
         */
        public static class CursorPageInfo {
            public long endId;
            public final int pageEndPos;

            public final int pageIndex;

            public final int pageStartPos;
            public long startId;

            @Override
            public String toString() {
                return "CursorPageInfo{pageIndex=" + pageIndex + ", pageStartPos=" + pageStartPos + ", pageEndPos=" + pageEndPos + ", startId=" + startId + ", endId=" + endId + '}';
            }

            public CursorPageInfo(int pageIndex, int pageStartPos, int pageEndPos) {
                this.pageIndex = pageIndex;
                this.pageStartPos = pageStartPos;
                this.pageEndPos = pageEndPos;
            }
        }

        private static String getCachedQuery() {
            return baseQuery;
        }

        private static String buildColumnList() {
            // The list is built once and reused. Column names taken from SongTableMigrations and
            // KugouSongsDao are fixed at the first call, so later changes in what those methods
            // return are not picked up.
            if (columnsCache == null) {
                StringBuilder query = new StringBuilder();

                query.append("localmusic.").append("_id").append(",");
                query.append("localmusic.").append("songid").append(",");
                query.append("localmusic.").append("fileid").append(",");
                query.append("localmusic.").append("musictype").append(",");
                query.append("localmusic.").append("addedtime").append(",");
                query.append("localmusic.").append("weight").append(",");
                query.append("localmusic.").append("match_status").append(",");
                query.append("localmusic.").append("is_edit_album_info").append(",");
                query.append("localmusic.").append("is_finish_correct_song").append(",");
                query.append("localmusic.").append("is_need_correct_song").append(",");
                query.append("localmusic.").append("old_sid").append(",");
                query.append("localmusic.").append("column_correct_name_status").append(",");
                query.append("localmusic.").append("audio_bpm_match_time").append(",");
                query.append("localmusic.").append("audio_bpm").append(",");

                query.append("kugou_songs.").append("album_id").append(",");
                query.append("kugou_songs.").append("artistName").append(",");
                query.append("kugou_songs.").append("genre").append(",");
                query.append("kugou_songs.").append("size").append(",");
                query.append("kugou_songs.").append(SongTableMigrations.hashColumnName()).append(",");
                query.append("kugou_songs.").append("bitrate").append(",");
                query.append("kugou_songs.").append("duration").append(",");
                query.append("kugou_songs.").append("hash_320").append(",");
                query.append("kugou_songs.").append("size_320").append(",");
                query.append("kugou_songs.").append("sq_hash").append(",");
                query.append("kugou_songs.").append("sq_size").append(",");
                query.append("kugou_songs.").append("mvHashvalue").append(",");
                query.append("kugou_songs.").append("mv_match_time").append(",");
                query.append("kugou_songs.").append("accompaniment_hash").append(",");
                query.append("kugou_songs.").append("accompaniment_time").append(",");
                // These KugouSongsDao fragments are appended with no separator of their own. Each
                // must be empty or end with its own comma, because the next item starts directly
                // with "kugou_songs.".
                query.append(KugouSongsDao.getAccompanimentIdColumn());
                query.append(KugouSongsDao.getQualityMapColumn());
                query.append(KugouSongsDao.getSongNameSuffixColumns());
                query.append(KugouSongsDao.getImageUrlColumns());
                query.append(KugouSongsDao.getAikExtraColumn());
                query.append(KugouSongsDao.getIpMapColumns());
                query.append("kugou_songs.").append("origin_is_accompany").append(",");
                query.append("kugou_songs.").append("charge").append(",");
                query.append("kugou_songs.").append("publish_year").append(",");
                query.append("kugou_songs.").append("language").append(",");
                query.append("kugou_songs.").append("mix_id").append(" as kg_mix_id").append(",");
                // The last column has no trailing comma, so whatever follows this list has to
                // begin with the FROM part. parseCursor looks up kg_class_map_attr0 by this alias,
                // not by the raw column name.
                query.append("kugou_songs.").append("class_map_attr0").append(" as kg_class_map_attr0");

                columnsCache = query.toString();
            }

            return columnsCache;
        }

        /**
         * This is initialized once, when LocalMusicQuery is loaded, so whereClause() is evaluated
         * only at that point.
         */
        private static final String countSql = "SELECT COUNT (DISTINCT( file.filepath)) AS locCount FROM localmusic LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid LEFT JOIN file ON file.fileid=localmusic.fileid" + whereClause();

        // Reads the local music rows, keeping one entry per file path.
        private static QueryResult2 parseCursor(Cursor cursor) {
            boolean z;
            Map<String, LocalMusic> hashMap = new HashMap<>();
            ArrayList<LocalMusic> arrayList = new ArrayList<>();
            QueryResult2 queryResult2 = new QueryResult2();
            // A null cursor is reported as failed with an empty list rather than a null one, so
            // callers can always iterate musics.
            if (cursor == null) {
                queryResult2.failed = true;
                queryResult2.musics = arrayList;
                return queryResult2;
            }
            // Any exception, including a required column missing in getColumnIndexOrThrow, stops
            // parsing and marks the result failed. Rows parsed before the exception stay in
            // musics, and the cursor is closed in every non-null case.
            try {

                long elapsedRealtime = 0;

                if (DebugLog.getReportLogEnabled()) {
                    elapsedRealtime = SystemClock.elapsedRealtime();
                }

                long elapsedRealtime2 = 0;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    long elapsedRealtime3 = 0;

                    if (DebugLog.getReportLogEnabled()) {
                        elapsedRealtime3 = SystemClock.elapsedRealtime();
                        // endTime sums the gap from the end of the previous row to the start of
                        // this one, which is mostly moveToNext. parseTime sums the per-row parse
                        // work. Both stay 0 unless report logging is enabled.
                        queryResult2.endTime = (elapsedRealtime3 - elapsedRealtime) + queryResult2.endTime;
                        elapsedRealtime = elapsedRealtime3;
                    }

                    long albumId = 0;

                    // Optional columns are probed with getColumnIndex and keep their defaults when
                    // absent. Required columns use getColumnIndexOrThrow, and a missing one aborts
                    // the whole parse.
                    if (cursor.getColumnIndex("album_id") > -1) {
                        albumId = cursor.getLong(cursor.getColumnIndexOrThrow("album_id"));
                    }

                    String albumName = "";

                    if (cursor.getColumnIndex("fee_album_id") > -1) {
                        albumName = cursor.getString(cursor.getColumnIndexOrThrow("fee_album_id"));
                    }

                    LocalMusic localMusic = new LocalMusic(MediaPaths.localMusicPath + "/单曲");
                    localMusic.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    localMusic.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));

                    localMusic.setSid(cursor.getLong(cursor.getColumnIndexOrThrow("songid")));
                    localMusic.setFileFormat(cursor.getInt(cursor.getColumnIndexOrThrow("musictype")));

                    // Falls back to the numeric album id only when fee_album_id is empty or
                    // missing. For example, fee_album_id null and album_id 42 gives "42"; with
                    // album_id 0 the empty or null fee value is kept.
                    if (TextUtils.isEmpty(albumName) && albumId > 0) {
                        localMusic.setFeeAlbumId(String.valueOf(albumId));
                    } else {
                        localMusic.setFeeAlbumId(albumName);
                    }
                    localMusic.setChecked(cursor.getInt(cursor.getColumnIndexOrThrow("is_finish_correct_song")) == 1);
                    localMusic.setFlagged(cursor.getInt(cursor.getColumnIndexOrThrow("is_need_correct_song")) == 1);
                    localMusic.setAddedTime(cursor.getLong(cursor.getColumnIndexOrThrow("addedtime")));

                    int genreIndex = cursor.getColumnIndex("genre");

                    if (genreIndex > -1) {
                        localMusic.setGenre(cursor.getString(genreIndex));
                    }

                    fillLocalMusicFields(localMusic, cursor);

                    localMusic.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("musicname")));
                    localMusic.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("songname")));

                    localMusic.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumname")));

                    localMusic.setAlbumID(albumId);
                    localMusic.setArtistName(cursor.getString(cursor.getColumnIndexOrThrow("singer")));
                    localMusic.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
                    localMusic.setHashValue(cursor.getString(cursor.getColumnIndexOrThrow(SongTableMigrations.hashColumnName())));
                    localMusic.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));

                    localMusic.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                    localMusic.setHash320(cursor.getString(cursor.getColumnIndexOrThrow("hash_320")));
                    localMusic.setSize320(cursor.getLong(cursor.getColumnIndexOrThrow("size_320")));

                    localMusic.setSqHash(cursor.getString(cursor.getColumnIndexOrThrow("sq_hash")));
                    localMusic.setSqSize(cursor.getLong(cursor.getColumnIndexOrThrow("sq_size")));
                    localMusic.setMvHashValue(cursor.getString(cursor.getColumnIndexOrThrow("mvHashvalue")));
                    localMusic.setMvMatchTime(cursor.getLong(cursor.getColumnIndexOrThrow("mv_match_time")));
                    localMusic.setAccompanimentHash(cursor.getString(cursor.getColumnIndexOrThrow("accompaniment_hash")));
                    localMusic.setAccompanimentTime(cursor.getLong(cursor.getColumnIndexOrThrow("accompaniment_time")));

                    int kgClassMapAttr0Index = cursor.getColumnIndex("kg_class_map_attr0");
                    if (kgClassMapAttr0Index > -1) {
                        localMusic.setClassMapAttr0(cursor.getLong(kgClassMapAttr0Index));
                    }

                    localMusic.setAccompanimentId(KugouSongsDao.getAccompanimentId(cursor));
                    KugouSongsDao.readQualityMap(cursor, localMusic);
                    KugouSongsDao.readSongNameSuffix(cursor, localMusic);
                    KugouSongsDao.readIpMapAttr0(cursor, localMusic);
                    localMusic.setOriginIsAccompany(cursor.getInt(cursor.getColumnIndexOrThrow("origin_is_accompany")));
                    localMusic.setCharge(cursor.getInt(cursor.getColumnIndexOrThrow("charge")));
                    localMusic.setPublishYear(cursor.getString(cursor.getColumnIndexOrThrow("publish_year")));
                    localMusic.setLanguage(cursor.getString(cursor.getColumnIndexOrThrow("language")));
                    applyMixId(localMusic, cursor);
                    localMusic.setMusicSource(MusicSourceType.LOCAL);
                    KugouSongsDao.readImageUrl(cursor, localMusic);

                    KugouSongsDao.applyAikExtra(cursor, localMusic);

                    // 设置音源类型
                    localMusic.musicLinkSource = 1001;

                    KGFile kgFile = new KGFile();

                    // 加密相关参数
                    try {
                        // A failure reading these two columns is swallowed here, so the row is
                        // still built without them instead of failing the parse.
                        if (KGFileDao.hasMggHashColumn()) {
                            kgFile.setMggHash(cursor.getString(cursor.getColumnIndexOrThrow("mgg_hash")));
                        }

                        if (KGFileDao.hasCryptTypeColumn()) {
                            kgFile.setCryptType(cursor.getInt(cursor.getColumnIndexOrThrow("crypt_type")));

                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    kgFile.setFeeAlbumId(localMusic.getFeeAlbumId());
                    kgFile.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                    kgFile.setFileUserKey(cursor.getString(cursor.getColumnIndexOrThrow("fileuserkey")));
                    kgFile.setFileHash(cursor.getString(cursor.getColumnIndexOrThrow("filehash")));
                    kgFile.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("filesize")));
                    kgFile.setExtname(cursor.getString(cursor.getColumnIndexOrThrow("extname")));
                    kgFile.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filepath")));
                    kgFile.setParenPath(cursor.getString(cursor.getColumnIndexOrThrow("parentpath")));
                    String source = cursor.getString(cursor.getColumnIndexOrThrow("source"));
                    kgFile.setSource(source);
                    kgFile.setFileSource(source);
                    kgFile.setMusicName(localMusic.getDisplayName());
                    kgFile.setMusicHash(cursor.getString(cursor.getColumnIndexOrThrow("musichash")));
                    kgFile.setQualityType(cursor.getInt(cursor.getColumnIndexOrThrow("qualitytype")));
                    kgFile.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));
                    kgFile.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("file_duration")));
                    kgFile.setSinger(localMusic.getArtistName());
                    kgFile.setTrackName(localMusic.getTrackName());
                    // This second call overwrites the fee album id set above with the numeric
                    // album id. kgFile therefore ends with "0" when album_id is absent, while
                    // localMusic keeps the fee_album_id value.
                    kgFile.setFeeAlbumId(String.valueOf(localMusic.getAlbumID()));
                    kgFile.setAlbumName(localMusic.getAlbumName());
                    kgFile.setPinyinName(cursor.getString(cursor.getColumnIndexOrThrow("file_pinying_name")));
                    kgFile.setPinyinNameSimple(cursor.getString(cursor.getColumnIndexOrThrow("file_pinying_name_simple")));
                    kgFile.setPinyinSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer_pinying_name")));
                    kgFile.setPinyinSingerSimple(cursor.getString(cursor.getColumnIndexOrThrow("singer_pinying_name_simple")));
                    kgFile.setPinyinSong(cursor.getString(cursor.getColumnIndexOrThrow("song_pinying_name")));
                    kgFile.setPinyinSongSimple(cursor.getString(cursor.getColumnIndexOrThrow("song_pinying_name_simple")));
                    kgFile.setClassId(cursor.getInt(cursor.getColumnIndexOrThrow("classid")));
                    kgFile.setTempName(cursor.getString(cursor.getColumnIndexOrThrow("addedtime")));
                    kgFile.setFromYueku(cursor.getInt(cursor.getColumnIndexOrThrow("is_form_yueku")) == 1);
                    kgFile.setMixId(localMusic.getMixId());
                    kgFile.setMusicSource(MusicSourceType.LOCAL);
                    kgFile.setMusicLinkSource(1001);
                    int kgClassMapAttr0Index2 = cursor.getColumnIndex("kg_class_map_attr0");
                    if (kgClassMapAttr0Index2 > -1) {
                        kgFile.setClassMapAttr0(cursor.getLong(kgClassMapAttr0Index2));
                    }
                    localMusic.setKgFile(kgFile);
                    int index = cursor.getColumnIndex("playcount");

                    if (index > 0) {
                        localMusic.setPlayCount(cursor.getLong(cursor.getColumnIndexOrThrow("playcount")));
                    }

                    if (FilterUtil.isImageFile(kgFile.getFilePath())) {
                        localMusic.setFileEncryptType(1);
                        kgFile.setDataType(1);
                    }

                    // The map key is localMusic.getFilePath(), so at most one entry per path
                    // survives, which matches countSql counting DISTINCT file.filepath. A row
                    // whose kgFile path is empty never takes this branch and is only kept if it
                    // replaces an existing entry below.
                    if (!TextUtils.isEmpty(kgFile.getFilePath()) && !hashMap.containsKey(localMusic.getFilePath())) {
                        hashMap.put(localMusic.getFilePath(), localMusic);
                        arrayList.add(localMusic);
                    } else {
                        // for a repeated path, keep the entry with the larger id
                        LocalMusic localMusic2 = hashMap.get(localMusic.getFilePath());
                        if (localMusic2 != null && localMusic2.getId() < localMusic.getId()) {
                            hashMap.put(localMusic.getFilePath(), localMusic);
                            // The replacement is appended at the end, so a replaced path leaves
                            // its cursor position in the list. remove(Object) scans the whole
                            // list, so each replacement costs time linear in the list size.
                            arrayList.remove(localMusic2);
                            arrayList.add(localMusic);
                        }
                    }

                    if (DebugLog.getReportLogEnabled()) {
                        long elapsedRealtime4 = SystemClock.elapsedRealtime();
                        elapsedRealtime2 += elapsedRealtime4 - elapsedRealtime;
                        elapsedRealtime = elapsedRealtime4;
                    }

                    cursor.moveToNext();
                }
                queryResult2.parseTime = elapsedRealtime2;
                z = false;
            } catch (Exception e2) {
                LocalMusicUtil.logError("cursor3", e2.getMessage());
                DebugLog.reportException(e2);
                e2.printStackTrace();
                z = true;
            } finally {
                cursor.close();
            }
            queryResult2.failed = z;
            queryResult2.musics = arrayList;
            return queryResult2;
        }


        /**
         * Returns null when the query throws or yields no cursor, and an empty map when no local
         * song has play counts. Keys are the lower-cased music hash followed by the mix id; for
         * example, hash "AB12" with mix id 7 gives "ab127".
         */
        public static ArrayMap<String, Long> queryPlayCounts(String str) {
            if (DebugLog.getReportLogEnabled()) {
                PriribexUtilsCommon.startTiming(str + "_本地歌曲查询fast 查询播放量 耗时");
            }
            // Sums play counts per (mix_id, musichash) over every file that shares a mix id or
            // hash with any local song, not only over the local files themselves. Files without a
            // playcount row are dropped by the outer WHERE.
            String tmpSql = "SELECT d1.mix_id,d1.musichash, SUM(d1.playcount) AS totalcount\n" +
                    "FROM (\n" +
                    "\tSELECT file.fileid, file.musichash, file.mix_id, playcount.playcount\n" +
                    "\tFROM file\n" +
                    "\t\tLEFT JOIN playcount ON file.fileid = playcount.fileid\n" +
                    "\tWHERE\n" +
                    "\tfile.mix_id IN (\n" +
                    "\t\t\tSELECT DISTINCT kugou_songs.mix_id\n" +
                    "\t\t\tFROM localmusic\n" +
                    "\t\t\t\tLEFT JOIN kugou_songs ON localmusic.songid = kugou_songs._id\n" +
                    "\t\t\tWHERE kugou_songs.mix_id > 0\n" +
                    "\t\t)\n" +
                    "\t\tOR file.musichash IN (\n" +
                    "\t\t\tSELECT DISTINCT kugou_songs.hashvalue\n" +
                    "\t\t\tFROM localmusic\n" +
                    "\t\t\t\tLEFT JOIN kugou_songs ON localmusic.songid = kugou_songs._id\n" +
                    "\t\t\tWHERE kugou_songs.hashvalue IS NOT NULL\n" +
                    "\t\t)\n" +
                    "\t\t\n" +
                    ") d1\n" +
                    "\tLEFT JOIN localmusic ON d1.fileid = localmusic.fileid\n" +
                    "WHERE d1.playcount is not NULL\n" +
                    "GROUP BY d1.mix_id,d1.musichash\n" +
                    "ORDER BY d1.fileid DESC";
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(
                        FileContract.remoteEntityUri,
                        null,
                        tmpSql,
                        null,
                        null);

            } catch (Throwable th) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("LocalMusicDao", "getPlayCountFast exception: " + th.getMessage());
                }

            }

            if (cursor == null) {
                return null;
            }

            ArrayMap<String, Long> arrayMap = new ArrayMap<>();
            try {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long j2 = 0;
                long j3 = 0;
                while (cursor.moveToNext()) {
                    if (DebugLog.getReportLogEnabled()) {
                        long elapsedRealtime2 = SystemClock.elapsedRealtime();
                        j3 += elapsedRealtime2 - elapsedRealtime;
                        elapsedRealtime = elapsedRealtime2;
                    }

                    String str3 = "";
                    // When a column is missing, the mix id falls back to 0 and the hash to "".
                    long mixId = 0;
                    int index = cursor.getColumnIndex("mix_id");

                    if (index >= 0) {
                        mixId = cursor.getLong(index);
                    }

                    int index2 = cursor.getColumnIndex("musichash");
                    if (index2 >= 0) {
                        str3 = cursor.getString(index2);
                    }

                    int index3 = cursor.getColumnIndex("totalcount");
                    long j4 = 0;

                    if (index3 >= 0)
                        j4 = cursor.getLong(index3);

                    // A null hash concatenates as "null", so a row with no hash and mix id 5 is
                    // keyed "null5". Rows that produce the same text overwrite each other, and the
                    // later row wins.
                    String str4 = str3 + mixId;
                    arrayMap.put(str4.toLowerCase(), j4);

                    if (DebugLog.getReportLogEnabled()) {
                        long j5 = SystemClock.elapsedRealtime();
                        j2 += j5 - elapsedRealtime;
                        elapsedRealtime = j5;
                    }
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfo(str + "_本地歌曲查询fast 查询播放量,总记录数= " + cursor.getCount() + ",cursor.move 耗时 = " + j3 + ",cursor解析 耗时 = " + j2);
                }

            } catch (Throwable th4) {
                try {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("LocalMusicDao", "getPlayCountFast cursor exception: " + th4.getMessage());
                    }
                } catch (Throwable th5) {
                    cursor.close();
                    throw th5;
                }
            }
            cursor.close();

            if (DebugLog.getReportLogEnabled()) {
                PriribexUtilsCommon.stopTiming(str + "_本地歌曲查询fast 查询播放量 耗时");
            }

            return arrayMap;

        }


    }
}
