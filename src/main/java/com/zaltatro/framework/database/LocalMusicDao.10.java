package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import app.context2.AppState;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalDbUpdateEntity;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.zaltatro.framework.setting.operator.LMFileLog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import localmusic.LocalMusicUtil;

public class LocalMusicDao {
    private static String cachedColumns;
    public static LocalDbUpdateEntity updateEntity = new LocalDbUpdateEntity();
    private static String cachedSelectString;
    private static final ArrayList<LocalMusic> emptyList = new ArrayList<LocalMusic>(0);
    private static int batchSize = 500;
    public static ArrayList<KGSong> kgSongs = new ArrayList<KGSong>(0);
    public static ArrayList<LocalMusic> localMusicList = new ArrayList<LocalMusic>();
    public static final ArrayList<SongClassification> EMPTY_ALBUM_LIST = new ArrayList<SongClassification>(0);
    private static boolean cacheLoaded;

    static {
        cacheLoaded = false;
        cachedSelectString = null;
    }

    public static ArrayList<SongClassification> getSingerList() {
        Cursor cursor = null;
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("SELECT ")
                .append("singer")
                .append(",")
                .append("file")
                .append(".")
                .append("fileid")
                .append(",")
                .append("singer_pinying_name")
                .append(",")
                .append("singer_pinying_name_simple")
                .append(",")
                .append("singer_digit_name")
                .append(",")
                .append("singer_digit_name_simple")
                .append(" ,COUNT(")
                .append("file").append(".").append("fileid")
                .append(")")
                .append(" AS singer_num FROM ")
                .append("localmusic")
                .append(" LEFT JOIN ")
                .append("file")
                .append(" WHERE ")
                .append("localmusic")
                .append(".")
                .append("fileid")
                .append("=")
                .append("file")
                .append(".")
                .append("fileid")
                .append(" AND ")
                .append("localmusic")
                .append(".")
                .append("is_user_add")
                .append("=")
                .append("1")
                .append(" AND ")
                .append("localmusic")
                .append(".")
                .append("is_delete")
                .append("=")
                .append(0)
                .append(" GROUP BY ")
                .append("singer").append(" COLLATE NOCASE") //忽略大小写
                .append(" ORDER BY singer_num DESC");
        String sql = whereClause.toString();

        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WF_LocalDao", "查询歌手信息 sql:\n" + sql);
            }

            ArrayList<SongClassification> localClassList;
            Context context = AppState.getContext();
            cursor = context.getContentResolver().query(SongTableMigrations.altAuthorityUri, null, sql, null, null);
            // A null cursor returns the shared EMPTY_ALBUM_LIST, so callers must not add to what
            // this method returns. A cursor with no rows returns a new empty list instead.
            if (cursor == null) return EMPTY_ALBUM_LIST;
            int count = cursor.getCount();
            localClassList = new ArrayList<>(count);
            if (count <= 0) return localClassList;
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                SongClassification songClassification = new SongClassification();
                songClassification.setId(cursor.getInt(cursor.getColumnIndexOrThrow("fileid")));
                songClassification.setName(cursor.getString(cursor.getColumnIndexOrThrow("singer")));
                songClassification.setArtist(cursor.getString(cursor.getColumnIndexOrThrow("singer_pinying_name")));
                songClassification.setGenre(cursor.getString(cursor.getColumnIndexOrThrow("singer_pinying_name_simple")));
                songClassification.setRegion(cursor.getString(cursor.getColumnIndexOrThrow("singer_digit_name")));
                songClassification.setLanguage(cursor.getString(cursor.getColumnIndexOrThrow("singer_digit_name_simple")));
                songClassification.setNumOfTracks(cursor.getInt(cursor.getColumnIndex("singer_num")));
                localClassList.add(songClassification);
                cursor.moveToNext();
            }
            return localClassList;
        } catch (Exception e) {
            LocalMusicUtil.logError("singer", "ByArtist: " + e.getMessage());
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) cursor.close();
        }

        // Any exception while reading ends here after the cursor is closed, so a partial list is
        // never returned.
        return EMPTY_ALBUM_LIST;
    }


    public static boolean setUserAdded(ArrayList<LocalMusic> data, boolean isAdd) {
        try {
            ContentValues values;
            values = new ContentValues();
            ArrayList<ContentProviderOperation> localOpList;
            localOpList = new ArrayList<>();
            for (LocalMusic music : data) {
                values.clear();
                values.put("is_user_add", isAdd ? 1 : 0);
                // A row is updated only when both songid and fileid match the song.
                String selection = "songid = " + music.getSid()
                        + " AND fileid = " + music.getFileId();
                ContentProviderOperation cpo = ContentProviderOperation
                        .newUpdate(LocalMusicTable.localMusicItemUri)
                        .withValues(values)
                        .withSelection(selection, null)
                        .build();
                localOpList.add(cpo);
            }

            // All updates go through one batch. Any exception returns false, and the partial
            // effects of the batch are not examined here.
            DBBatchUtil.applyBatch2(AppState.getContext(), localOpList);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
        return true;
    }


    /**
     * 根据文件id  删除歌曲
     */
    public static int deleteByFileIds(long[] fileIds) {
        // An empty array must stop here, because the loop below relies on at least one id so that
        // deleteCharAt removes the trailing comma; {3, 7} becomes "fileid in (3,7)". Null and
        // empty input both return -1, which no row count can be.
        if (fileIds == null || fileIds.length == 0) {
            return -1;
        }
        if (DebugLog.anyLogEnabled) {
            LMFileLog.logVerbose("Scan", "deleteLocalMusicByFileIds() called with: ids = [" + fileIds + "]");
        }
        // These two calls run before the rows are deleted, and they run even when the delete later
        // matches no rows.
        deleteMusicsByIds(fileIds);
        notifyFileIdsChanged(fileIds);
        StringBuilder where = new StringBuilder();
        where.append("fileid");
        where.append(" in (");
        for (long i : fileIds) {
            where.append(i).append(",");
        }
        where.deleteCharAt(where.length() - 1);
        where.append(")");
        LMFileLog.logDefault("DBLocalMusic", "deleteLocalMusicByFileIds() where: " + where.toString());
        Context context = AppState.getContext();
        return context.getContentResolver().delete(LocalMusicTable.localMusicItemUri, where.toString(), null);
    }

    // Parses the leading decimal digits of the text; -1 when there are none.
    private static long parseLeadingNumber(String text) {
        char[] chars = text.toCharArray();
        String digits = "";
        for (char ch : chars) {
            if (ch < '0' || ch > '9') {
                break;
            }
            digits = digits + String.valueOf(ch);
        }
        try {
            // "0042x" gives 42. No leading digit leaves an empty string, and more than 19 digits
            // overflow a long; Long.valueOf throws in both cases and the result is -1.
            return Long.valueOf(digits);
        } catch (Exception e) {
            return -1L;
        }
    }


    public static void updateCorrectNameStatus(List<LocalMusic> infoList) {
        ContentValues values = new ContentValues();
        ArrayList<ContentProviderOperation> localOpList = new ArrayList<>();
        // When updateEntity.d() is false nothing is written. Exceptions are only printed, so the
        // caller cannot tell whether the batch was applied.
        if (!updateEntity.d()) {
            return;
        }
        try {
            for (int i = 0; i < infoList.size(); i++) {
                LocalMusic info = infoList.get(i);
                int _correctNameStatus = info.getCorrectNameStatus();
                values.clear();
                values.put("column_correct_name_status", _correctNameStatus);
                String selection = "_id = " + info.getId();
                ContentProviderOperation cpo = ContentProviderOperation.newUpdate(LocalMusicTable.localMusicItemUri)
                        .withValues(values)
                        .withSelection(selection, null).build();
                localOpList.add(cpo);
            }
            DBBatchUtil.applyBatch2(AppState.getContext(), localOpList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the show name and folder name from the path, then sorts with the "Vemus未音" folder first.
     */
    public static void sortByNameAndFill(List<SongClassification> data) {
        for (SongClassification songClassification : data) {
            String path = songClassification.getName();
            if (path.startsWith("/mnt")) {
                // "/mnt/sdcard/Music" splits into "" and "/sdcard/Music", and the show name
                // becomes "/sdcard/Music".
                String[] split = path.split("/mnt");
                if (split.length > 1)
                    path = split[1];
                else path = split[0];
            }
            songClassification.setShowName(path);
            // A folder name already present is kept. Otherwise the last non-empty path segment is
            // used, so "/sdcard/Music/" gives "Music". A path with no non-empty segment keeps the
            // whole path.
            if (TextUtils.isEmpty(songClassification.getFolderName())) {
                String[] pathSplit = path.split("/");
                for (int i = pathSplit.length - 1; i >= 0; i--) {
                    if (!TextUtils.isEmpty(pathSplit[i])) {
                        path = pathSplit[i];
                        break;
                    }
                }
                songClassification.setFolderName(path);
            }
        }
        Collections.sort(data, new Comparator<SongClassification>() {
            @Override
            public int compare(SongClassification lhs, SongClassification rhs) {
                // Songs in the "Vemus未音" folder sort before all others. Within that folder, and
                // among all other songs, the order is SongClassification.compareTo.
                if (lhs.getFolderName().equals("Vemus未音") && rhs.getFolderName().equals(lhs.getFolderName()))
                    return lhs.compareTo(rhs);
                if (lhs.getFolderName().equals("Vemus未音")) return -1;
                if (rhs.getFolderName().equals("Vemus未音")) return 1;
                return lhs.compareTo(rhs);
            }
        });
    }

    public static ArrayList<String> getUserAddedFilePaths() {
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri,
                    null, "SELECT file.filepath FROM localmusic LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid LEFT JOIN file ON file.fileid=localmusic.fileid WHERE localmusic.is_user_add= 1 AND localmusic.is_delete=0", null, null);
        } catch (Exception e) {
        }
        // The cursor is null here when the query threw, because that exception is swallowed above.
        ArrayList<String> filepaths = getDistinctFilePaths(cursor);
        return filepaths;
    }

    public static boolean updateLocalMusicInfo(List<LocalMusic> infoList, boolean fromClearMatchStatus) {
        // Null or empty input returns false without touching the database, as a failed batch does.
        if (infoList == null || infoList.isEmpty()) return false;
        try {
            ContentValues values = new ContentValues();
            ArrayList<ContentProviderOperation> localOpList = new ArrayList<ContentProviderOperation>();
            for (int i = 0; i < infoList.size(); i++) {

                LocalMusic info = infoList.get(i);
                long mixId = info.getMixId();
                int _matchStatus = info.getMatchStatus();

                // The same ContentValues is reused for each row, so it must be cleared first or
                // columns set for one song would carry over to the next. mix_id is the one column
                // written for every row.
                values.clear();
                //存储mixId
                values.put("mix_id", mixId);
                if (updateEntity.e()) {
                    values.put("match_status", info.getMatchStatus());
                }
                //存储费用专辑
                if (fromClearMatchStatus || (!TextUtils.isEmpty(info.getFeeAlbumId()))) {
                    values.put("fee_album_id", info.getFeeAlbumId());
                }
                //存储歌曲id
                if (_matchStatus == 1 || _matchStatus == -2) {
                    values.put("songid", info.getSid());
                    if (info.getMatchStatus() == -2 && updateEntity.e()) {
                        values.put("old_sid", -1);
                    }
                }

                //存储采样信息
                if (updateEntity.c() && !info.isValid()) {
                    //存储采样值
                    values.put("audio_bpm", info.getVolume());
                    //存储采样时间
                    values.put("audio_bpm_match_time", info.getTimestamp());
                }
                //update genre
                if (updateEntity.f()) {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logInfoWithStack("MusicInfoMatchManger", "updateLocalMusicInfoById genre: " + info.getGenre());
                    if (!TextUtils.isEmpty(info.getGenre())) {
                        values.put("column_genre", info.getGenre());
                    }
                    //存储时间 无论是否解出风格
                    values.put("genre_match_time", info.getAddTime());
                }

                // The correct-name status is only written for statuses 1, 2, -3 and -2, and only
                // when updateEntity.d() is true.
                if ((_matchStatus == 1 ||
                        _matchStatus == 2 ||
                        _matchStatus == -3 ||
                        _matchStatus == -2)
                        && updateEntity.d()) {
                    values.put("column_correct_name_status", info.getCorrectNameStatus());
                }

                String selection = "_id = " + info.getId();
                ContentProviderOperation cpo = ContentProviderOperation.newUpdate(LocalMusicTable.localMusicItemUri)
                        .withValues(values)
                        .withSelection(selection, null).build();
                localOpList.add(cpo);

            }

            //一起应用
            DBBatchUtil.applyBatch2(AppState.getContext(), localOpList);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
        return true;
    }

    public static String getFileProjection() {
        // The string is rebuilt on every call until it contains "mgg_hash". After that it is never
        // rebuilt, so later changes in what getCryptTypeSelect or getFullColumns return are not
        // picked up.
        if (cachedSelectString == null ||
                !cachedSelectString.contains("mgg_hash")) {
            // duration and mix_id get the file_ prefix so they stay apart from the same-named
            // columns that the rest of the join can return.
            cachedSelectString = "file.fileid,file.fileuserkey,file.filehash," + getMggHashColumn() + getCryptTypeSelect() +
                    "file.filesize,file.extname,file.filepath,file.parentpath,file.source,file.mimetype,file.musicname,file.musichash,file.qualitytype,file.bitrate,file.classid,file.duration as file_duration," +
                    "file.singer,file.songname,file.albumname,file.downloadurl,file.file_pinying_name," +
                    "file.singer_pinying_name,file.song_pinying_name,file.file_pinying_name_simple,file.singer_pinying_name_simple," +
                    "file.song_pinying_name_simple,file.file_digit_name,file.singer_digit_name,file.song_digit_name," +
                    "file.file_digit_name_simple,file.singer_digit_name_simple,file.song_digit_name_simple,file.addedtime," +
                    "kugou_songs.singers,file.lastmotifytime," +
                    "file.mix_id as file_mix_id," +
                    "file.class_map_attr0 as file_class_map_attr0,file.is_form_yueku," + getFullColumns();
        }
        return cachedSelectString;
    }

    public static ArrayList<LocalMusic> loadLocalMusics(int orderColumn) {
        long startTime = System.currentTimeMillis();
        ArrayList<LocalMusic> localMusics = null;
        try {
            Cursor cursor = null;
            StringBuilder where = new StringBuilder();
            where.append("SELECT ");
            where.append(getBaseColumnsWithEdit());
            where.append(" FROM ").append("localmusic");
            where.append(" LEFT JOIN ").append("kugou_songs");
            where.append(" ON ").append("kugou_songs").append(".").append("_id").append(" = ").append("localmusic").append(".").
                    append("songid");
            where.append(" LEFT JOIN ").append("file");
            where.append(" ON file.fileid = localmusic.fileid");
            where.append(" WHERE ").append("localmusic").append(".").append("is_user_add").append(" =  ").append(1);
            where.append("  AND ").append("localmusic").append(".").append("is_delete").append(" = ").append(0);
            String selection = where.toString();
            try {
                cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, null, selection, null, null);
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("LocalMusicDao", "exception: " + e.getMessage());
            }
            // Sync state is set to true when the query gives no cursor, or when parsing failed and
            // produced no songs. An empty but successful result and any non-empty result set it to
            // false.
            if (cursor == null) {
                setSyncState(true);
            } else {
                QueryResult2 result = loadMusicsFromCursor(cursor);
                localMusics = result.musics;
                if (localMusics == null || localMusics.size() == 0) {
                    if (result.failed) setSyncState(true);
                    else setSyncState(false);
                    // Empty results return the shared emptyList, which callers must not modify.
                    return emptyList;
                } else {
                    setSyncState(false);
                }
            }
            // If the sort throws, the exception is only printed, and the list still goes on to
            // updateFileInfo below.
            LocalMusicUtil.sortByTempo(localMusics, orderColumn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("LocalMusicTime", "database time: " + (endTime - startTime));
        if (localMusics == null || localMusics.size() == 0) {
            return emptyList;
        }
        updateFileInfo(localMusics);
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("david", "update database time: " + (System.currentTimeMillis() - endTime));
        return localMusics;
    }


    public static boolean updateMixIds(List<LocalMusic> musicList) {
        try {

            ContentValues values;
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            LocalMusic localMusic;
            for (int i = 0; i < musicList.size(); i++) {
                localMusic = musicList.get(i);
                values = new ContentValues();
                values.put("mix_id", localMusic.getMixId());
                long _id = localMusic.getId();
                ops.add(ContentProviderOperation.newUpdate(LocalMusicTable.localMusicItemUri)
                        .withValues(values)
                        .withSelection("_id=" + _id, null)
                        .build()
                );
            }
            DBBatchUtil.applyBatch2(AppState.getContext(), ops);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static ArrayList<Long> getSongIds() {
        ArrayList<Long> songIds = new ArrayList<Long>();
        Cursor c = null;
        try {
            // Rows are taken whether is_user_add is set or not; only deleted rows are left out.
            // Column 0 is songid.
            c = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicExternalUri, null, "select songid from localmusic where is_delete == 0", null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    songIds.add(c.getLong(0));
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return songIds;
    }

    public static ArrayList<LocalMusic> loadMusicsSortedByFileName(int orderType) {
        long startTime = System.currentTimeMillis();
        ArrayList<LocalMusic> localMusics = null;
        try {
            String selection = "SELECT " + getBaseColumnsWithEdit() +
                    " FROM " + "localmusic" +
                    " LEFT JOIN " + "kugou_songs" +
                    " ON " + "kugou_songs" + "." + "_id" + " = " + "localmusic" + "." +
                    "songid" + " LEFT JOIN " + "file" +
                    " ON file.fileid=localmusic.fileid" +
                    " WHERE " + "localmusic" + "." + "is_user_add" + "= " + 1 +
                    " AND " + "localmusic" + "." + "is_delete" + " = " + 0 +
                    " " + " ORDER BY file.file_pinying_name";
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, null, selection, null, null);
            } catch (Exception e) {
                LocalMusicUtil.logError("audio", "ByFileName: " + e.getMessage());
            }
            if (cursor == null) {
                setSyncState(true);
            } else {
                QueryResult2 result = loadMusicsFromCursor(cursor);
                localMusics = result.musics;
                if (localMusics == null || localMusics.size() == 0) {
                    if (result.failed) setSyncState(true);
                    else setSyncState(false);
                    return emptyList;
                } else {
                    setSyncState(false);
                }
            }
        } catch (Exception e) {
            // Any failure while querying or parsing sets sync state to true and falls through to
            // return emptyList.
            setSyncState(true);
            LocalMusicUtil.logError("audio", "ByFileName: " + e.getMessage());
            DebugLog.reportException(e);
        }
        long endTime = System.currentTimeMillis();
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("LocalMusicTime", "database time: " + (endTime - startTime));
        if (localMusics == null || localMusics.size() == 0) {
            return emptyList;
        }
        updateFileInfo(localMusics);
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("david", "update database time: " + (System.currentTimeMillis() - endTime));
        try {
            if (orderType == 1) {
                // A one-song list skips the sort, but its name type is still set here from the
                // track name. The singer is used in the branch for other order types.
                if (localMusics.size() == 1) {
                    KGFile kgFile = localMusics.get(0).getKgFile();
                    kgFile.setNameType(getTitleCharType(kgFile.getTrackName()));
                } else {
                    Collections.sort(localMusics, new Comparator<LocalMusic>() {
                        @Override
                        public int compare(LocalMusic lhs, LocalMusic rhs) {
                            return compareKGFilesByRank(lhs.getKgFile(), rhs.getKgFile());
                        }
                    });
                }
            } else if (localMusics.size() == 1) {
                KGFile kgFile = localMusics.get(0).getKgFile();
                kgFile.setNameType(getTitleCharType(kgFile.getSinger()));
            } else {
                Collections.sort(localMusics, new Comparator<LocalMusic>() {
                    @Override
                    public int compare(LocalMusic lhs, LocalMusic rhs) {
                        return compareKGFiles(lhs.getKgFile(), rhs.getKgFile());
                    }
                });
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return localMusics;
    }


    //添加歌曲费用专辑信息
    public static boolean updateFeeAlbumId(long songId, long feeAlbumId) {
        int count = 0;
        ContentValues values = new ContentValues();
        values.put("fee_album_id", feeAlbumId);
        try {
            // This updates every row with this songid. The result is true only if at least one row
            // changed, and an exception gives false.
            count = AppState.getContext().getContentResolver().update(LocalMusicTable.localMusicItemUri, values, "songid = ?", new String[]{String.valueOf(songId)});
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            DebugLog.reportException(e);
        }
        return count > 0;
    }

    /**
     * The unchecked cast lets a checked Throwable leave a method that does not declare it. The
     * RuntimeException return type lets a caller write "throw sneakyThrow(t)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    private static class QueryResult2 {
        public boolean failed;
        public long endTime = 0L;
        public ArrayList<LocalMusic> musics;
        public long parseTime = 0L;
    }

    private static class IntPair {
        public int correctCount;
        public int songCount;
    }

    public abstract static class LocalDbUpdater {
        public abstract int update3(LocalDbUpdateEntity updateEntity);

        /**
         * With sand 2010 enabled, the updater applies the entity in this process. Otherwise it
         * sends command 1 of sand 2010 with the entity under "in0".
         */
        public static LocalDbUpdater create() {
            return SandsDispatcher.isSandEnabled(2010)
                    ? new ServiceUpdater()
                    : new DirectUpdater();
        }

        /**
         * Only ServiceUpdater implements ISand. On a DirectUpdater this cast throws
         * ClassCastException.
         */
        public ISand asSand() {
            return (ISand) this;
        }


        private static class DirectUpdater extends LocalDbUpdater {
            @Override
            public int update3(LocalDbUpdateEntity localDbUpdateEntity) {
                Bundle inArgs = new Bundle();
                // "in0" must match the key that ServiceUpdater.onCommand reads.
                inArgs.putParcelable("in0", localDbUpdateEntity);
                try {
                    SandsDispatcher.sendCommand(2010, 1, inArgs);
                    // 0 means the command was sent, not that the update finished. A send that
                    // throws returns -1.
                    return 0;
                } catch (Exception e) {
                    DebugLog.logThrowable(e);
                    return -1;
                }
            }
        }

        private static class ServiceUpdater extends LocalDbUpdater implements ISand {
            @Override
            public int update3(LocalDbUpdateEntity updateEntity) {
                LocalMusicDao.updateDbEntity(updateEntity);
                return 0;
            }

            @Override
            public void onCommand(int cmd, Bundle result) {
                switch (cmd) {
                    case 1:
                        LocalDbUpdateEntity updateEntity = (LocalDbUpdateEntity)
                                result.getParcelable("in0");
                        update3(updateEntity);
                        break;
                    // Commands other than 1 are ignored.
                    default:
                        break;
                }
            }
        }
    }
}
