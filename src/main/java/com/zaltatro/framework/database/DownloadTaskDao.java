/*
 * Reads and writes rows of the downloadtask table through the app's ContentResolver, mostly at
 * DownloadTaskMigrations.downloadTaskItemUri, and runs joined SQL by passing a whole select
 * statement as the selection of a query on SongTableMigrations.altAuthorityUri or
 * LocalMusicTable.localMusicSyncUri. Cursors are turned into DownloadTask or LocalMusic objects by
 * shared readers (readTaskList, readLocalMusics, readLocalMusicsWithFiles), and each of them
 * closes the cursor it is given. The optional columns initiator, download_coupon and
 * download_buy_errcode are probed and the results cached in static fields, and both the column
 * lists and the ContentValues used for writes depend on those probes. Writers store downloadstate
 * codes, with 3 written for a succeeded download, and most readers leave out rows in that state.
 */
package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.context2.AppState;
import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.database.utils.CursorUtil;
import com.zaltatro.framework.database.utils.DBBatchUtil;

import app.database.util.TableUtils;
import app.download3.DownloadTaskHelper;
import app.downloadhistory.DownloadHistory;
import ixvezo.Logger2;
import app.user.GlobalVariableAccess;
import app.mediapath.MediaPaths;
import app.download6.MusicQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Holds no instance state: every member is static, so the cached column probes and the cached
 * column strings are shared by all callers in the process.
 */
public class DownloadTaskDao {

    /**
     * Filled lazily by getSelectColumns and then reused as is. Because it is public, resetting it
     * to null makes the next call rebuild it, and that rebuild picks up the coupon and buy-errcode
     * columns if their probes have turned true since.
     */
    public static String selectColumns = null;
    /**
     * Built by getQueryColumns from selectColumns plus the file-table columns. It is rebuilt on
     * each call while the cached text still lacks "mgg_hash".
     */
    private static String queryColumns = null;

    /**
     * Exact lookup under SQLite's default comparison, which is case-sensitive; it returns the
     * lowest-_id match or null, as described for queryTaskByKey.
     */
    public static DownloadTask getTaskByKey(String downloadKey) {
        return queryTaskByKey(downloadKey, false);
    }

    /**
     * Returns the first matching row in _id order. It returns null for an empty key, when no row
     * matches, and when the query throws.
     */
    public static DownloadTask queryTaskByKey(String downloadKey, boolean caseInSensitive) {
        if (TextUtils.isEmpty(downloadKey)) {
            return null;
        }
        Cursor cursor = null;
        String selection = "downloadkey =? ";
        // The collation is appended after the placeholder so that only this comparison ignores
        // ASCII case; for example, the key "AbC" then also matches a stored "abc".
        if (caseInSensitive) {
            selection += " COLLATE NOCASE";
        }
        // A failed query is swallowed and leaves cursor null. readTasks then returns an empty
        // list, so the caller receives null instead of an exception.
        try {
            cursor = AppState.getContext().getContentResolver().query(DownloadTaskMigrations.downloadTaskItemUri,
                    null, selection, new String[]{downloadKey}, "_id");
        } catch (Exception e) {
        }
        // readTasks closes the cursor, so it is not closed here.
        List<DownloadTask> taskList = readTasks(cursor);
        if (taskList != null && taskList.size() > 0) {
            return taskList.get(0);
        } else {
            return null;
        }
    }

    /**
     * 根据id & hash获取
     */
    public static DownloadTask getTaskByMixIdHash(long mixId, String hash) {
        // No query is made only when both identifiers are unusable, that is, a mix id of 0 or less
        // together with an empty hash. If either one is present, the lookup goes ahead.
        if (mixId <= 0 && TextUtils.isEmpty(hash)) {
            return null;
        }
        Cursor cursor = null;

        // The condition comes from KGSystemUtil.checkMixIdHash applied to the joined file row's
        // mix_id and musichash columns. It is pasted into the SQL text rather than bound as an
        // argument.
        String checkMixIdHashQuery = " and " + KGSystemUtil
                .checkMixIdHash("file.mix_id", mixId,
                        "file.musichash", hash);

        // The left join supplies file.mix_id and file.musichash for the filter, and rows in
        // downloadstate 3 are excluded, so only tasks that have not succeeded can match. Unlike
        // the list queries below, this one also selects module.
        String sql = "select downloadtask.fileid,downloadtask.quality,downloadtask.mix_id,downloadtask.module,downloadtask.downloadkey from downloadtask" +
                " left join file on downloadtask.fileid == file.fileid" +
                " where downloadtask.downloadstate != 3" + checkMixIdHashQuery;

        try {
            DownloadTask task;
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null, sql,
                    null, null);
            // Only the first row is turned into a task; any further matches are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                task = new DownloadTask();
                task.setFileId(cursor.getInt(cursor.getColumnIndex("fileid")));
                task.setQuality(cursor.getInt(cursor.getColumnIndex("quality")));
                task.setMixId(cursor.getLong(cursor.getColumnIndex("mix_id")));
                task.setDownloadKey(cursor.getString(cursor.getColumnIndex("downloadkey")));
                task.setModule(cursor.getString(cursor.getColumnIndex("module")));
            } else {
                task = null;
            }
            return task;
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only when the query or a column read throws. The cursor has already been closed
        // in finally.
        return null;
    }

    /**
     * Never returns null. Each item goes into exactly one of two batches, so for example an item
     * with an enabled mix id is looked up by mix id while its neighbour without one is looked up
     * by hash. Mix-id matches come first in the result, followed by hash matches.
     */
    public static List<DownloadTask> getTasksByItems(List<MusicQuery> items) {
        List<DownloadTask> list = new ArrayList<>();
        if (ListUtil.isEmpty(items)) {
            return list;
        }
        List<Long> mixList = new ArrayList<>();
        List<String> hashList = new ArrayList<>();

        // KGSystemUtil.mixIdEnable decides the route for each item; items whose mix id is not
        // enabled contribute their hash, even when that hash is null or empty.
        for (MusicQuery query : items) {
            if (KGSystemUtil.mixIdEnable(query.getMixId())) {
                mixList.add(query.getMixId());
            } else {
                hashList.add(query.getHash());
            }
        }

        // A sub-query result is appended only when ListUtil reports it as non-empty, so a
        // sub-query that fails adds nothing to the combined list.
        if (!ListUtil.isEmpty(mixList)) {
            List<DownloadTask> downloadTasks = getTasksByMixIds(mixList);
            if (ListUtil.isNotEmpty(downloadTasks)) {
                list.addAll(downloadTasks);
            }
        }

        if (!ListUtil.isEmpty(hashList)) {
            List<DownloadTask> downloadTasks = getTasksByHashes(hashList);
            if (ListUtil.isNotEmpty(downloadTasks)) {
                list.addAll(downloadTasks);
            }
        }
        return list;
    }

    /**
     * Builds a literal IN list of numbers; for example, [7, 9] gives "downloadtask.downloadstate
     * != 3 and file.mix_id in (7,9)". It returns an empty list for empty input and null when the
     * query throws or no cursor comes back, so callers must handle both cases.
     */
    public static List<DownloadTask> getTasksByMixIds(List<Long> list) {
        List<DownloadTask> taskList = new ArrayList<>();
        if (ListUtil.isEmpty(list)) {
            return taskList;
        }
        String mixIdColumn = "file.mix_id";
        StringBuilder sb = new StringBuilder();
        sb.append("downloadtask.downloadstate" + " != 3");
        sb.append(" and " + mixIdColumn + " in");
        sb.append(" (");
        // Null entries are skipped. A comma is written after every entry that is not at the last
        // index.
        for (int i = 0; i < list.size(); i++) {
            Long mixId = list.get(i);
            if (mixId != null) {
                sb.append(mixId);
                if (i != list.size() - 1)
                    sb.append(",");
            }
        }
        sb.append(")");

        // The filter uses file.mix_id from the join, but the mix_id that is returned is the
        // downloadtask column; the two can differ.
        String sql = "select downloadtask.fileid,downloadtask.quality,downloadtask.mix_id,downloadtask.downloadkey" +
                " from downloadtask" +
                " left join file on downloadtask.fileid == file.fileid" +
                " where " + sb.toString();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("QUAN_LOG", "getDownloadTaskByMixIdList sql:" + sql);
        }
        // Each task gets only fileid, quality, mix_id and downloadkey; every other DownloadTask
        // field keeps its default.
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null, sql,
                    null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                DownloadTask task = new DownloadTask();
                task.setFileId(cursor.getInt(cursor.getColumnIndex("fileid")));
                task.setQuality(cursor.getInt(cursor.getColumnIndex("quality")));
                task.setMixId(cursor.getLong(cursor.getColumnIndex("mix_id")));
                task.setDownloadKey(cursor.getString(cursor.getColumnIndex("downloadkey")));
                taskList.add(task);
                cursor.moveToNext();
            }
            cursor.close();
            return taskList;
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Never returns null: it returns an empty list for null or empty input, when no song has a mix
     * id above 0, when no cursor comes back, or when the query throws.
     */
    public static ArrayList<DownloadTask> getTasksBySongMixIds(ArrayList<KGSong> mSongList) {
        ArrayList<DownloadTask> list = new ArrayList<>();
        if (mSongList != null && mSongList.size() != 0) {

            StringBuilder idBuilder = new StringBuilder();
            // Null songs and mix ids of 0 or less are left out. Each id is written as a quoted
            // literal, so mix ids 12 and 34 give "'12', '34'".
            for (KGSong song : mSongList) {
                if (song != null && song.getMixId() > 0) {
                    if (idBuilder.length() != 0)
                        idBuilder.append(", ");
                    idBuilder.append("'");
                    idBuilder.append(song.getMixId());
                    idBuilder.append("'");
                }
            }
            String ids = idBuilder.toString();
            if (TextUtils.isEmpty(ids)) {
                return list;
            }
            // Like getTasksByMixIds, this excludes downloadstate 3 and filters on file.mix_id, and
            // it also returns file.musichash and the file's mix_id.
            String selection = "select downloadtask.fileid,downloadtask.quality,downloadtask.downloadkey,file.musichash,file.mix_id from downloadtask left join file on downloadtask.fileid == file.fileid where downloadtask.downloadstate != 3 and file.mix_id in (" + ids + ")";
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null, selection,
                        null, null);
                if (cursor != null) {
                    list = new ArrayList<>();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        DownloadTask task = new DownloadTask();
                        task.setFileId(cursor.getInt(cursor.getColumnIndex("fileid")));
                        task.setQuality(cursor.getInt(cursor.getColumnIndex("quality")));
                        task.setDownloadKey(cursor.getString(cursor.getColumnIndex("downloadkey")));
                        task.setMusicHash(cursor.getString(cursor.getColumnIndex("musichash")));
                        task.setMixId(cursor.getLong(cursor.getColumnIndex("mix_id")));
                        list.add(task);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                // A failure discards any rows already read and returns an empty list.
                list = new ArrayList<>();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Returns every row whose uploadstate equals state, ordered by _id. The state is bound as
     * text, and a failed query gives an empty list.
     */
    public static List<DownloadTask> getTasksByUploadState(int state) {
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(DownloadTaskMigrations.downloadTaskItemUri,
                    null, "uploadstate" + " =? ", new String[]{"" + state},
                    "_id");
        } catch (Exception e) {
        }
        List<DownloadTask> taskList = readTasks(cursor);
        return taskList;
    }

    /**
     * Lists tasks in downloadstate 3 with downloadmode 1 of one filetype, newest addtime first.
     * The rows are joined to kugou_songs on songid for names and the MV hash. It passes
     * queryMusicName as true, so reading these rows can delete tasks: a filetype 0 row whose song
     * join gives no display_name is dropped from the result and removed from the table.
     */
    public static List<DownloadTask> getFinishedLocalTasks(int filetype) {
        StringBuilder sqlString = new StringBuilder();
        // downloadtask.* supplies every column that readTaskList requires, and the kugou_songs
        // columns listed here are the extra ones it reads when queryMusicName is true.
        sqlString.append("select ")
                .append("downloadtask.*,kugou_songs.mvHashvalue,kugou_songs.trackName,kugou_songs.artistName,kugou_songs.display_name,kugou_songs.albumName")
                .append(" from ")
                .append("downloadtask").append(" left join ").append("kugou_songs").append(" on ")
                .append("downloadtask")
                .append(".").append("songid")
                .append("=").append("kugou_songs")
                .append(".").append("_id").append(" where (")
                .append("downloadstate")
                .append(" in ( ").append(3).append(" )")
                .append(" and ").append("downloadmode")
                .append("=").append(1)
                .append(")")
                .append(" and ").append("filetype")
                .append(" = ").append(filetype)
                .append(" ORDER BY ").append("addtime")
                .append(" DESC");
        List<DownloadTask> musicList = new ArrayList<DownloadTask>();
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver()
                    .query(SongTableMigrations.altAuthorityUri, null, sqlString.toString(), null, null);
            // readTaskList catches its own errors, so the catch below mostly sees failures raised
            // by the query itself.
            musicList = readTaskList(cursor, true);
        } catch (Exception e) {
            // The trace event is sent at most once while the global flag under key 124 stays set.
            // readTaskList shares the same flag, so a report from either path suppresses the
            // other.
            if (filetype == 0) {
                if (!GlobalVariableAccess.getInstance().getBoolean(124, false)) {
                    GlobalVariableAccess.getInstance().setBoolean(124, true);
                    BackgroundServiceUtil.reportTask(new WidgetTraceTask(
                                    EasyTraceEvent.WH).setSvar1("2")
                            .setSvar2(e.getMessage()));
                }
            }
            DebugLog.reportException(e);
            if (cursor != null) {
                cursor.close();
            }
        }
        return musicList;
    }

    /**
     * A negative filetype counts every file type. For example, -1 gives "(downloadstate = 3 and
     * downloadmode=1)", while 0 adds " and filetype = 0".
     */
    public static int countFinishedTasks(int filetype) {
        StringBuilder sb = new StringBuilder();
        sb.append("(").append("downloadstate").append(" = ")
                .append(3).append(" and ")
                .append("downloadmode").append("=")
                .append(1).append(")");
        // Zero is a real filter value here, so only negative values drop the filetype condition.
        if (filetype >= 0) {
            sb.append(" and ").append("filetype")
                    .append(" = ").append(filetype);
        }
        return countRows(sb.toString(), null);
    }

    /**
     * Counts downloadmode 1 rows in any of the states 2, 4, 1, 5 or 6. This list must stay the
     * same as the one in deleteUnfinishedTasksByType, or the count and the delete will disagree.
     */
    public static int countUnfinishedTasks(int filetype) {
        StringBuilder sb = new StringBuilder();
        sb.append("(").append("downloadstate")
                .append(" in ( ").append(2)
                .append(" , ").append(4)
                .append(" , ").append(1)
                .append(" , ").append(5)
                .append(" , ").append(6)
                .append(")").append(" and ").append("downloadmode")
                .append("=").append(1)
                .append(")");
        // As in countFinishedTasks, a negative filetype counts all types.
        if (filetype >= 0) {
            sb.append(" and ").append("filetype")
                    .append(" = ").append(filetype);
        }
        return countRows(sb.toString(), null);
    }

    /**
     * Returns the first match by display_name, or null when there is no match or reading fails.
     * The inner select keeps only rows whose songid has a kugou_songs row, so a task without a
     * song record is never returned.
     */
    public static LocalMusic getLocalMusic(long fileId, long mixId) {
        // No hash is passed, so the condition depends only on the mix id. When the helper returns
        // an empty string, no mix filter is added.
        String checkMixIdHash = KGSystemUtil.checkMixIdHash("downloadtask.mix_id", mixId, null, null);
        String mixIdQuery = !TextUtils.isEmpty(checkMixIdHash) ? " and " + checkMixIdHash : "";
        // The selected columns come from getSelectColumns, which are exactly what readLocalMusics
        // reads with isDownloadTask set to true.
        String sql = "SELECT " + getSelectColumns() + " FROM downloadtask left join kugou_songs on downloadtask.songid = kugou_songs._id "
                + "WHERE kugou_songs._id in ( SELECT DISTINCT kugou_songs._id FROM downloadtask LEFT JOIN kugou_songs where downloadtask.songid = kugou_songs._id ) and downloadtask.fileid = "
                + fileId + mixIdQuery + " order by kugou_songs.display_name";

        ArrayList<LocalMusic> musics;
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null, sql,
                    null, null);
        } catch (Exception e) {
        }
        // A query failure leaves cursor null, and readLocalMusics then returns an empty list.
        musics = readLocalMusics(cursor, true);
        if (musics != null && musics.size() > 0) {
            return musics.get(0);
        } else {
            return null;
        }
    }

    /**
     * Builds one LocalMusic per row and always closes a non-null cursor. A row is added only after
     * all its reads succeed. If a column is missing, the loop stops and the rows read so far are
     * returned, so a failure on the first row gives an empty list.
     */
    private static ArrayList<LocalMusic> readLocalMusics(Cursor cursor, boolean isDownloadTask) {
        ArrayList<LocalMusic> localMusics = new ArrayList<LocalMusic>();
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Each object is created with the same base path: MediaPaths.localMusicPath
                    // plus a fixed sub-folder.
                    LocalMusic localMusic = new LocalMusic(MediaPaths.localMusicPath + "/单曲");
                    localMusic.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    localMusic.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                    localMusic.setSid(cursor.getLong(cursor.getColumnIndexOrThrow("songid")));
                    // When false, only _id, fileid and songid are read, so a plain downloadtask
                    // cursor is enough. When true, every kugou_songs column listed in
                    // getSelectColumns must be present.
                    if (isDownloadTask) {
                        localMusic.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("display_name")));
                        localMusic.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("trackName")));
                        localMusic.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumName")));
                        localMusic.setAlbumID(cursor.getLong(cursor.getColumnIndexOrThrow("album_id")));
                        localMusic.setTrackID(cursor.getLong(cursor.getColumnIndexOrThrow("track_id")));
                        localMusic.setArtistName(cursor.getString(cursor.getColumnIndexOrThrow("artistName")));
                        localMusic.setGenre(cursor.getString(cursor.getColumnIndexOrThrow("genre")));
                        localMusic.setArtistID(cursor.getLong(cursor.getColumnIndexOrThrow("artist_id")));
                        localMusic.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
                        localMusic.setHashValue(cursor.getString(cursor.getColumnIndexOrThrow(SongTableMigrations.hashColumnName())));
                        localMusic.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));
                        localMusic.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                        localMusic.setM4aHash(cursor.getString(cursor.getColumnIndexOrThrow("m4a_hash")));
                        localMusic.setM4aSize(cursor.getLong(cursor.getColumnIndexOrThrow("m4a_size")));
                        localMusic.setM4aUrl(cursor.getString(cursor.getColumnIndexOrThrow("m4aUrl")));
                        localMusic.setHash320(cursor.getString(cursor.getColumnIndexOrThrow("hash_320")));
                        localMusic.setSize320(cursor.getLong(cursor.getColumnIndexOrThrow("size_320")));
                        localMusic.setSqHash(cursor.getString(cursor.getColumnIndexOrThrow("sq_hash")));
                        localMusic.setSqSize(cursor.getLong(cursor.getColumnIndexOrThrow("sq_size")));
                        localMusic.setMvHashValue(cursor.getString(cursor.getColumnIndexOrThrow("mvHashvalue")));
                        localMusic.setMvMatchTime(cursor.getLong(cursor.getColumnIndexOrThrow("mv_match_time")));
                        localMusic.setHashType(cursor.getInt(cursor.getColumnIndexOrThrow("is_server_hash")));
                        localMusic.setAccompanimentHash(cursor.getString(cursor.getColumnIndexOrThrow("accompaniment_hash")));
                        localMusic.setAccompanimentTime(cursor.getLong(cursor.getColumnIndexOrThrow("accompaniment_time")));
                        // These KugouSongsDao readers consume the columns that the matching
                        // KugouSongsDao column getters added in getSelectColumns, so the two sides
                        // must change together.
                        localMusic.setAccompanimentId(KugouSongsDao.getAccompanimentId(cursor));
                        KugouSongsDao.readHighAndSuperQuality(cursor, localMusic);
                        KugouSongsDao.readQualityMap(cursor, localMusic);
                        KugouSongsDao.readSongNameSuffix(cursor, localMusic);
                        localMusic.setOriginIsAccompany(cursor.getInt(cursor.getColumnIndexOrThrow("origin_is_accompany")));
                        localMusic.setCharge(cursor.getInt(cursor.getColumnIndexOrThrow("charge")));
                        localMusic.setMixId(CursorUtil.getMixId(cursor));
                    }
                    // The row is added only after all reads above have succeeded.
                    localMusics.add(localMusic);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        return localMusics;
    }

    /**
     * Same LocalMusic mapping as readLocalMusics in download-task mode, plus album_match_time and
     * a KGFile read from the file-table columns of the same row. The cursor must therefore come
     * from getQueryColumns. Names selected from more than one table, such as fileid, bitrate,
     * duration and mix_id, are each read from whichever column getColumnIndexOrThrow finds first.
     */
    private static ArrayList<LocalMusic> readLocalMusicsWithFiles(Cursor cursor) {
        ArrayList<LocalMusic> localMusics = new ArrayList<LocalMusic>();
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LocalMusic localMusic = new LocalMusic(MediaPaths.localMusicPath + "/单曲");
                    localMusic.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    localMusic.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                    localMusic.setSid(cursor.getLong(cursor.getColumnIndexOrThrow("songid")));
                    localMusic.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("display_name")));
                    localMusic.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("trackName")));
                    localMusic.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumName")));
                    localMusic.setAlbumID(cursor.getLong(cursor.getColumnIndexOrThrow("album_id")));
                    localMusic.setTrackID(cursor.getLong(cursor.getColumnIndexOrThrow("track_id")));
                    localMusic.setArtistName(cursor.getString(cursor.getColumnIndexOrThrow("artistName")));
                    localMusic.setGenre(cursor.getString(cursor.getColumnIndexOrThrow("genre")));
                    localMusic.setArtistID(cursor.getLong(cursor.getColumnIndexOrThrow("artist_id")));
                    localMusic.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
                    localMusic.setHashValue(cursor.getString(cursor.getColumnIndexOrThrow(SongTableMigrations.hashColumnName())));
                    localMusic.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));
                    localMusic.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                    localMusic.setM4aHash(cursor.getString(cursor.getColumnIndexOrThrow("m4a_hash")));
                    localMusic.setM4aSize(cursor.getLong(cursor.getColumnIndexOrThrow("m4a_size")));
                    localMusic.setM4aUrl(cursor.getString(cursor.getColumnIndexOrThrow("m4aUrl")));
                    localMusic.setHash320(
                            cursor.getString(cursor.getColumnIndexOrThrow("hash_320")));
                    localMusic.setSize320(
                            cursor.getLong(cursor.getColumnIndexOrThrow("size_320")));
                    localMusic.setSqHash(cursor.getString(cursor.getColumnIndexOrThrow("sq_hash")));
                    localMusic.setSqSize(cursor.getLong(cursor.getColumnIndexOrThrow("sq_size")));
                    localMusic.setMvHashValue(cursor.getString(cursor.getColumnIndexOrThrow("mvHashvalue")));
                    localMusic.setMvMatchTime(cursor.getLong(cursor.getColumnIndexOrThrow("mv_match_time")));
                    localMusic.setHashType(cursor.getInt(cursor.getColumnIndexOrThrow("is_server_hash")));
                    localMusic.setAlbumMatchTime(
                            cursor.getLong(cursor.getColumnIndexOrThrow("album_match_time")));
                    localMusic.setAccompanimentHash(cursor.getString(cursor.getColumnIndexOrThrow("accompaniment_hash")));
                    localMusic.setAccompanimentTime(cursor.getLong(cursor.getColumnIndexOrThrow("accompaniment_time")));
                    localMusic.setAccompanimentId(KugouSongsDao.getAccompanimentId(cursor));
                    KugouSongsDao.readHighAndSuperQuality(cursor, localMusic);
                    KugouSongsDao.readQualityMap(cursor, localMusic);
                    KugouSongsDao.readSongNameSuffix(cursor, localMusic);
                    localMusic.setOriginIsAccompany(cursor.getInt(cursor.getColumnIndexOrThrow("origin_is_accompany")));
                    localMusic.setCharge(cursor.getInt(cursor.getColumnIndexOrThrow("charge")));
                    localMusic.setMixId(CursorUtil.getMixId(cursor));
                    // The KGFile is filled from the same row and attached to the LocalMusic, so
                    // each result carries both the song record and the file record.
                    KGFile file = new KGFile();

                    file.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                    file.setFileUserKey(cursor.getString(cursor.getColumnIndexOrThrow("fileuserkey")));
                    file.setFileHash(cursor.getString(cursor.getColumnIndexOrThrow("filehash")));
                    file.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("filesize")));
                    file.setExtName(cursor.getString(cursor.getColumnIndexOrThrow("extname")));
                    file.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filepath")));

                    file.setParentPath(cursor.getString(cursor.getColumnIndexOrThrow("parentpath")));
                    file.setSource(cursor.getString(cursor.getColumnIndexOrThrow("source")));
                    file.setMusicName(cursor.getString(cursor.getColumnIndexOrThrow("musicname")));
                    file.setMusicHash(cursor.getString(cursor.getColumnIndexOrThrow("musichash")));
                    file.setQualityType(cursor.getInt(cursor.getColumnIndexOrThrow("qualitytype")));
                    file.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));
                    file.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                    file.setSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer")));
                    file.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("songname")));
                    file.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumname")));
                    file.setUserDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow("downloadurl")));
                    file.setPinyinName(cursor.getString(cursor.getColumnIndexOrThrow("file_pinying_name")));
                    file.setPinyinNameSimple(cursor.getString(cursor.getColumnIndexOrThrow("file_pinying_name_simple")));
                    file.setDigitName(cursor.getString(cursor.getColumnIndexOrThrow("file_digit_name")));
                    file.setDigitNameSimple(cursor.getString(cursor.getColumnIndexOrThrow("file_digit_name_simple")));
                    file.setClassId(cursor.getInt(cursor.getColumnIndexOrThrow("classid")));
                    file.setAddedTime(cursor.getString(cursor.getColumnIndexOrThrow("addedtime")));

                    file.setMixId(CursorUtil.getMixId(cursor));

                    // mgg_hash and crypt_type are read only when KGFileDao reports that the column
                    // exists. A failure in this block is printed and the row is still kept.
                    try {
                        if (KGFileDao.hasMggHashColumn()) {
                            file.setMggHash(cursor.getString(cursor.getColumnIndexOrThrow("mgg_hash")));
                        }
                        if (KGFileDao.hasCryptTypeColumn()) {
                            file.setCryptType(cursor.getInt(cursor
                                    .getColumnIndexOrThrow("crypt_type")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // As in readLocalMusics, a row is added only after all its mandatory reads
                    // succeed.
                    localMusic.setKgFile(file);
                    localMusics.add(localMusic);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                // Any other failure is reported and ends the loop, keeping the rows added before
                // it.
                DebugLog.reportException(e);
            } finally {
                cursor.close();
            }
        }
        return localMusics;
    }


    /**
     * Builds the column list once and caches it in selectColumns. The coupon and buy-errcode
     * fragments are included only if their probes are true at build time, and later calls return
     * the cached text without probing again. Every appended fragment must be empty or end with a
     * comma, because the list continues after it and ends with kugou_songs.charge.
     */
    public static String getSelectColumns() {
        if (selectColumns == null) {
            StringBuilder builder = new StringBuilder();
            builder.append("downloadtask._id,");
            builder.append("downloadtask.fileid,");
            builder.append("downloadtask.songid,");
            // Each of these probes the table (see hasCouponColumnCached) and gives either an empty
            // string or a column followed by a comma.
            builder.append(getCouponColumnSql());
            builder.append(getBuyErrCodeColumnSql());
            builder.append("kugou_songs.display_name,");
            builder.append("kugou_songs.trackName,");
            builder.append("kugou_songs.albumName,");
            builder.append("kugou_songs.album_id,");
            builder.append("kugou_songs.album_match_time,");
            builder.append("kugou_songs.track_id,");
            builder.append("kugou_songs.artistName,");
            builder.append("kugou_songs.genre,");
            builder.append("kugou_songs.artist_id,");
            builder.append("kugou_songs.size,");
            builder.append("kugou_songs.").append(SongTableMigrations.hashColumnName()).append(",");
            builder.append("kugou_songs.bitrate,");
            builder.append("kugou_songs.duration,");
            builder.append("kugou_songs.m4a_hash,");
            builder.append("kugou_songs.m4a_size,");
            builder.append("kugou_songs.m4aUrl,");
            builder.append("kugou_songs.hash_320,");
            builder.append("kugou_songs.size_320,");
            builder.append("kugou_songs.sq_hash,");
            builder.append("kugou_songs.sq_size,");
            builder.append("kugou_songs.mvHashvalue,");
            builder.append("kugou_songs.mv_match_time,");
            builder.append("kugou_songs.is_server_hash,");
            builder.append("kugou_songs.genre_id,");
            builder.append("kugou_songs.accompaniment_hash,");
            builder.append("kugou_songs.accompaniment_time,");
            // These KugouSongsDao fragments are read back by the matching KugouSongsDao readers in
            // readLocalMusics and readLocalMusicsWithFiles.
            builder.append(KugouSongsDao.getAccompanimentIdColumn());
            builder.append(KugouSongsDao.getHighQualityColumns());
            builder.append(KugouSongsDao.getQualityMapColumn());
            builder.append(KugouSongsDao.getSongNameSuffixColumns());
            builder.append(KugouSongsDao.getImageUrlColumns());
            builder.append("kugou_songs.origin_is_accompany,");
            builder.append("kugou_songs.mix_id,");
            builder.append("kugou_songs.charge");
            // Cached only after the whole string has been built.
            selectColumns = builder.toString();
        }
        return selectColumns;
    }


    /**
     * Finds downloaded copies of a song by the kugou_songs hash column, optionally narrowed by mix
     * id, with the lowest file.qualitytype first. An empty hash returns an empty list without
     * querying. A failed query also gives an empty list, because readLocalMusicsWithFiles returns
     * an empty list for a null cursor.
     */
    public static ArrayList<LocalMusic> getSameMusicList(String itemHash, long mixId) {
        if (TextUtils.isEmpty(itemHash)) {
            return new ArrayList<LocalMusic>(0);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("getSameMusicList", "hash: "
                    + itemHash + ", mixId: " + mixId);
        }
        // The hash is bound as an argument, while the mix condition below is pasted into the SQL
        // text.
        String selection = "SELECT " + getQueryColumns() + " FROM downloadtask LEFT JOIN kugou_songs ON kugou_songs._id = "
                + "downloadtask.songid LEFT JOIN file ON file.fileid=downloadtask.fileid WHERE kugou_songs."
                + SongTableMigrations.hashColumnName() + "=?";

        // The mix condition is applied to file.mix_id and is added only when the helper returns
        // non-empty text.
        String checkMixIdHash = KGSystemUtil.checkMixIdHash("file.mix_id", mixId, null, null);
        selection = !TextUtils.isEmpty(checkMixIdHash) ? selection + " and " + checkMixIdHash : selection;
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver()
                    .query(LocalMusicTable.localMusicSyncUri,
                            null, selection, new String[]{itemHash},
                            "file.qualitytype ASC");
        } catch (Exception e) {
        }
        // The columns from getQueryColumns match what readLocalMusicsWithFiles reads, including
        // the KGFile part.
        return readLocalMusicsWithFiles(cursor);
    }

    /**
     * Returns null for an empty key and "" when no row matches or the query fails. When several
     * rows share the key, the loop overwrites the value, so the source_hash of the row with the
     * highest _id is returned.
     */
    public static String getSourceHash(String downloadKey) {
        if (TextUtils.isEmpty(downloadKey))
        {
            return null;
        }
        String sourceHash = "";
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(DownloadTaskMigrations.downloadTaskItemUri,
                    new String[]{"source_hash"}, "downloadkey =? ",
                    new String[]{downloadKey}, "_id");
            if (cursor != null) {
                cursor.moveToFirst();
                // Each iteration replaces the previous value, which is why the last row in _id
                // order wins.
                while (!cursor.isAfterLast()) {
                    sourceHash = cursor.getString(cursor.getColumnIndexOrThrow("source_hash"));
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return sourceHash;
    }

    /**
     * Reads every row without the song-name join, so it never drops or deletes rows; the cursor
     * still needs all the base downloadtask columns.
     */
    public static List<DownloadTask> readTasks(Cursor cursor) {
        return readTaskList(cursor, false);
    }

    /**
     * Turns a downloadtask cursor into tasks and always closes a non-null cursor. When
     * queryMusicName is true, the cursor must also carry display_name, trackName, artistName and
     * mvHashvalue, and filetype 0 rows without a display_name are reported, left out and deleted.
     * If a read fails, the rows read so far are kept and the deletion is skipped.
     */
    private static List<DownloadTask> readTaskList(Cursor cursor, boolean queryMusicName) {
        ArrayList<DownloadTask> list = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();
        if (cursor != null) {
            // Starts as true and becomes false at the first row whose filetype is not 0. The
            // failure trace below is therefore sent only when every row seen before the error had
            // filetype 0, which includes an error on the very first row.
            boolean onlyMVTask = true;
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DownloadTask download = new DownloadTask();

                    int filetype = cursor.getInt(cursor.getColumnIndexOrThrow("filetype"));
                    if (filetype != 0) {
                        onlyMVTask = false;
                    }
                    download.setDownloadSize(cursor.getLong(cursor.getColumnIndexOrThrow("downloadsize")));
                    download.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("filesize")));
                    // The state must be set before readCoupon and clearFeeModule, because both of
                    // them branch on state 3.
                    download.setDownloadState(cursor.getInt(cursor.getColumnIndexOrThrow("downloadstate")));
                    String key = cursor.getString(cursor.getColumnIndexOrThrow("downloadkey"));
                    download.setDownloadKey(key);
                    download.setQuality(cursor.getInt(cursor.getColumnIndexOrThrow("quality")));
                    download.setDownloadMode(cursor.getInt(cursor.getColumnIndexOrThrow("downloadmode")));
                    download.setAddTime(cursor.getLong(cursor.getColumnIndexOrThrow("addtime")));
                    long songId = cursor.getLong(cursor.getColumnIndexOrThrow("songid"));
                    download.setSongId(songId);
                    download.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                    download.setCover(cursor.getInt(cursor.getColumnIndexOrThrow("iscover")) == 1);
                    download.setModule(cursor.getString(cursor.getColumnIndexOrThrow("module")));
                    download.setStatusCode(cursor.getInt(cursor.getColumnIndexOrThrow("statuscode")));
                    download.setFileType(filetype);
                    download.setDownloadType(cursor.getInt(cursor.getColumnIndexOrThrow("downloadtype")));
                    download.setFeeAlbumId(cursor.getString(cursor.getColumnIndexOrThrow("fee_album_id")));
                    // The lowercase albumname column is preferred when it exists and is non-empty.
                    // Otherwise albumName is used if present; if neither yields a value, the album
                    // name is left unset.
                    String albumName = "";
                    if (cursor.getColumnIndex("albumname") > -1) {
                        albumName = cursor.getString(cursor.getColumnIndexOrThrow("albumname"));
                    }
                    if (!TextUtils.isEmpty(albumName)) {
                        download.setAlbumName(albumName);
                    } else if (cursor.getColumnIndex("albumName") > -1) {
                        download.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumName")));
                    }
                    long mixid = CursorUtil.getLongColumn(cursor, "mix_id");
                    download.setMixId(mixid);
                    download.setSourceHash(cursor.getString(cursor.getColumnIndexOrThrow("source_hash")));
                    download.setDownloadErrorCode(cursor.getInt(cursor.getColumnIndexOrThrow("download_error_code")));
                    download.setPause(cursor.getInt(cursor.getColumnIndexOrThrow("is_pause")) == 1);
                    // Both helpers probe their optional column first, so a table without initiator
                    // or download_coupon still reads.
                    readInitiator(download, cursor);
                    readCoupon(download, cursor);
                    if (hasBuyErrCodeColumnCached()) {
                        download.setBuyErrCode(cursor.getString(cursor.getColumnIndexOrThrow("download_buy_errcode")));
                    }
                    // Only the joined finished-task query sets this flag; it is what makes the
                    // song columns required.
                    if (queryMusicName) {
                        String musicName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                        // A missing display_name only discards the row for filetype 0; rows of
                        // other types are kept without song names. Each discarded key is reported
                        // together with its mix id and song id.
                        if (TextUtils.isEmpty(musicName) && download.getFileType() == 0) {
                            // 没有歌曲信息的任务随后删除
                            keys.add(key);
                            ERM.getInstance().report(11425838,
                                    "mixid:" + mixid + ",key:" + key + ",songid:" + songId);
                        } else {
                            download.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("trackName")));
                            download.setArtistName(cursor.getString(cursor.getColumnIndexOrThrow("artistName")));
                            download.setDisplayName(musicName);
                            download.setMvHash(cursor.getString(cursor.getColumnIndexOrThrow("mvHashvalue")));
                            clearFeeModule(download);
                            list.add(download);
                        }
                    } else {
                        clearFeeModule(download);
                        list.add(download);
                    }
                    cursor.moveToNext();
                }
                // The collected keys are deleted in one statement, and only after the whole cursor
                // has been read without error.
                if (keys.size() > 0) {
                    deleteByDownloadKeys(keys);
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
                // The same once-only flag under key 124 as in getFinishedLocalTasks; once it is
                // set, later failures are still logged but not traced again.
                if (onlyMVTask) {
                    if (!GlobalVariableAccess.getInstance().getBoolean(124, false)) {
                        GlobalVariableAccess.getInstance().setBoolean(124, true);
                        BackgroundServiceUtil.reportTask(new WidgetTraceTask(EasyTraceEvent.WH).setSvar1("2").setSvar2(e.getMessage()));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Stays null until a probe returns a cursor, so a failed probe is retried on the next call.
     * Once it is set, both true and false are kept for the life of the process.
     */
    private static Boolean hasInitiatorColumn = null;

    /**
     * Appending limit 0 to the sort order runs the query on the task URI without fetching rows.
     * The column names come back, and the method checks whether initiator is among them.
     */
    public static boolean hasInitiatorColumnCached() {
        if (hasInitiatorColumn == null) {
            Cursor cursor = null;
            try {
                // limit 0：只取列信息
                cursor = AppState.getContext().getContentResolver().query(DownloadTaskMigrations.downloadTaskItemUri,
                        null, null, null, "_id" + " limit 0");
                // The result is stored only when a cursor comes back; otherwise the method returns
                // false this time and probes again next time.
                if (cursor != null) {
                    hasInitiatorColumn = cursor.getColumnIndex("initiator") > 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return hasInitiatorColumn != null ? hasInitiatorColumn : false;
    }

    private static Boolean hasCouponColumn = null;

    /**
     * Unlike the initiator probe, only a true result is cached. While the column is missing, every
     * call runs TableUtils.hasColumn on the readable database again, so a column added later is
     * found.
     */
    public static boolean hasCouponColumnCached() {
        if (hasCouponColumn == null || !hasCouponColumn) {
            hasCouponColumn = TableUtils.hasColumn(
                    DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "downloadtask", "download_coupon");
        }
        return hasCouponColumn;
    }

    /**
     * The trailing comma lets getSelectColumns append the next column directly.
     */
    public static String getCouponColumnSql() {
        if (hasCouponColumnCached()) {
            return "downloadtask.download_coupon,";
        }
        return "";
    }

    /**
     * The coupon comes out empty when the column is missing, when the stored value is null or
     * empty, or when the task is in state 3. It therefore depends on setDownloadState having run
     * first, and for example a state 3 row with a stored coupon still yields an empty one.
     */
    private static void readCoupon(DownloadTask task, Cursor cursor) {
        String coupon = null;
        if (hasCouponColumnCached()) {
            coupon = cursor.getString(cursor.getColumnIndex("download_coupon"));
        }
        // Null is turned into an empty string, so callers never see a null coupon.
        if (TextUtils.isEmpty(coupon) || task.getDownloadState() == 3) {
            coupon = "";
        }
        task.setCoupon(coupon);
    }

    /**
     * Parses the initiator column as JSON. A missing column, an empty value or a failed parse
     * leaves json null, and in every case Initiator.parseJson is called with the default built
     * from Initiator.fromId(2048L).
     */
    private static void readInitiator(DownloadTask download, Cursor cursor) {
        JSONObject json = null;
        if (hasInitiatorColumnCached()) {
            String jo = cursor.getString(cursor.getColumnIndex("initiator"));
            if (!TextUtils.isEmpty(jo)) {
                try {
                    json = new JSONObject(jo);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                } catch (OutOfMemoryError e) {

                }
            }
        }
        // Runs for every row, so each task gets an initiator even when nothing was stored.
        download.setInitiator(Initiator.parseJson(json, Initiator.fromId(2048L)));
    }

    private static Boolean hasBuyErrCodeColumn = null;

    /**
     * Caches only a positive probe, like hasCouponColumnCached, so a table without the column is
     * probed again on each call.
     */
    public static boolean hasBuyErrCodeColumnCached() {
        if (hasBuyErrCodeColumn == null || !hasBuyErrCodeColumn) {
            hasBuyErrCodeColumn = TableUtils.hasColumn(
                    DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "downloadtask", "download_buy_errcode");
        }
        return hasBuyErrCodeColumn;
    }

    public static String getBuyErrCodeColumnSql() {
        if (hasBuyErrCodeColumnCached()) {
            return "downloadtask.download_buy_errcode,";
        }
        return "";
    }

    /**
     * Only a task in state 3 can have its module cleared: the module is blanked when any of the
     * three BelriVikUtils checks matches the task. Tasks in any other state keep their module.
     */
    private static void clearFeeModule(DownloadTask task) {
        if (task == null) {
            return;
        }
        if (task.getDownloadState() != 3) {
            return;
        }
        // Needs the download state and module already set on the task, so readTaskList calls this
        // only after all its column reads.
        if (BelriVikUtils.isMyAssetDownload(task)
                || BelriVikUtils.isCouponDownload(task)
                || BelriVikUtils.isAllQualityFreeDownload(task)) {
            task.setModule("");
        }
    }

    /**
     * Returns the number of rows changed. It updates every filetype 2 row whatever its state: true
     * writes is_pause 0 and false writes 1.
     */
    public static int setPaused(boolean isReal) {
        ContentValues values = new ContentValues();
        values.put("is_pause", !isReal ? 1 : 0);
        String where = "filetype"
                + " = " + 2;
        return AppState.getContext().getContentResolver().update(DownloadTaskMigrations.downloadTaskItemUri,
                values, where, null);
    }

    /**
     * Without the column the coupon is silently dropped, so the written values never name a column
     * the table lacks.
     */
    private static void putCoupon(String coupon, ContentValues values) {
        if (hasCouponColumnCached()) {
            values.put("download_coupon", coupon);
        }
    }

    /**
     * Serializes with the default Initiator.fromId(4096L) and stores "" in place of a null string;
     * this too is skipped when the column is missing.
     */
    private static void putInitiator(Initiator initiator, ContentValues values) {
        if (hasInitiatorColumnCached()) {
            String initiatorString = Initiator.toJson(initiator, Initiator.fromId(4096L)).toString();
            values.put("initiator", initiatorString == null ? "" : initiatorString);
        }
    }

    /**
     * Clearing the coupon on state 3 matches readCoupon, which also reports no coupon for rows in
     * that state.
     */
    private static void clearCouponIfFinished(int downloadStatus, ContentValues values) {
        if (downloadStatus == 3) {
            values.put("download_coupon", "");
        }
    }

    /**
     * Returns the new row id parsed from the Uri that insert returns, or -1 for a null task or a
     * null Uri.
     */
    public static long insert5(DownloadTask download) {
        if (download == null) {
            return -1;
        }
        ErrorReporter.checkInitiator(download.getInitiator());
        ContentValues values = new ContentValues();
        values.put("downloadsize", download.getDownloadSize());
        values.put("filesize", download.getFileSize());
        values.put("downloadstate", download.getDownloadState());
        values.put("downloadkey", download.getDownloadKey());
        values.put("quality", download.getQuality());
        values.put("downloadmode", download.getDownloadMode());
        // addtime is always the insert time; the task's own addTime is not written.
        values.put("addtime", System.currentTimeMillis());
        values.put("songid", download.getSongId());
        values.put("fileid", download.getFileId());
        values.put("iscover", download.isCover() ? 1 : 0);
        values.put("module", download.getModule());
        values.put("statuscode", download.getStatusCode());
        values.put("filetype", download.getFileType());
        values.put("downloadtype", download.getDownloadType());
        values.put("fee_album_id", download.getFeeAlbumId());
        values.put("source_hash", download.getSourceHash());
        values.put("is_pause", 0);//0:还原开始状态
        values.put("download_error_code", 0);//还原开始状态
        values.put("mix_id", download.getMixId());
        putInitiator(download.getInitiator(), values);
        putCoupon(download.getCoupon(), values);
        // putInitiator and putCoupon above add their columns only when they exist, so the same
        // values work on tables without them.
        Uri retUri = AppState.getContext().getContentResolver().insert(DownloadTaskMigrations.downloadTaskItemUri,
                values);
        if (retUri != null) {
            return ContentUris.parseId(retUri);
        }
        return -1;
    }

    /**
     * Queues one update per non-null task, matched by downloadkey, and applies them together
     * through DBBatchUtil.applyBatch2. addtime and initiator are not written, while is_pause and
     * download_error_code are reset to 0. A failure is printed and, with debug logging on, shown
     * as a toast; nothing reaches the caller.
     */
    public static void batchUpdateTasks(DownloadTask[] downloadTasks) {
        if (downloadTasks != null && downloadTasks.length != 0) {
            try {
                ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                for (DownloadTask download : downloadTasks) {
                    if (download != null) {
                        ContentValues values = new ContentValues();
                        values.put("downloadsize", download.getDownloadSize());
                        values.put("filesize", download.getFileSize());
                        values.put("downloadstate", download.getDownloadState());
                        values.put("downloadkey", download.getDownloadKey());
                        values.put("quality", download.getQuality());
                        values.put("downloadmode", download.getDownloadMode());
                        values.put("songid", download.getSongId());
                        values.put("fileid", download.getFileId());
                        values.put("iscover", download.isCover() ? 1 : 0);
                        values.put("module", download.getModule());
                        values.put("statuscode", download.getStatusCode());
                        values.put("filetype", download.getFileType());
                        values.put("downloadtype", download.getDownloadType());
                        values.put("fee_album_id", download.getFeeAlbumId());
                        values.put("source_hash", download.getSourceHash());
                        values.put("is_pause", 0);// 恢复默认:0
                        values.put("download_error_code", 0);//恢复默认:0
                        values.put("mix_id", download.getMixId());
                        putCoupon(download.getCoupon(), values);
                        // Each operation selects rows by the task's own key, so a key matching
                        // several rows updates all of them with the same values.
                        operations.add(ContentProviderOperation
                                .newUpdate(DownloadTaskMigrations.downloadTaskItemUri)
                                .withValues(values)
                                .withSelection("downloadkey =? ",
                                        new String[]{String.valueOf(download.getDownloadKey())})
                                .build());
                    }
                }
                // Nothing is written for an empty array or one holding only nulls, since the
                // earlier guard skips the batch altogether.
                DBBatchUtil.applyBatch2(AppState.getContext(), operations);
            } catch (Exception e) {
                e.printStackTrace();
                if (DebugLog.anyLogEnabled)
                    ToastUtil.show(AppState.getContext(),
                            "Error:" + e.getMessage());
            }
        }
    }

    /**
     * Same as bulkInsertWithCallback with no callback and setFrom false; the return codes are the
     * same.
     */
    public static int bulkInsert(DownloadTask[] downloadTasks) {
        return bulkInsertWithCallback(downloadTasks, null, false);
    }

    /**
     * Writes filesize and downloadsize to every row matching songid, quality and filetype. mix_id
     * is not part of the match, so rows for the same song under different mix ids all receive the
     * same progress.
     */
    public static void updateTaskProgress(KGDownloadingInfo kGDownloadingInfo, long songId, int quality, int filetype) {
        if (kGDownloadingInfo == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("filesize", kGDownloadingInfo.getFileSize());
        kGDownloadingInfo.getDownloadState2().ordinal();
        values.put("filesize", kGDownloadingInfo.getFileSize());
        values.put("downloadsize", kGDownloadingInfo.getDownloadedSize());
        AppState.getContext().getContentResolver().update(DownloadTaskMigrations.downloadTaskItemUri,
                values, "songid =?  AND quality=? AND filetype =? ",
                new String[]{"" + songId, "" + quality, "" + filetype});
    }

    /**
     * Returns -1 for a null or empty array and for any exception, 0 when every element is null,
     * and otherwise whatever DBBatchUtil.bulkInsertWithCallback returns. Each row gets the current
     * time as addtime, and is_pause and download_error_code are reset to 0.
     */
    public static int bulkInsertWithCallback(DownloadTask[] downloadTasks, Action1<Integer> callback,
                                             boolean setFrom) {
        try {
            ArrayList<ContentValues> valuesList;
            // Null elements are skipped: for example, [null, t] produces one ContentValues.
            if (downloadTasks != null && downloadTasks.length != 0) {
                valuesList = new ArrayList<>();
                for (int i = 0; i < downloadTasks.length; i++) {
                    DownloadTask download = downloadTasks[i];
                    if (download == null) {
                        continue;
                    }
                    ErrorReporter.checkInitiator(download.getInitiator());
                    ContentValues values = new ContentValues();
                    values.put("downloadsize", downloadTasks[i].getDownloadSize());
                    values.put("filesize", downloadTasks[i].getFileSize());
                    values.put("downloadstate", downloadTasks[i].getDownloadState());
                    values.put("downloadkey", downloadTasks[i].getDownloadKey());
                    values.put("quality", downloadTasks[i].getQuality());
                    values.put("downloadmode", downloadTasks[i].getDownloadMode());
                    values.put("addtime", System.currentTimeMillis());
                    values.put("songid", downloadTasks[i].getSongId());
                    values.put("fileid", downloadTasks[i].getFileId());
                    values.put("iscover", downloadTasks[i].isCover() ? 1 : 0);
                    values.put("module", downloadTasks[i].getModule());
                    values.put("statuscode", downloadTasks[i].getStatusCode());
                    values.put("filetype", downloadTasks[i].getFileType());
                    values.put("downloadtype", downloadTasks[i].getDownloadType());
                    values.put("fee_album_id", downloadTasks[i].getFeeAlbumId());
                    values.put("source_hash", downloadTasks[i].getSourceHash());
                    values.put("is_pause", 0);//0: 还原开始状态
                    values.put("download_error_code", 0);//还原开始状态
                    values.put("mix_id", downloadTasks[i].getMixId());
                    putInitiator(downloadTasks[i].getInitiator(), values);
                    putCoupon(downloadTasks[i].getCoupon(), values);
                    valuesList.add(values);
                }
            } else {
                return -1;
            }
            if (valuesList != null && valuesList.size() > 0) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair("zedl", "bulkInsert:downloadtask:" + valuesList.size());
                }
                // DownloadHistory receives the whole array, including any null elements, before
                // the insert runs, so it is updated even if the insert then fails.
                DownloadHistory.Companion.updateDownloadingTasks(downloadTasks);
                ContentValues[] contentValues = valuesList
                        .toArray(new ContentValues[valuesList.size()]);
                // callback and setFrom are passed through unchanged to DBBatchUtil.
                return DBBatchUtil.bulkInsertWithCallback(AppState.getContext(),
                        DownloadTaskMigrations.downloadTaskItemUri, contentValues, callback, setFrom);
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Re-keys every task row with this fileid. A fileId of -1 or an empty key is ignored, and
     * errors are reported rather than thrown.
     */
    public static void updateDownloadKey(long fileId, String fileKey) {
        if (fileId == -1 || TextUtils.isEmpty(fileKey)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("downloadkey", fileKey);
        try {
            int count = AppState.getContext().getContentResolver().update(DownloadTaskMigrations.downloadTaskItemUri
                    , values, "fileid =? ", new String[]{fileId + ""});
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("RuntimeFile", "updateDownloadTaskKey row=" + count + ", fileKey:" + fileKey);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Skips fileId -1. There is no try here, so resolver errors reach the caller.
     */
    public static void updateStatusCode(long fileId, int statusCode) {
        if (fileId == -1) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("statuscode", statusCode);
        AppState.getContext().getContentResolver().update(DownloadTaskMigrations.downloadTaskItemUri,
                values, "fileid =? ", new String[]{"" + fileId});
    }

    /**
     * Turns a KGDownloadingInfo state into a downloadstate code and updates the row matched by
     * songid, quality, filetype and mix_id, with itemId used as the mix id. For example, a FAILED
     * state with statusCode 18 that is not a special error writes downloadstate 1, statuscode 4
     * and download_error_code 18, and clears is_pause.
     */
    public static void updateStateFromInfo(KGDownloadingInfo kgDownloadingInfo, long songId,
                                           int quality, int filetype, long itemId, int statusCode) {
        if (kgDownloadingInfo == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("filesize", kgDownloadingInfo.getFileSize());
        int dbStatusCode = -1;
        long addTime;
        int state;
        // Mapping: waiting gives 6, downloading gives 2, stop gives 5, succeeded gives 3, failed
        // gives 5 or 1, and anything else gives 1. Only the succeeded case sets a non-zero
        // addTime.
        switch (kgDownloadingInfo.getDownloadState2()) {
            case FILE_DOWNLOAD_STATE_WAITING:
                addTime = 0;
                state = 6;
                break;
            case FILE_DOWNLOAD_STATE_DOWNLOADING:
                addTime = 0;
                state = 2;
                break;
            case FILE_DOWNLOAD_STATE_STOP:
                state = 5;
                addTime = 0;
                break;
            case FILE_DOWNLOAD_STATE_SUCCEEDED:
                addTime = System.currentTimeMillis();
                state = 3;
                break;
            case FILE_DOWNLOAD_STATE_FAILED:
                // Status codes that DownloadTaskHelper treats as special are stored as state 5,
                // the same as a stop, instead of failure state 1.
                if (DownloadTaskHelper.isSpecialErrorCode(statusCode)) {
                    state = 5;
                } else {
                    state = 1;
                }
                addTime = 0;
                // 18 or 120 write statuscode 4, and 19 or 121 write statuscode 6. Any other code
                // leaves dbStatusCode at -1, so the stored statuscode is left unchanged.
                if (statusCode == 18 || statusCode == 120) {
                    dbStatusCode = 4;
                } else if (statusCode == 19 || statusCode == 121) {
                    dbStatusCode = 6;
                }
                break;
            default:
                addTime = 0;
                state = 1;
                break;
        }

        // is_pause is left unchanged for state 5, so a stop keeps its pause flag while every other
        // state resets it to 0.
        if (state != 5) {
            values.put("is_pause", 0);
        }
        values.put("downloadstate", state);
        clearCouponIfFinished(state, values);
        // A positive thread count is stored as "2:" plus the count (3 gives "2:3"); otherwise a
        // positive priority is stored as "1:" plus the priority. When neither is positive, the
        // column is not touched.
        if (hasBuyErrCodeColumnCached()) {
            if (kgDownloadingInfo.getThreadCount() > 0) {
                values.put("download_buy_errcode", "2:" + kgDownloadingInfo.getThreadCount());
            } else if (kgDownloadingInfo.getPriority() > 0) {
                values.put("download_buy_errcode", "1:" + kgDownloadingInfo.getPriority());
            }
        }
        values.put("download_error_code", statusCode);//错误就更新，成功也更新
        if (dbStatusCode >= 0) {
            values.put("statuscode", dbStatusCode);
        }
        // Only success sets addtime, so finished tasks sort by when they completed.
        if (addTime > 0) {
            values.put("addtime", addTime);
        }
        try {
            int count = AppState.getContext().getContentResolver().update(DownloadTaskMigrations.downloadTaskItemUri,
                    values, "songid =? AND quality=? AND filetype = ? AND mix_id = ?",
                    new String[]{"" + songId, "" + quality, "" + filetype, "" + itemId});
            // The history entry for filetype 2 is saved whenever state 3 is reached, even if the
            // update matched no rows.
            if (filetype == 2 && state == 3) {
                DownloadHistory.Companion.saveDownloadSuccess(itemId);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("RuntimeManger",
                        "update downtask:count:" + count + ":id=" + songId + ":quality=" + quality + ":mixId=" + itemId
                                + ":state=" + state + ":ispause=" + (state == 5)
                                + ":errorCode=" + statusCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据downloadkey删除
     */
    public static void deleteByDownloadKey(String downloadKey) {
        // An empty key does nothing. Otherwise every row with exactly this key is deleted; there
        // is no try, so resolver errors reach the caller.
        if (TextUtils.isEmpty(downloadKey)) {
            return;
        }
        ContentResolver resolver = AppState.getContext().getContentResolver();
        String where = "downloadkey =? ";
        String[] whereArgs = new String[]{downloadKey};
        resolver.delete(DownloadTaskMigrations.downloadTaskItemUri, where, whereArgs);
    }

    /**
     * One update per task, matched by fileid and built by buildUpdateValues, applied as a single
     * batch. Failures are printed and, with debug logging on, toasted.
     */
    public static void batchUpdateByFileId(List<DownloadTask> downloadTaskList) {
        if (downloadTaskList == null || downloadTaskList.isEmpty()) {
            return;
        }

        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            for (DownloadTask task : downloadTaskList) {
                ContentValues values = buildUpdateValues(task);
                operations.add(ContentProviderOperation.newUpdate(DownloadTaskMigrations.downloadTaskItemUri)
                        .withValues(values)
                        .withSelection("fileid =? ",
                                new String[]{String.valueOf(task.getFileId())})
                        .build());
            }
            DBBatchUtil.applyBatch2(AppState.getContext(), operations);
        } catch (Exception e) {
            e.printStackTrace();
            if (DebugLog.anyLogEnabled)
                ToastUtil.show(AppState.getContext(),
                        "Error:" + e.getMessage());
        }
    }

    /**
     * A state or error code of 0 or below is not written, so the stored value stays.
     */
    @NonNull
    private static ContentValues buildUpdateValues(DownloadTask task) {
        ContentValues values = new ContentValues();
        if (task.getDownloadState() > 0) {
            values.put("downloadstate", task.getDownloadState());
        }
        if (task.getDownloadErrorCode() > 0) {
            values.put("download_error_code", task.getDownloadErrorCode());
        }
        // Always written, so a task with a null buy code sets the column to NULL.
        values.put("download_buy_errcode", task.getBuyErrCode());
        return values;
    }

    /**
     * Deletes in a single statement using escaped literals. For example, ["a", "b'c"] gives
     * "downloadkey in ('a','b''c')". A null or empty list does nothing.
     */
    public static void deleteByDownloadKeys(ArrayList<String> downKeyList) {
        if (downKeyList != null && downKeyList.size() > 0) {
            StringBuilder sql = new StringBuilder();
            sql.append("downloadkey").append(" in (");
            String where = "";
            // The separator check looks at the text built so far, which is never empty after the
            // first key because sqlEscapeString always adds quotes.
            for (String key : downKeyList) {
                if (!TextUtils.isEmpty(where)) {
                    where += ",";
                }
                where += DatabaseUtils.sqlEscapeString(String.valueOf(key));
            }
            sql.append(where).append(")");
            ContentResolver resolver = AppState.getContext().getContentResolver();
            resolver.delete(DownloadTaskMigrations.downloadTaskItemUri,
                    sql.toString(), null);
        }
    }

    /**
     * Skips fileId -1; failures are logged through Logger2 instead of being thrown.
     */
    public static void updateDownloadType(long fileId, int downloadType) {
        if (fileId == -1) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("downloadtype", downloadType);
            AppState.getContext().getContentResolver().update(DownloadTaskMigrations.downloadTaskItemUri,
                    values, "fileid =? ", new String[]{fileId + ""});
        } catch (Exception e) {
            Logger2.logForce("TrackerBeforeAuthenticationProcessorLog", "updateDownloadTaskType e:"
                    + Log.getStackTraceString(e));
        }
    }

    /**
     * Returns -1 for a null or empty list, otherwise the number of deleted rows. Null entries and
     * file id -1 are skipped, so ids 4, -1 and 9 give "fileid in (4,9)".
     */
    public static int deleteByFileIds(List<LocalMusic> localMusics) {
        if (localMusics == null || localMusics.size() == 0) {
            return -1;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("fileid");
        buffer.append(" in (");
        // A comma follows every accepted id, and the last one is removed after the loop.
        for (int i = 0; i < localMusics.size(); i++) {
            if (localMusics.get(i) != null && localMusics.get(i).getFileId() != -1) {
                buffer.append(localMusics.get(i).getFileId());
                buffer.append(",");
            }
        }
        if (buffer.charAt(buffer.length() - 1) == ',') {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        buffer.append(")");
        return AppState.getContext().getContentResolver().delete(DownloadTaskMigrations.downloadTaskItemUri,
                buffer.toString(), null);
    }

    /**
     * Sets uploadstate on rows matching songid, quality and filetype. A mix id condition from
     * KGSystemUtil.checkMixIdHash is added only when the helper returns text.
     */
    public static void updateUploadState(int state, long songId, int quality, long mixId, int fileType) {
        String checkMixIdHashQuery = KGSystemUtil.checkMixIdHash("mix_id", mixId, null, null);
        ContentValues values = new ContentValues();
        values.put("uploadstate", state);
        String where = "songid =?  AND "
                + "quality=? AND "
                + "filetype = ? ";
        if (!TextUtils.isEmpty(checkMixIdHashQuery)) {
            where += " and " + checkMixIdHashQuery;
        }
        AppState.getContext().getContentResolver().update(DownloadTaskMigrations.downloadTaskItemUri,
                values, where, new String[]{"" + songId, "" + quality, "" + fileType});
    }

    /**
     * Returns -1 for null or empty input, otherwise the deleted count; for example, [4, 9] gives
     * "fileid in (4,9)". Every id is used as given, including -1.
     */
    public static int deleteByFileIdArray(long[] fileIds) {
        if (fileIds == null || fileIds.length == 0) {
            return -1;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("fileid");
        buffer.append(" in (");
        for (int i = 0; i < fileIds.length; i++) {
            buffer.append(fileIds[i]);
            buffer.append(",");
        }
        buffer.deleteCharAt(buffer.length() - 1);
        buffer.append(")");
        return AppState.getContext().getContentResolver().delete(DownloadTaskMigrations.downloadTaskItemUri,
                buffer.toString(), null);

    }


    /**
     * 更新songID
     * 下载任务更新songid
     */
    public static boolean updateSongId(long originId, long newId) {
        // Returns false without writing when both ids are equal, and true when at least one row
        // had its songid changed from originId to newId.
        if (originId == newId) {
            return false;
        }
        boolean result = false;
        final String sql = "songid = ?";
        final String[] values = new String[]{String.valueOf(originId)};
        final ContentValues cv = new ContentValues(1);
        cv.put("songid", newId);
        if (AppState.getContext().getContentResolver()
                .update(DownloadTaskMigrations.downloadTaskItemUri, cv, sql, values)
                >= 1) {
            result = true;
        }
        return result;
    }

    /**
     * Only filetype 0 rows are removed; other types need deleteUnfinishedTasksByType.
     */
    public static int deleteUnfinishedTasks() {
        return deleteUnfinishedTasksByType(0);
    }

    /**
     * Deletes downloadmode 1 rows of this filetype in states 2, 4, 1, 5 or 6, the same states
     * countUnfinishedTasks counts. Returns the number of deleted rows.
     */
    public static int deleteUnfinishedTasksByType(int filetype) {
        StringBuilder sb = new StringBuilder();
        sb.append("(").append("downloadstate")
                .append(" in ( ").append(2)
                .append(" , ").append(4)
                .append(" , ").append(1)
                .append(" , ").append(5)
                .append(" , ").append(6)
                .append(")").append(" and ").append("downloadmode")
                .append("=").append(1)
                .append(")").append(" and ").append("filetype")
                .append(" = ").append(filetype);
        try {
            return AppState.getContext().getContentResolver().delete(DownloadTaskMigrations.downloadTaskItemUri,
                    sb.toString(), null);
        } catch (SQLiteFullException e) {
            // A full database is reported and returned as 0; any other exception reaches the
            // caller.
            DebugLog.reportException(e);
            return 0;
        }
    }

    /**
     * Deletes rows matching all three values and logs the result through LMFileLog together with
     * the arguments.
     */
    public static int deleteBySongFileId(long songId, long fileId, int filetype) {
        int result = AppState.getContext().getContentResolver().delete(DownloadTaskMigrations.downloadTaskItemUri,
                "songid =? AND fileid=? AND filetype =?",
                new String[]{"" + songId, "" + fileId, "" + filetype});
        LMFileLog.logMessage("DeleteLocalMusic", "deleteDwonloadBySongFileId result=" + result
                + " where=songid =? AND fileid=? AND filetype =?" + " songid=" + songId + " fileid=" + fileId + " fileType="
                + filetype);
        return result;
    }

    /**
     * Queues one delete per non-null entry, matching its songid, fileid and this filetype, and
     * applies them as a single batch.
     */
    public static void batchDeleteLocalMusic(List<LocalMusic> localMusics, int filetype) {
        if (localMusics == null || localMusics.isEmpty()) {
            return;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        StringBuilder where = new StringBuilder();
        where.append("songid").append(" = ? and ")
                .append("fileid").append(" = ? and ")
                .append("filetype").append(" = ?");
        for (LocalMusic music : localMusics) {
            if (music != null) {
                operations.add(ContentProviderOperation
                        .newDelete(DownloadTaskMigrations.downloadTaskItemUri)
                        .withSelection(where.toString(),
                                new String[]{String.valueOf(music.getSid()), String.valueOf(music.getFileId()),
                                        String.valueOf(filetype)})
                        .build());
            }
        }
        // For filetype 2, the history entries are removed before the batch runs, so they are gone
        // even if the delete then fails.
        if (filetype == 2) {
            DownloadHistory.Companion.removeLocalMusic(localMusics);
        }
        DBBatchUtil.applyBatch2(AppState.getContext(), operations);
    }

    /**
     * Marks every row matching songid, quality and filetype as state 3 whatever its mix_id, and
     * clears its coupon.
     */
    public static void markFinished(long songId, int quality, int filetype) {
        ContentValues values = new ContentValues();
        int stateFinished = 3;
        values.put("downloadstate", stateFinished);
        clearCouponIfFinished(stateFinished, values);
        AppState.getContext().getContentResolver().update(DownloadTaskMigrations.downloadTaskItemUri,
                values, "songid =?  AND "
                        + "quality=? AND "
                        + "filetype = ?",
                new String[]{"" + songId, "" + quality, "" + filetype});
    }

    /**
     * Passes an empty key, so the key branch only matches rows whose downloadkey is the empty
     * string; in practice the match is by song, quality, filetype and mix id.
     */
    public static void markFinishedBySongId(long songId, int quality, int filetype, long mixId) {
        markFinishedByKey(songId, quality, filetype, mixId, "");
    }

    /**
     * Marks rows as state 3 and clears their coupon when either branch matches. For example, the
     * row with key "k" is updated even if its songid differs from songId.
     */
    public static void markFinishedByKey(long songId, int quality, int filetype, long mixId, String downloadkey) {
        ContentValues values = new ContentValues();
        int stateFinished = 3;
        values.put("downloadstate", stateFinished);
        clearCouponIfFinished(stateFinished, values);
        // The key branch and the tuple branch are separate, so a call can update rows for two
        // different downloads at once.
        String where = "(downloadkey = ?) OR (" +
                "songid = ? AND " +
                "quality = ? AND " +
                "filetype = ? AND " +
                "mix_id = ?)";
        AppState.getContext().getContentResolver().update(DownloadTaskMigrations.downloadTaskItemUri,
                values, where, new String[]{downloadkey, "" + songId, "" + quality, "" + filetype, "" + mixId});
    }

    /**
     * Returns 0 when the query throws, when there is no cursor, or when the cursor is empty.
     * Failures are reported through ERM and DebugLog.
     */
    private static int countRows(String selections, String[] selectionArgs) {
        Cursor cursor = null;
        int count = 0;
        // The projection is the single aggregate column, so the count is read from column 0.
        String[] columns = new String[]{" count(*) "};
        try {
            cursor = AppState.getContext().getContentResolver().query(DownloadTaskMigrations.downloadTaskItemUri,
                    columns, selections, selectionArgs, "_id");
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            ERM.getInstance().report(11230164, e.getMessage());
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * selectColumns ends without a comma, hence the leading comma here. The LocalMusicDao
     * fragments must be empty or end with a comma, because file.lastmotifytime follows them. The
     * string is rebuilt on every call until the mgg_hash column appears in it.
     */
    private static String getQueryColumns() {
        if (queryColumns == null || !queryColumns.contains("mgg_hash")) {
            queryColumns = getSelectColumns()
                    + ",file.fileid,file.fileuserkey,file.filehash,file.filesize,file.extname,file.filepath,file.parentpath"
                    + ",file.source,file.mimetype,file.musicname,file.musichash,file.qualitytype,file.bitrate,file.classid"
                    + ",file.duration,file.singer,file.songname,file.albumname,file.downloadurl,file.file_pinying_name"
                    + ",file.file_pinying_name_simple,file.file_digit_name,file.file_digit_name_simple,file.addedtime,file.mix_id,"
                    + LocalMusicDao.getMggHashColumn() + LocalMusicDao.getCryptTypeSelect() + "file.lastmotifytime";
        }
        return queryColumns;
    }

    /**
     * Finds unfinished tasks whose joined file has one of these music hashes and a mix_id of 0 or
     * less. It returns null for null or empty input, when no file has a hash, when no cursor comes
     * back, and when the query throws.
     */
    public static ArrayList<DownloadTask> getTasksByFileHashes(ArrayList<KGFile> fileList) {
        ArrayList<DownloadTask> list = null;
        if (fileList != null && fileList.size() != 0) {
            StringBuilder hashBuilder = new StringBuilder();
            for (int i = 0; i < fileList.size(); i++) {
                if (!TextUtils.isEmpty(fileList.get(i).getMusicHash())) {
                    if (hashBuilder.length() != 0)
                        hashBuilder.append(", ");
                    hashBuilder.append(DatabaseUtils.sqlEscapeString(fileList.get(i).getMusicHash()));
                }
            }
            String hashes = hashBuilder.toString();
            if (TextUtils.isEmpty(hashes)) {
                return null;
            }
            // The mix_id <= 0 condition leaves out files that have a mix id; getTasksByFileMixIds
            // covers those.
            String selection = "select downloadtask.fileid,downloadtask.quality,downloadtask.downloadkey,file.musichash from downloadtask left join file on downloadtask.fileid == file.fileid where downloadtask.downloadstate != 3 and file.musichash in (" + hashes + ") and file.mix_id <= 0";
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null, selection,
                        null, null);
                if (cursor != null) {
                    ArrayList<DownloadTask> tasks = new ArrayList<>();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        DownloadTask task = new DownloadTask();
                        task.setFileId(cursor.getInt(cursor.getColumnIndex("fileid")));
                        task.setQuality(cursor.getInt(cursor.getColumnIndex("quality")));
                        task.setDownloadKey(cursor.getString(cursor.getColumnIndex("downloadkey")));
                        task.setMusicHash(cursor.getString(cursor.getColumnIndex("musichash")));
                        tasks.add(task);
                        cursor.moveToNext();
                    }
                    list = tasks;
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Returns the first row with this fileid in _id order, or null when there is none or the query
     * fails.
     */
    public static DownloadTask getTaskByFileId(long fileId) {
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(DownloadTaskMigrations.downloadTaskItemUri,
                    null, "fileid =? ", new String[]{"" + fileId}, "_id");
        } catch (Exception e) {
        }
        List<DownloadTask> taskList = readTasks(cursor);
        if (taskList != null && taskList.size() > 0) {
            return taskList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Mirrors getTasksBySongMixIds for KGFile entries, with quoted ids for mix ids above 0. Unlike
     * that method, it returns null instead of an empty list for null or empty input, when no file
     * has a mix id, on a missing cursor, and on failure.
     */
    public static ArrayList<DownloadTask> getTasksByFileMixIds(ArrayList<KGFile> fileList) {
        ArrayList<DownloadTask> list = null;
        if (fileList != null && fileList.size() != 0) {
            StringBuilder idBuilder = new StringBuilder();
            for (KGFile file : fileList) {
                if (file != null && file.getMixId() > 0) {
                    if (idBuilder.length() != 0)
                        idBuilder.append(", ");
                    idBuilder.append("'");
                    idBuilder.append(file.getMixId());
                    idBuilder.append("'");
                }
            }
            String ids = idBuilder.toString();
            if (TextUtils.isEmpty(ids)) {
                return null;
            }
            String selection = "select downloadtask.fileid,downloadtask.quality,downloadtask.downloadkey,file.musichash,file.mix_id from downloadtask left join file on downloadtask.fileid == file.fileid where downloadtask.downloadstate != 3 and file.mix_id in (" + ids + ")";
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null, selection,
                        null, null);
                if (cursor != null) {
                    ArrayList<DownloadTask> tasks = new ArrayList<>();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        DownloadTask task = new DownloadTask();
                        task.setFileId(cursor.getInt(cursor.getColumnIndex("fileid")));
                        task.setQuality(cursor.getInt(cursor.getColumnIndex("quality")));
                        task.setDownloadKey(cursor.getString(cursor.getColumnIndex("downloadkey")));
                        task.setMusicHash(cursor.getString(cursor.getColumnIndex("musichash")));
                        task.setMixId(cursor.getLong(cursor.getColumnIndex("mix_id")));
                        tasks.add(task);
                        cursor.moveToNext();
                    }
                    list = tasks;
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Mirrors getTasksByMixIds with escaped hashes; for example, ["ab", "cd"] gives
     * "file.musichash in ('ab','cd')". There is no mix_id filter. It returns an empty list for
     * empty input and null when the query throws or no cursor comes back.
     */
    public static List<DownloadTask> getTasksByHashes(List<String> list) {
        List<DownloadTask> taskList = new ArrayList<>();
        if (ListUtil.isEmpty(list)) {
            return taskList;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("downloadtask.downloadstate != 3");
        sb.append(" and file.musichash in");
        sb.append(" (");
        // Null hashes are skipped, and a comma follows every entry not at the last index.
        for (int i = 0; i < list.size(); i++) {
            String hash = list.get(i);
            if (hash != null) {
                sb.append(DatabaseUtils.sqlEscapeString(hash));
                if (i != list.size() - 1)
                    sb.append(",");
            }
        }
        sb.append(")");

        String sql = "select downloadtask.fileid,downloadtask.quality,downloadtask.mix_id,downloadtask.downloadkey" +
                " from downloadtask" +
                " left join file on downloadtask.fileid == file.fileid" +
                " where " + sb.toString();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("QUAN_LOG", "getDownloadTaskByHashList sql:" + sql);
        }
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null, sql,
                    null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                DownloadTask task = new DownloadTask();
                task.setFileId(cursor.getInt(cursor.getColumnIndex("fileid")));
                task.setQuality(cursor.getInt(cursor.getColumnIndex("quality")));
                task.setMixId(cursor.getLong(cursor.getColumnIndex("mix_id")));
                task.setDownloadKey(cursor.getString(cursor.getColumnIndex("downloadkey")));
                taskList.add(task);
                cursor.moveToNext();
            }
            cursor.close();
            return taskList;
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Like getTasksByFileHashes but for KGSong hashes, and it returns an empty list rather than
     * null for null or empty input, when no song has a hash, and on failure.
     */
    public static ArrayList<DownloadTask> getTasksBySongHashes(ArrayList<KGSong> songList) {
        ArrayList<DownloadTask> list = new ArrayList<>();
        if (songList != null && songList.size() != 0) {
            StringBuilder hashBuilder = new StringBuilder();
            for (int i = 0; i < songList.size(); i++) {
                if (!TextUtils.isEmpty(songList.get(i).getHashValue())) {
                    if (hashBuilder.length() != 0)
                        hashBuilder.append(", ");
                    hashBuilder.append(DatabaseUtils.sqlEscapeString(songList.get(i).getHashValue()));
                }
            }
            String hashes = hashBuilder.toString();
            if (TextUtils.isEmpty(hashes)) {
                return list;
            }
            // The same condition as in getTasksByFileHashes: only unfinished tasks whose file has
            // a mix_id of 0 or less.
            String selection = "select downloadtask.fileid,downloadtask.quality,downloadtask.downloadkey,file.musichash,file.mix_id from downloadtask left join file on downloadtask.fileid == file.fileid where downloadtask.downloadstate != 3 and file.musichash in (" + hashes + ") and file.mix_id <= 0";
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null, selection,
                        null, null);
                if (cursor != null) {
                    list = new ArrayList<>();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        DownloadTask task = new DownloadTask();
                        task.setFileId(cursor.getInt(cursor.getColumnIndex("fileid")));
                        task.setQuality(cursor.getInt(cursor.getColumnIndex("quality")));
                        task.setDownloadKey(cursor.getString(cursor.getColumnIndex("downloadkey")));
                        task.setMusicHash(cursor.getString(cursor.getColumnIndex("musichash")));
                        task.setMixId(cursor.getLong(cursor.getColumnIndex("mix_id")));
                        list.add(task);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }
}
