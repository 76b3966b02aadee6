package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.mediapath.MediaPaths;
import com.zaltatro.android.common.entity.LetterIndexedList;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import app.localmusic.match.LocalMusicRemover;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import localmusic.LocalMusicUtil;
import musicsource.MusicSourceType;

public class LocalMusicDao {
    private static String TABLE_NAME;
    private static String cacheSelect = null;
    private static final ArrayList<LocalMusic> emptyList = new ArrayList<>(0);
    private static ArrayList<LocalMusic> localcache = new ArrayList<>(0);
    private static boolean bIsLoadedFromDB = false;

    /**
     * Reads every row into a LocalMusic and always closes the cursor, which this method takes
     * ownership of. A null cursor gives an empty list. If a row throws, the error is logged and
     * the rows read before it are still returned. withDetails=false reads only the base columns.
     */
    private static ArrayList<LocalMusic> cursorToMusicList(final Cursor cursor, boolean withDetails) {
        ArrayList ret_array = new ArrayList();

        if (cursor == null) {
            return ret_array;
        }

        try {
            LocalMusic data;

            cursor.moveToFirst();
            long albumid;
            String feeAlbumId;
            while (!cursor.isAfterLast()) {
                albumid = 0L;
                // album_id and fee_album_id may be absent from the projection. Each is read only
                // when present, else it falls back to 0 or "".
                if (cursor.getColumnIndex("album_id") > -1) {
                    albumid = cursor.getLong(cursor.getColumnIndexOrThrow("album_id"));
                }

                feeAlbumId = "";
                if (cursor.getColumnIndex("fee_album_id") > -1) {
                    feeAlbumId = cursor.getString(cursor.getColumnIndexOrThrow("fee_album_id"));
                }

                // Each row gets its own LocalMusic built on the same fixed folder path under
                // MediaPaths.localMusicPath.
                data = new LocalMusic(MediaPaths.localMusicPath + "/\u5355\u66f2");
                data.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                data.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                data.setSid(cursor.getLong(cursor.getColumnIndexOrThrow("songid")));
                data.setFileFormat(cursor.getInt(cursor.getColumnIndexOrThrow("musictype")));

                // An empty fee_album_id falls back to the numeric album id, e.g. album_id 123
                // gives "123". An album id of 0 or below keeps the empty value.
                if (TextUtils.isEmpty(feeAlbumId) && albumid > 0L) {
                    data.setFeeAlbumId(String.valueOf(albumid));
                } else {
                    data.setFeeAlbumId(feeAlbumId);
                }

                // Only a stored value of exactly 1 counts as true for these flags. Any other
                // number reads as false.
                data.setChecked(cursor.getInt(cursor.getColumnIndexOrThrow("is_finish_correct_song")) == 1);
                data.setFlagged(cursor.getInt(cursor.getColumnIndexOrThrow("is_need_correct_song")) == 1);
                data.setReady(1 == cursor.getInt(cursor.getColumnIndexOrThrow("is_user_add")));
                data.setFileLength(cursor.getLong(cursor.getColumnIndexOrThrow("addedtime")));
                LocalMusicDao.fillLocalMusicFields(data, cursor);
                readMixId(data, cursor);
                data.setMusicSource(MusicSourceType.LOCAL);
                data.setTrackNumber(cursor.getInt(cursor.getColumnIndexOrThrow("is_delete")));

                if (withDetails) {
                    data.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("display_name")));
                    data.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("trackName")));
                    data.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumName")));
                    data.setAlbumID(albumid);
                    data.setTrackID(cursor.getLong(cursor.getColumnIndexOrThrow("track_id")));
                    data.setArtistName(cursor.getString(cursor.getColumnIndexOrThrow("artistName")));
                    data.setArtistID(cursor.getLong(cursor.getColumnIndexOrThrow("artist_id")));
                    data.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
                    data.setHashValue(cursor.getString(cursor.getColumnIndexOrThrow(HashColumns.getHashColumn())));
                    data.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));
                    data.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                    data.setM4aHash(cursor.getString(cursor.getColumnIndexOrThrow("m4a_hash")));
                    data.setM4aSize(cursor.getLong(cursor.getColumnIndexOrThrow("m4a_size")));
                    data.setM4aUrl(cursor.getString(cursor.getColumnIndexOrThrow("m4aUrl")));
                    data.setHash320(cursor.getString(cursor.getColumnIndexOrThrow("hash_320")));
                    data.setSize320(cursor.getLong(cursor.getColumnIndexOrThrow("size_320")));
                    data.setSqHash(cursor.getString(cursor.getColumnIndexOrThrow("sq_hash")));
                    data.setSqSize(cursor.getLong(cursor.getColumnIndexOrThrow("sq_size")));
                    data.setMvHashValue(cursor.getString(cursor.getColumnIndexOrThrow("mvHashvalue")));
                    data.setMvMatchTime(cursor.getLong(cursor.getColumnIndexOrThrow("mv_match_time")));
                    data.setHashType(cursor.getInt(cursor.getColumnIndexOrThrow("is_server_hash")));
                    data.setAccompanimentHash(cursor.getString(cursor.getColumnIndexOrThrow("accompaniment_hash")));
                    data.setAccompanimentTime(cursor.getLong(cursor.getColumnIndexOrThrow("accompaniment_time")));
                    data.setAccompanimentId(AccompanimentColumnReader.getAccompanimentId(cursor));
                    AccompanimentColumnReader.readHighAndSuperQuality(cursor,data);
                    AccompanimentColumnReader.readQualityMap(cursor,data);
                    AccompanimentColumnReader.readSongNameSuffix(cursor,data);
                    AccompanimentColumnReader.readIpMapAttr0(cursor,data);
                    data.setOriginIsAccompany(cursor.getInt(cursor.getColumnIndexOrThrow("origin_is_accompany")));
                    data.setCharge(cursor.getInt(cursor.getColumnIndexOrThrow("charge")));
                    data.setPublishYear(cursor.getString(cursor.getColumnIndexOrThrow("publish_year")));
                    data.setUserSetPublishYear(cursor.getInt(cursor.getColumnIndexOrThrow("is_user_set_publish_year")) == 1);
                    data.setLanguage(cursor.getString(cursor.getColumnIndexOrThrow("language")));
                    // local_music_match_time is read only when that column is reported as
                    // supported. Otherwise getColumnIndexOrThrow would throw and end the whole
                    // read.
                    if (AccompanimentColumnReader.isAudioInfoUpdateTimeSupported()) {
                        data.setLocalMusicUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("local_music_match_time")));
                    }
                    data.setUserSetLanguage(cursor.getInt(cursor.getColumnIndexOrThrow("is_user_set_language")) == 1);

                    AccompanimentColumnReader.readImageUrl(cursor,data);
                }
                ret_array.add(data);
                cursor.moveToNext();
            }
        } catch (Exception ex) {
            LocalMusicUtil.logError("cursor1", ex.getMessage());
        } finally {
            cursor.close();
        }
        return ret_array;
    }

    /**
     * 根据本地音频id重置智能匹配所得的一些信息
     */
    private static void removeRelatedRecords(List<LocalMusic> musics) {
        LMFileLog.logMessage("DBLocalMusic",
                "resetIntelligentMatchInfoByLocalMusicIds()  " + musics.size());
        List<Long> ids = new ArrayList<>();
        for (LocalMusic music : musics) {
            ids.add(music.getId());
        }
        LocalMusicRemover.deleteByLocalMusicIds(ids);
    }

    /**
     * file is the driving table, so files with no localmusic or kugou_songs row still come back,
     * with those joined columns NULL. isAudioMatched keeps only files whose file.mix_id is above
     * 0.
     */
    public static List<LocalMusic> queryLocalMusicWithFileInfo(boolean isAudioMatched) {
        List<LocalMusic> localMusicList = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        // The two helper fragments are spliced in between "file.duration," and "file.filehash".
        // Each must therefore be empty or end with a comma.
        String columns = "localmusic.mix_id,localmusic.songid,localmusic._id,file.mix_id as file_mix_id,file.musichash,file.musicname,file.singer,file.filepath,file.fileid,file.addedtime,file.duration,"
                + getMggHashColumn() + getCryptTypeSelect() + "file.filehash,kugou_songs.mix_id as kg_mix_id";
        sql.append("SELECT ").append(columns)
                .append(" FROM ").append("file")
                .append(" LEFT JOIN ").append("localmusic")
                .append(" ON ").append("file").append(".").append("fileid")
                .append(" = ").append("localmusic").append(".").append("fileid")
                .append(" LEFT JOIN ").append("kugou_songs")
                .append(" ON ").append("localmusic").append(".").append("songid")
                .append(" = ").append("kugou_songs").append(".").append("_id");
        if (isAudioMatched) {
            sql.append(" WHERE ").append("file").append(".").append("mix_id").append(" >0 ");
        }
        Cursor cursor = null;
        try {
            String sqlText = sql.toString();
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("WF_LocalDao", "查询数据库中和file表相关联的信息  sql:" + sqlText);
            }
            cursor = AppState.getContext().getContentResolver().query(LocalMusicUris.localMusicSyncUri, null, sqlText, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LocalMusic localMusic = new LocalMusic();
                    KGFile kgFile = new KGFile();
                    kgFile.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filepath")));
                    kgFile.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                    kgFile.setMixId(cursor.getLong(cursor.getColumnIndexOrThrow("file_mix_id")));
                    kgFile.setMusicName(cursor.getString(cursor.getColumnIndexOrThrow("musicname")));
                    kgFile.setSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer")));
                    kgFile.setMusicHash(cursor.getString(cursor.getColumnIndexOrThrow("musichash")));
                    kgFile.setTempName(cursor.getString(cursor.getColumnIndexOrThrow("addedtime")));
                    kgFile.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                    // The optional mgg_hash and crypt_type columns are read in their own try. A
                    // failure there only skips those two fields, not the row.
                    try {
                        if (KGFileDao.hasMggHashColumn()) {
                            kgFile.setMggHash(cursor.getString(cursor.getColumnIndexOrThrow("mgg_hash")));
                        }
                        if (KGFileDao.hasCryptTypeColumn()) {
                            kgFile.setCryptType(cursor.getInt(cursor.getColumnIndexOrThrow("crypt_type")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    kgFile.setFileHash(cursor.getString(cursor.getColumnIndexOrThrow("filehash")));
                    localMusic.setKgFile(kgFile);
                    localMusic.setMixId(cursor.getLong(cursor.getColumnIndexOrThrow("mix_id")));
                    localMusic.setKgMixId(cursor.getLong(cursor.getColumnIndexOrThrow("kg_mix_id")));
                    localMusic.setSid(cursor.getLong(cursor.getColumnIndexOrThrow("songid")));
                    localMusic.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    localMusicList.add(localMusic);
                    cursor.moveToNext();
                }
            }
            // Entries whose file path contains "down_c" are dropped after loading, so they are
            // never returned.
            if (!localMusicList.isEmpty()) {
                Iterator<LocalMusic> it = localMusicList.iterator();
                while (it.hasNext()) {
                    String filepath = it.next().getFilePath();
                    if (!TextUtils.isEmpty(filepath) && filepath.contains("down_c")) {
                        it.remove();
                    }
                }
            }
        } catch (Exception e2) {
            // The cursor is closed here and nulled so that the finally block does not close it a
            // second time. Rows collected before the error are still returned.
            if (cursor != null) {
                cursor.close();
            }
            // already closed here
            cursor = null;
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }

        return localMusicList;
    }

    public static void resetUserAddAndDeleteFlags() {
        try {
            ContentValues values = new ContentValues();
            // 重置用户添加歌曲标志
            values.put("is_user_add", 0);
            // 重置用户删除歌曲标志
            values.put("is_delete", 0);
            // Rows with is_delete = 2 are left as they are, keeping both their delete and user-add
            // flags.
            AppState.getContext().getContentResolver().update(LocalMusicUris.localMusicItemUri, values, "is_delete != 2", null);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Ids come out in the order getMusicsByFileIds returns them. A null result gives an empty
     * array.
     */
    public static long[] getMusicIdArray(List<Long> fileIds) {
        List<LocalMusic> list = getMusicsByFileIds(fileIds);
        if (list == null) {
            return new long[0];
        }
        long[] args = new long[list.size()];
        int i = 0;
        for (LocalMusic music : list) {
            args[i] = music.getId();
            i++;
        }
        return args;
    }

    /**
     * Builds one update per song and applies them in a single batch. Returns false on any
     * exception, true otherwise, including for an empty list.
     */
    public static boolean resetAudioBpmAndFeeInfo(List<LocalMusic> musics) {
        try {
            final ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (int index = 0; index < musics.size(); index++) {
                LocalMusic music = musics.get(index);
                ContentValues values = new ContentValues();
                values.put("audio_bpm_match_time", 0);
                values.put("audio_bpm", 0);
                //清除数据库中fee_album_id 和 match_status字段的内容。
                values.put("fee_album_id", 0);
                values.put("match_status", 0);

                long id = music.getId();
                ContentProviderOperation build = ContentProviderOperation.newUpdate(LocalMusicUris.localMusicItemUri)
                        .withValues(values)
                        .withSelection("_id=" + id, null)
                        .build();
                ops.add(build);
            }
            DBBatchUtil.applyBatch2(AppState.getContext(), ops);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns a copy of the cached folder songs, so callers can change the list freely. When that
     * cache is null or empty, it queries getClassification(2, 2) instead.
     */
    public static List<SongClassification> getMusicEntities() {
        LetterIndexedList<SongClassification> letterIndexedList = MyLocalMusicManager.folderList;
        if (letterIndexedList != null && letterIndexedList.getSongs() != null && !MyLocalMusicManager.folderList.getSongs().isEmpty()) {
            return new ArrayList<>(MyLocalMusicManager.folderList.getSongs());
        }
        return getClassification(2, 2);
    }

    /**
     * 批量将匹配的MixId清空
     *
     * @param localMusics LocalMusic
     * @return 清空是否成功
     */
    public static boolean clearMixIds(List<LocalMusic> localMusics) {
        // A null or empty list returns false without touching the database.
        boolean flag = false;
        if (localMusics != null && !localMusics.isEmpty()) {
            try {
                ContentValues cv = new ContentValues();
                final ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                for (int index = 0; index < localMusics.size(); index++) {
                    LocalMusic music = localMusics.get(index);
                    // The same ContentValues is reused for every song, so it is cleared before
                    // each one.
                    cv.clear();
                    cv.put("mix_id", 0);
                    String where = "_id = " + music.getId();
                    ContentProviderOperation build = ContentProviderOperation
                            .newUpdate(LocalMusicUris.localMusicItemUri)
                            .withValues(cv)
                            .withSelection(where, null)
                            .build();
                    ops.add(build);
                }
                DBBatchUtil.applyBatch2(AppState.getContext(), ops);
                flag = true;
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        return flag;
    }

    /**
     * Returns the shared static empty list. Callers must not add to it, since every caller gets
     * the same instance.
     */
    static ArrayList getLocalMusicCache() {
        return emptyList;
    }

    /**
     * 根据ID获取本地用户添加的歌曲
     */
    public static LocalMusic getUserAddedMusicById(@IntRange(from = -2147483648L) long id) {
        // Only matches rows with is_user_add = 1 and is_delete = 0. A failed query leaves the
        // cursor null. Returns the first match, or null when nothing matches or an error occurs.
        try {
            String sql = "SELECT " + getBaseColumnsWithEdit()
                    + " FROM localmusic LEFT JOIN file ON file.fileid = localmusic.fileid LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid WHERE localmusic.is_user_add = 1 AND localmusic.is_delete = 0 AND localmusic._id=?";

            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(
                        LocalMusicUris.localMusicExternalUri,
                        null,
                        sql,
                        new String[]{id + ""}, null);
            } catch (Exception e) {
            }
            QueryResult2 result2 = loadMusicsFromCursor(cursor);
            List<LocalMusic> musicList = result2.musics;
            if (musicList != null && musicList.size() > 0) {
                return musicList.get(0);
            }
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.reportException(e);
            }
        }

        return null;
    }

    public static boolean prepareDeleteList(List<LocalMusic> musics) {
        // Marks the songs through updateLocalMusicListWithFlag with flag=false.
        return updateLocalMusicListWithFlag(musics, false);
    }

    /**
     * Returns the live static list itself, not a copy.
     */
    static ArrayList getPendingLocalMusics() {
        return localcache;
    }

    /**
     * 获取数据库表localmusic中weight字段的最大值
     */
    public static int getMaxWeight() {
        Cursor cursor = null;
        int maxWeight = 0;
        try {
            cursor = AppState.getContext().getContentResolver().query(LocalMusicUris.localMusicExternalUri,
                    null,
                    "select max(weight) from localmusic", null, null);
            cursor.moveToFirst();
            maxWeight = cursor.getInt(0);
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }
        return maxWeight;
    }

    public static boolean updateLocalMusicListWithFlag(List<LocalMusic> musics, boolean flag) {
        return updateLocalMusics(musics, flag, true);
    }

    static void fillLocalMusicFieldsFromCursor(LocalMusic music, Cursor cursor) {
        fillLocalMusicFields(music, cursor);
    }

}
