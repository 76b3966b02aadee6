/*
 * Reads and writes the local-music rows of the app's content provider, joined with the file and
 * songs tables, and turns cursor rows into LocalMusic, KGFile, KGTalleRel and SongClassification
 * objects for song, singer, album and folder lists. Most reads pass a complete SQL statement as
 * the selection argument and parse the cursor with loadMusicsFromCursor, cursorToMusicList or
 * LocalMusicQuery.parseCursor, while writes go out as batched ContentProviderOperations. The
 * static updateEntity, rebuilt by updateLocalMusicFlags after it probes the table's columns,
 * decides which optional columns are selected, written or cleared. The folder list must be built
 * before toFolderEntity runs, because building it fills the download folder and storage roots that
 * its path check reads.
 */
package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.author.SongAuthorLinkDao;
import app.account3.Base64Codec;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalDbUpdateEntity;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.mymusic.localmusic.LocalMusicMatchManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.FileContract;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NameSplitter;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import localmusic.LocalMusicUtil;
import app.logging.Logger2;
import localmusic.LocalMusicPathConfig;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import app.mediapath.MediaPaths;
import app.tallerel.TalleRelFactory;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteException;
import app.localmusic.match.LocalMusicRemover;
import com.zaltatro.android.common.entity.LetterIndexedList;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.framework.setting.operator.LMFileLog;
import musicsource.MusicSourceType;
import com.zaltatro.framework.scan.FilterUtil;
import android.content.ContentUris;
import android.net.Uri;
import com.zaltatro.common.utils.KGLogger;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.framework.mymusic.LocalEmptyTipManager;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.utils.FileUtil;
import android.os.SystemClock;
import app.user.CommonEnvManager;
import app.download.db.PlayCountDao2;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.framework.scan.ScanUtil;
import android.content.ContentProviderResult;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.utils.MediaStoreQueryUtil;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import java.io.File;
import org.sqlite.database.sqlite.SQLiteDiskIOException;
import android.content.Context;
import android.os.Bundle;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import androidx.collection.ArrayMap;
import com.zaltatro.fanxing.pro.base.JsonUtils2;

/**
 * 本地音乐文件的数据操作类
 */
public class LocalMusicDao {
    /**
     * Full projection built once by getFullColumns and then reused, so column groups that the song
     * DAO helpers report after the first call are not picked up.
     */
    private static String cachedColumns;
    private static String cachedQuery;
    private static HashSet<String> cachedNames;
    /**
     * File-table projection cached by getFileProjection; the static block also resets it to null
     * at class load.
     */
    private static String cachedSelectString = null;

    /**
     * Shared empty result handed back by many readers; anything a caller adds to it would be seen
     * by every later caller that receives the same instance.
     */
    private static final ArrayList<LocalMusic> emptyList = new ArrayList(0);
    /**
     * Chunk size used by applyBatchInChunks; the value -1 makes it apply every operation in a
     * single batch.
     */
    private static int batchSize = 500;
    public static ArrayList<KGSong> kgSongs = new ArrayList(0);
    /**
     * Feature flags for the optional local-music columns. updateLocalMusicFlags and
     * setUpdateEntity replace the whole object rather than mutating it, and it is read by the
     * projection builders and by every writer that touches the match, bpm, genre or
     * name-correction fields.
     */
    public static LocalDbUpdateEntity updateEntity = new LocalDbUpdateEntity();
    public static ArrayList<LocalMusic> localMusicList = new ArrayList();
    public static final ArrayList<SongClassification> EMPTY_ALBUM_LIST = new ArrayList(0);
    /**
     * Fallback returned by the list readers when no cursor can be obtained, and by
     * getMusicsByFolder for an empty folder path.
     */
    private static ArrayList<LocalMusic> cachedMusics = new ArrayList(0);
    /**
     * Set once updateLocalMusicFlags has handed updateEntity to LocalDbUpdater and got a result
     * other than -1, so that hand-off is not repeated after it succeeds.
     */
    private static boolean cacheLoaded = false;

    /**
     * Passes -1 for the edit-album filter, so only the delete state, when it is zero or more,
     * narrows the rows.
     */
    public static ArrayList<LocalMusic> getLocalMusicWithFile(int isDelete) {
        return getLocalMusicWithFile(isDelete, -1);
    }

    /**
     * Builds the WHERE clause from whichever filters are zero or more: isDelete 0 alone gives
     * "WHERE localmusic.is_delete=0", and adding isEditAlbumInfo 1 with edit support gives "...
     * AND localmusic.is_edit_album_info=1". The edit filter is dropped when updateEntity lacks
     * support for it. A failed query becomes a null cursor, which loadMusicsFromCursor turns into
     * an empty list, so null comes back only if building the statement throws.
     */
    public static ArrayList<LocalMusic> getLocalMusicWithFile(@IntRange(from = Integer.MIN_VALUE) int isDelete, @IntRange(from = Integer.MIN_VALUE) int isEditAlbumInfo) {
        ArrayList<LocalMusic> retList = null;

        try {
            String sql = "SELECT " + getBaseColumnsWithEdit() + " FROM localmusic LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid LEFT JOIN file ON file.fileid=localmusic.fileid";
            // Records whether a WHERE has already been written, so the second filter is joined
            // with AND instead of opening another WHERE.
            boolean needAnd = false;
            if (isDelete > -1) {
                sql = sql + " WHERE localmusic.is_delete=" + isDelete;
                needAnd = true;
            }

            if (isEditAlbumInfo > -1 && updateEntity.isEditAlbumInfoSupported()) {
                if (!needAnd) {
                    sql = sql + " WHERE ";
                } else {
                    sql = sql + " AND ";
                }

                sql = sql + "localmusic.is_edit_album_info=" + isEditAlbumInfo;
            }

            Cursor cursor = null;

            try {
                // The whole statement goes in the selection argument of the sync URI; a thrown
                // query error is swallowed and leaves the cursor null.
                cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, (String[]) null, sql, (String[]) null, (String) null);
            } catch (Exception queryError) {
            }
            retList = loadMusicsFromCursor((Cursor) cursor).musics;
        } catch (Exception e) {
            LocalMusicUtil.logError("folder", "getLocalMusicWithFile: " + e.getMessage());
            DebugLog.reportException(e);
        }

        return (ArrayList) retList;
    }

    /**
     * Returns user-added, not deleted rows ordered by play count, then newest _id. A null cursor
     * returns cachedMusics and shows the empty tip; an empty parse returns the shared emptyList
     * and shows the tip only if parsing failed; otherwise names are completed through
     * updateFileInfo. With sortByPlayCount set, fillPlayCounts also attaches counts looked up by
     * hash and mix id.
     */
    public static ArrayList<LocalMusic> getByPlayCount(boolean sortByPlayCount) {
        ArrayList musics = null;
        Cursor cursor;

        try {
            // The playcount join keeps songs that have no play-count row; SQLite orders NULL below
            // every value, so under DESC the never-played songs come after the played ones.
            String sql = "SELECT " + getBaseColumnsWithEdit() + ",playcount.playcount FROM localmusic LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid LEFT JOIN file ON file.fileid=localmusic.fileid LEFT JOIN playcount ON playcount.fileid = file.fileid WHERE localmusic.is_user_add = 1 AND localmusic.is_delete = 0  " + " ORDER BY playcount.playcount DESC, localmusic._id DESC";
            cursor = null;

            try {
                cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, (String[]) null, sql, (String[]) null, (String) null);
            } catch (Exception queryError) {
                LocalMusicUtil.logError("audio", "ByPlayCount: " + queryError.getMessage());
            }

            if (cursor != null) {
                QueryResult2 result = loadMusicsFromCursor((Cursor) cursor);
                musics = result.musics;
                if (musics != null && musics.size() != 0) {
                    if (sortByPlayCount) {
                        // Runs before updateFileInfo so the counts are on the objects whatever the
                        // name completion does.
                        fillPlayCounts(musics);
                    }

                    // Fills missing singer and song pinyin keys on the list items and writes them
                    // back to the file table synchronously before the list is returned.
                    updateFileInfo(musics);
                    // Rows were found, so the empty tip is hidden.
                    setSyncState(false);
                    return musics;
                }

                // An empty list caused by a parse failure keeps the tip shown; an empty list from
                // a query that matched nothing hides it.
                if (result.failed) {
                    setSyncState(true);
                } else {
                    setSyncState(false);
                }

                return emptyList;
            }

            // Reached only when the query produced no cursor at all.
            setSyncState(true);
        } catch (Exception e) {
            setSyncState(true);
            LocalMusicUtil.logError("audio", "ByPlayCount: " + e.getMessage());
            DebugLog.reportException(e);
        }

        // Returned after a null cursor or any exception while building or parsing.
        return cachedMusics;
    }

    /**
     * Newest _id first; queryByTime supplies the empty-tip handling and the name completion.
     */
    public static ArrayList<LocalMusic> getUserAddedSorted() {
        String sql = "SELECT " + getBaseColumnsWithEdit() + " FROM localmusic LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid LEFT JOIN file ON file.fileid=localmusic.fileid WHERE localmusic.is_user_add = 1 AND localmusic.is_delete = 0 ORDER BY localmusic._id DESC";
        return queryByTime(sql);
    }

    /**
     * Every row whose songid equals evleLioID is moved to kugouId. Returns true if at least one
     * row changed.
     */
    public static boolean updateSongId(long evleLioID, long kugouId) {
        ContentValues values = new ContentValues();
        values.put("songid", kugouId);
        // The old id is bound through selectionArgs rather than spliced into the selection text.
        int row = AppState.getContext().getContentResolver().update(LocalMusicTable.localMusicItemUri, values, "songid = ?", new String[]{String.valueOf(evleLioID)});
        return row > 0;
    }

    /**
     * Same flow as getByPlayCount without play counts: user-added, not deleted rows, lowest weight
     * first and newer _id breaking ties, which is the order saveMusicsSortedByWeight encodes when
     * it stores list positions as weights.
     */
    public static ArrayList<LocalMusic> getByWeight() {
        ArrayList musics = null;
        Cursor cursor;

        try {
            // Ascending weight puts position 0 first, matching the weights written by
            // saveMusicsSortedByWeight.
            String sql = "SELECT " + getBaseColumnsWithEdit() + " FROM localmusic LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid LEFT JOIN file ON file.fileid=localmusic.fileid WHERE localmusic.is_user_add = 1 AND localmusic.is_delete = 0 ORDER BY localmusic.weight ASC, localmusic._id DESC";
            cursor = null;

            try {
                cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, (String[]) null, sql, (String[]) null, (String) null);
            } catch (Exception queryError) {
                LocalMusicUtil.logError("audio", "ByWeight: " + queryError.getMessage());
            }

            if (cursor != null) {
                QueryResult2 result = loadMusicsFromCursor((Cursor) cursor);
                musics = result.musics;
                if (musics != null && musics.size() != 0) {
                    updateFileInfo(musics);
                    setSyncState(false);
                    return musics;
                }

                if (result.failed) {
                    setSyncState(true);
                } else {
                    setSyncState(false);
                }

                return emptyList;
            }

            setSyncState(true);
        } catch (Exception e) {
            setSyncState(true);
            LocalMusicUtil.logError("audio", "ByWeight: " + e.getMessage());
            DebugLog.reportException(e);
        }

        return cachedMusics;
    }

    /**
     * Runs any caller-built statement on the sync URI and applies the shared result rules: a null
     * cursor gives cachedMusics with the empty tip on, an empty parse gives emptyList with the tip
     * taken from the failure flag, and a non-empty list goes through updateFileInfo before
     * returning. The timing marks run only with report logging on and are keyed by a hash of the
     * current stack trace plus a fixed label.
     */
    public static ArrayList<LocalMusic> queryByTime(String sql) {
        ArrayList musics = null;
        Cursor cursor;

        try {
            String traceKey = "" + DebugLog.currentStackTrace().hashCode();
            if (DebugLog.getReportLogEnabled()) {
                PriribexUtilsCommon.startTiming(traceKey + "_本地歌曲查询 从新到旧 sql 耗时");
            }

            // The returned string is discarded; the call only makes getFileProjection build and
            // cache its projection.
            getBaseColumnsWithEdit();
            cursor = null;

            try {
                cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, (String[]) null, sql, (String[]) null, (String) null);
            } catch (Exception queryError) {
                LocalMusicUtil.logError("audio", "ByTime: " + queryError.getMessage());
            }

            if (cursor != null) {
                if (DebugLog.getReportLogEnabled()) {
                    PriribexUtilsCommon.stopTiming(traceKey + "_本地歌曲查询 从新到旧 sql 耗时");
                }

                if (DebugLog.getReportLogEnabled()) {
                    PriribexUtilsCommon.startTiming(traceKey + "_本地歌曲查询 从新到旧 sql cursor遍历 耗时");
                }

                QueryResult2 result = loadMusicsFromCursor((Cursor) cursor);
                musics = result.musics;
                if (DebugLog.getReportLogEnabled()) {
                    PriribexUtilsCommon.stopTiming(traceKey + "_本地歌曲查询 从新到旧 sql cursor遍历 耗时");
                    PriribexUtilsCommon.startTiming(traceKey + "_本地歌曲查询 从新到旧 拼音 耗时");
                }

                // Only a non-empty list is completed and returned; the empty case falls through to
                // the failure check below.
                if (musics != null && musics.size() != 0) {
                    updateFileInfo(musics);
                    setSyncState(false);
                    if (DebugLog.getReportLogEnabled()) {
                        PriribexUtilsCommon.stopTiming(traceKey + "_本地歌曲查询 从新到旧 拼音 耗时");
                    }

                    return musics;
                }

                if (result.failed) {
                    setSyncState(true);
                } else {
                    setSyncState(false);
                }

                return emptyList;
            }

            setSyncState(true);
        } catch (Exception e) {
            setSyncState(true);
            LocalMusicUtil.logError("audio", "ByTime: " + e.getMessage());
            DebugLog.reportException(e);
        }

        return cachedMusics;
    }

    /**
     * Needs a positive mixId and at least one non-empty value. A name updates songname on every
     * file row with that mix_id, and an image path updates image_url on the songs table rows with
     * that mix_id. Both updates go in one batch, and true only means the batch call returned
     * without throwing, not that any row matched.
     */
    public static boolean updateMixInfo(long mixId, String songname, String imgPath) {
        if (mixId <= 0L) {
            return false;
        } else {
            boolean nameEmpty = TextUtils.isEmpty(songname);
            boolean imgEmpty = TextUtils.isEmpty(imgPath);
            // With nothing to write, no batch is built and false is returned.
            if (nameEmpty && imgEmpty) {
                return false;
            } else {
                try {
                    ArrayList<ContentProviderOperation> ops = new ArrayList();
                    ContentProviderOperation.Builder builder;
                    ContentValues values;
                    String selection;
                    if (!nameEmpty) {
                        values = new ContentValues();
                        if (!TextUtils.isEmpty(songname)) {
                            values.put("songname", songname);
                        }

                        // mixId is a long, so concatenating it into the selection cannot inject
                        // quotes or SQL text.
                        selection = "mix_id = " + mixId;
                        builder = ContentProviderOperation.newUpdate(FileContract.entityUri);
                        ops.add(builder.withValues(values).withSelection(selection, (String[]) null).build());
                    }

                    if (!imgEmpty) {
                        values = new ContentValues();
                        values.put("image_url", imgPath);
                        selection = "mix_id = " + mixId;
                        builder = ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri);
                        ops.add(builder.withValues(values).withSelection(selection, (String[]) null).build());
                    }

                    // Both operations are applied together through DBBatchUtil.
                    DBBatchUtil.applyBatch2(AppState.getContext(), ops);
                    return true;
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    return false;
                }
            }
        }
    }

    /**
     * type 1 builds the singer list, 2 the folder list and 3 the album list; any other type
     * returns null, and sortType is never read.
     */
    public static ArrayList<SongClassification> getClassification(int type, int sortType) {
        ArrayList<SongClassification> list = null;
        switch (type) {
            case 1: {
                ArrayList<SongClassification> list2;
                // During the match window, or with singer-by-mix-id enabled, the singers from
                // SongAuthorLinkDao come first and local singers whose id repeats one of theirs
                // are dropped by mergeMusicLists; otherwise only the plain local singer query
                // runs.
                boolean isMatchWindow = LocalMusicMatchManager.isMatchWindow();
                if (!isMatchWindow && !CommonSettingPrefs.getInstance().isSingerInfoByMixIdEnabled()) {
                    Logger2.info("LocalMusicDao", "getSongClassificationFromLocalMusicSoryByArtist: ");
                    list2 = getSingerList();
                } else {
                    Logger2.info("LocalMusicDao", "getLocalSingerInfoByMixIds: ");
                    ArrayList<SongClassification> loprFromAuthor = queryArtistList();
                    list2 = mergeMusicLists(SongAuthorLinkDao.INSTANCE.getAllSingers(), loprFromAuthor);
                }

                // Empty-named entries are collected and removed after the loop, because removing
                // inside a for-each over the same list would throw
                // ConcurrentModificationException.
                ArrayList<SongClassification> emptyNameList = null;
                for (SongClassification sc : list2) {
                    if (TextUtils.isEmpty(sc.getName())) {
                        if (emptyNameList == null) {
                            emptyNameList = new ArrayList();
                        }

                        emptyNameList.add(sc);
                    }
                }

                if (emptyNameList != null) {
                    list2.removeAll(emptyNameList);
                }
                list = list2;
                break;
            }
            case 2: {
                // Builds one entry per existing folder with its track count; the call also caches
                // the download folder and storage roots that the folder path check reads.
                list = getSongClassificationFromLocalMusicSortByPath();
                // The configured value is trimmed, Base64-decoded and handed to parseFolderMap,
                // which returns full paths mapped to display names.
                String competeDirEncrypted = ConfigManager2.getInstance().getString(CommonConfigKeys.competeDirEncrypted).trim();
                Map<String, String> folMap = parseFolderMap(new String(Base64Codec.decode(competeDirEncrypted)));
                // Storage roots used below to derive each folder's level from its path.
                ArrayList<String> preList = MusicFileQualityUtils.getStoragePaths();

                for (SongClassification sc : list) {
                    if (sc == null) {
                        continue;
                    }

                    String name = sc.getName();
                    // strip the "/mnt" mount prefix from the path
                    if (name.startsWith("/mnt")) {
                        // For "/mnt/sdcard/Music" the split on "/mnt" gives "" and
                        // "/sdcard/Music", so the second part becomes the show name; a path that
                        // is exactly "/mnt" splits to nothing and would fail here.
                        String[] parts = name.split("/mnt");
                        if (parts.length > 1) {
                            name = parts[1];
                        } else {
                            name = parts[0];
                        }
                    }

                    sc.setShowName(name);
                    if (TextUtils.isEmpty(sc.getFolderName())) {
                        // fall back to the last non-empty path segment, unless the folder map has a name for it
                        String[] segments = name.split("/");

                        // Walks from the end so trailing slashes are skipped: "/sdcard/Music/"
                        // yields "Music".
                        for (int i = segments.length - 1; i >= 0; --i) {
                            if (!TextUtils.isEmpty(segments[i])) {
                                name = segments[i];
                                break;
                            }
                        }

                        // The map is keyed by the full show path, so a match on
                        // "/sdcard/Music/foo" mapped to "Foo" replaces the segment "foo" with
                        // "Foo".
                        String name_originalName = folMap.get(sc.getShowName());
                        if (!TextUtils.isEmpty(name_originalName)) {
                            sc.setFolderName(name_originalName);
                            name = name_originalName;
                        }

                        sc.setFolderName(name);
                    }

                    // Status takes the character class of the folder name's first character, which
                    // the folder sort uses.
                    sc.setStatus(getTitleCharType(sc.getFolderName()));
                    // The two NameSplitter parts of the folder name and their sort keys are parked
                    // in title, sortKey, sourceUrl and summary; the full path gets the same
                    // treatment in originalName, coverUrl, ownerName and shortName below, so these
                    // setters carry sort data rather than what their names suggest.
                    String[] arrFoldTitle = NameSplitter.split(sc.getFolderName());
                    String mdTitle = NameSplitter.toSortKey(arrFoldTitle[0].toCharArray());
                    String name_mdTitle = NameSplitter.toSortKey(arrFoldTitle[1].toCharArray());
                    sc.setTitle(arrFoldTitle[0]);
                    sc.setSortKey(arrFoldTitle[1]);
                    sc.setSourceUrl(mdTitle);
                    sc.setSummary(name_mdTitle);
                    // splitByPrefix matches the path against the storage roots; its second element
                    // parsed as an int becomes the level, and a missing or non-numeric value
                    // leaves the level at 0.
                    String[] storageInfo = LocalMusicUtil.splitByPrefix(sc.getName(), preList);
                    int storageId = 0;

                    try {
                        storageId = Integer.valueOf(storageInfo[1]);
                    } catch (Exception parseError) {
                    }

                    sc.setLevel(storageId);
                    sc.setAlias(sc.getName());
                    String[] arrName = NameSplitter.split(sc.getName());
                    String mdTitle2 = NameSplitter.toSortKey(arrName[0].toCharArray());
                    String name_mdTitle2 = NameSplitter.toSortKey(arrName[1].toCharArray());
                    sc.setOriginalName(arrName[0]);
                    sc.setCoverUrl(arrName[1]);
                    sc.setOwnerName(mdTitle2);
                    sc.setShortName(name_mdTitle2);
                }
                break;
            }
            case 3: {
                // Album case: real albums come from getLocalAlbumList, then groups built by
                // LocalMusicUtil.groupByAlbum from songs with an edited album (only while
                // updateEntity reports updating), songs with album id 0, and songs with album id
                // -1.
                list = getLocalAlbumList();
                ArrayList<LocalMusic> nameList = getLocalMusicWithFileIfUpdating();
                // The ids are bound as text and sorted by file name (by = 1).
                ArrayList<LocalMusic> unknown = getMusicsByAlbum("0", 1);
                ArrayList<LocalMusic> ques = getMusicsByAlbum("-1", 1);
                List<SongClassification> temp = new ArrayList();
                ArrayList<SongClassification> nameSc = LocalMusicUtil.groupByAlbum(nameList);
                if (!nameSc.isEmpty()) {
                    temp.addAll(nameSc);
                }

                ArrayList<SongClassification> unknownSc = LocalMusicUtil.groupByAlbum(unknown);
                if (!unknownSc.isEmpty()) {
                    temp.addAll(unknownSc);
                }

                ArrayList<SongClassification> quesSc = LocalMusicUtil.groupByAlbum(ques);
                if (!quesSc.isEmpty()) {
                    temp.addAll(quesSc);
                }

                // The grouped entries are numbered 1, 2, 3 and so on in the order they were added,
                // independent of the ids the real albums already carry.
                int lastIndex = 1;

                for (SongClassification sc : temp) {
                    sc.setId(lastIndex);
                    ++lastIndex;
                }

                list.addAll(temp);
                // An extra "未知专辑" entry is appended when any of the three song lists is non-empty;
                // its track count is their sum, so 3 with id 0, 2 with id -1 and none edited give
                // 5.
                if (unknown != null && !unknown.isEmpty() || ques != null && !ques.isEmpty() || nameList != null && !nameList.isEmpty()) {
                    SongClassification sc = new SongClassification();
                    sc.setAlbumId(0L);
                    sc.setName("未知专辑");
                    String[] arr = NameSplitter.split(sc.getName());
                    String name_sort = NameSplitter.toSortKey(arr[0].toCharArray());
                    String strTmp2 = NameSplitter.toSortKey(arr[1].toCharArray());
                    sc.setYear(arr[0]);
                    sc.setTag(arr[1]);
                    sc.setSubtitle(name_sort);
                    sc.setPublisher(strTmp2);
                    sc.setNumOfTracks((unknown != null ? unknown.size() : 0) + (ques != null ? ques.size() : 0) + (nameList != null ? nameList.size() : 0));
                    list.add(sc);
                }

                // Every non-null entry gets its album name split into year, tag, subtitle and
                // publisher, and its sub name into artist, genre, region and language; the album
                // keys are then written to the local album table and the list is sorted in place
                // by sortArtistList.
                if (list.size() > 0) {
                    List<SongClassification> list3 = new ArrayList();

                    for (int i = 0; i < list.size(); ++i) {
                        SongClassification sc = list.get(i);
                        if (sc != null) {
                            if (!TextUtils.isEmpty(sc.getName())) {
                                String[] arr = NameSplitter.split(sc.getName());
                                String name_sort = NameSplitter.toSortKey(arr[0].toCharArray());
                                String strTmp2 = NameSplitter.toSortKey(arr[1].toCharArray());
                                sc.setYear(arr[0]);
                                sc.setTag(arr[1]);
                                sc.setSubtitle(name_sort);
                                sc.setPublisher(strTmp2);
                            }

                            if (!TextUtils.isEmpty(sc.getSubName())) {
                                String[] arr = NameSplitter.split(sc.getSubName());
                                String name_sort = NameSplitter.toSortKey(arr[0].toCharArray());
                                String strTmp2 = NameSplitter.toSortKey(arr[1].toCharArray());
                                sc.setArtist(arr[0]);
                                sc.setGenre(arr[1]);
                                sc.setRegion(name_sort);
                                sc.setLanguage(strTmp2);
                            }

                            list3.add(sc);
                        }
                    }

                    if (list3.size() > 0) {
                        // Persists the computed album keys by albumid; entries added above with
                        // album id 0 target rows with albumid 0.
                        batchUpdateAlbumInfo(list3);
                    }

                    // Sorting happens after the write, so the order does not affect what is
                    // stored.
                    sortArtistList(list);
                }
                break;
            }
            default:
                break;
        }

        // Null for an unknown type, so callers must check before use.
        return list;
    }

    /**
     * Looks up one row by _id on the item URI and reads only local-music columns, without song
     * details; null when absent or when the query throws.
     */
    public static LocalMusic getById(long id) {
        Cursor cursor = null;

        try {
            cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicItemUri, (String[])null, "_id=?", new String[]{"" + id}, "_id");
        } catch (Exception queryError) {
        }

        // readMusicList tolerates a null cursor and returns an empty list.
        List<LocalMusic> list = readMusicList(cursor);
        return list != null && list.size() > 0 ? (LocalMusic)list.get(0) : null;
    }

    /**
     * Stores old_sid on the row with the song's _id; failures are reported and swallowed.
     */
    public static void updateOldSid(LocalMusic music) {
        try {
            ContentValues values = new ContentValues();
            values.put("old_sid", music.getOldSid());
            String selection = "_id = " + music.getId();
            AppState.getContext().getContentResolver().update(LocalMusicTable.localMusicItemUri, values, selection, (String[])null);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

    }

    /**
     * Saves a re-matched song's sid (songid) to its local-music row, found by _id.
     */
    public static void update(LocalMusic music) {
        try {
            ContentValues values = new ContentValues();
            values.put("songid", music.getSid());
            // The new song id is written for the row chosen by _id, bound as text.
            AppState.getContext().getContentResolver().update(LocalMusicTable.localMusicItemUri, values, "_id = ?", new String[]{String.valueOf(music.getId())});
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Parses "name:relative/path" pairs separated by ";" and, for each storage root in the second
     * path set, maps root plus relative path to the name with "//" collapsed to "/". With root
     * "/sdcard/" and input "Foo:/Music/foo", the key is "/sdcard/Music/foo" and the value "Foo".
     * Pairs without exactly one ":" are skipped, and an empty input or any exception returns
     * whatever was built so far.
     */
    public static Map<String, String> parseFolderMap(String bdFolStrs) {
        Map<String, String> folderMap = new HashMap<>();

        try {
            HashSet<String> set = (HashSet) LocalMusicPathConfig.getPathSets().get(1);
            if (!TextUtils.isEmpty(bdFolStrs)) {
                String[] allFols = bdFolStrs.split(";");
                folderMap.clear();

                for (String fol : allFols) {
                    String[] mpfol = fol.split(":");
                    // A pair with more than one ":" splits into more than two parts and is
                    // ignored.
                    if (mpfol.length == 2) {
                        for (String lp : set) {
                            folderMap.put(lp.concat(mpfol[1]).replaceAll("//", "/"), mpfol[0]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return folderMap;
    }

    /**
     * Builds "select * from localmusic where _id in ('1','2')" from the non-null items and runs it
     * on the external URI, so only local-music columns are read. Returns null rather than an empty
     * list when nothing matches.
     */
    public static List<LocalMusic> getByMusics(LocalMusic[] musics) {
        StringBuilder sb = new StringBuilder();
        sb.append(" in (");

        for (int i = 0; i < musics.length; ++i) {
            KGMusic music = musics[i];
            if (music != null) {
                sb.append("'");
                sb.append(music.getId());
                sb.append("',");
            }
        }

        // Drops the comma left after the last id.
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }

        sb.append(")");
        StringBuilder sels = (new StringBuilder()).append("select * from ").append("localmusic").append(" where ").append("_id").append(sb);
        Cursor cursor = null;

        try {
            cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicExternalUri, (String[])null, sels.toString(), (String[])null, "_id");
        } catch (Exception queryError) {
        }

        List<LocalMusic> list = cursorToMusicList(cursor, false);
        return list != null && list.size() > 0 ? list : null;
    }

    /**
     * Yields "file.crypt_type," with its trailing comma only when the file table has that column,
     * so projections can splice it in without a check of their own.
     */
    @NonNull
    public static String getCryptTypeSelect() {
        return !KGFileDao.hasCryptTypeColumn() ? "" : "file.crypt_type,";
    }

    /**
     * Result of one cursor parse: the deduplicated list, whether parsing failed, and two timing
     * totals that only parseCursor fills, and only with report logging on.
     */
    private static class QueryResult2 {
        public ArrayList<LocalMusic> musics;

        /**
         * True when the cursor was null or parsing threw; an empty list with failed false means
         * the query matched nothing.
         */
        public boolean failed;

        /**
         * In parseCursor endTime sums the time between rows, cursor movement included, and
         * parseTime sums the time spent building objects.
         */
        public long endTime;
        public long parseTime;

        private QueryResult2() {
            this.parseTime = 0L;
            this.endTime = 0L;
        }
    }

    // ---- merged from LocalMusicDao.2.java ----
    private static String cachedSelection;
    /**
     * Storage roots from the second path set; with cachedSelection above, which holds the download
     * folder, it is filled by getSongClassificationFromLocalMusicSortByPath and read by the folder
     * path check.
     */
    private static HashSet<String> cachedPathSet;
    public static ArrayList<LocalMusic> localMusicCache = new ArrayList<>();
    private static boolean isLoading = false;

    /**
     * 判断json数组中是否有对象的用户id字段等于指定的id
     */
    private static boolean isUserIdInJsonArray(String json, long userId) throws Exception {
        // Returns true when any object in the array carries an id equal to userId. Keys are tried
        // in a fixed order and the first positive value wins, so {"singerId":0,"uid":42} yields
        // 42. An empty string or a userId of 0 or less returns false without parsing; invalid JSON
        // throws to the caller.
        if (!TextUtils.isEmpty(json) && userId > 0L) {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    // 依次尝试各个可能存放用户id的字段
                    long id = parseLongValue(object.opt("k_uid"));
                    if (id <= 0L) {
                        id = parseLongValue(object.opt("singerId"));
                    }
                    if (id <= 0L) {
                        id = parseLongValue(object.opt("userid"));
                    }
                    if (id <= 0L) {
                        id = parseLongValue(object.opt("userId"));
                    }
                    if (id <= 0L) {
                        id = parseLongValue(object.opt("uid"));
                    }
                    if (id <= 0L) {
                        id = parseLongValue(object.opt("id"));
                    }
                    if (id <= 0L) {
                        id = parseLongValue(object.opt("kgid"));
                    }
                    if (id > 0L && id == userId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @NonNull
    public static String getMggHashColumn() {
        // Same splice pattern as getCryptTypeSelect, for the mgg_hash column.
        if (!KGFileDao.hasMggHashColumn()) {
            return "";
        }
        return "file.mgg_hash,";
    }

    /**
     * For each storage root, true when the path begins with the root plus one of the fixed folder
     * names. When the path begins with the download folder the method returns at once: true only
     * if the path equals it or continues with "/", so with folder "/sdcard/dl", "/sdcard/dl/a"
     * matches and "/sdcard/dl2" does not. It reads cachedPathSet and cachedSelection, which
     * getSongClassificationFromLocalMusicSortByPath must fill first.
     */
    public static boolean isKugouPath(String path) {
        Iterator<String> iterator = cachedPathSet.iterator();
        while (iterator.hasNext()) {
            String pathLast = iterator.next();
            if (path.startsWith(pathLast.concat("kgmusic"))) {
                return true;
            } else if (path.startsWith(pathLast.concat("kugou"))) {
                return true;
            } else if (path.startsWith(cachedSelection)) {
                // The character right after the download-folder prefix decides whether this is the
                // folder itself or a sibling that merely shares the prefix.
                int relativePathStartIndex = cachedSelection.length();
                return (path.length() <= relativePathStartIndex)
                        || "/".equals(path.substring(relativePathStartIndex, relativePathStartIndex + 1));
            } else if (path.startsWith(pathLast + "kugoumusic/")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取用户添加的歌曲
     */
    public static List<LocalMusic> getUserAddedMusic() {
        // User-added, not deleted rows whose name-correction status is 2; the shared emptyList
        // comes back when none match or an exception stops the read.
        ArrayList<LocalMusic> localMusics = null;
        try {
            String sql = "SELECT " + getBaseColumnsWithEdit()
                    + " FROM localmusic "
                    + "LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid "
                    + "LEFT JOIN file ON file.fileid=localmusic.fileid "
                    + "WHERE localmusic.is_user_add= 1 AND localmusic.is_delete = 0 "
                    + "AND " + " (" + " localmusic.column_correct_name_status" + " = " + 2 + " ) ";
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(
                        LocalMusicTable.localMusicSyncUri, null, sql, null, null);
            } catch (Exception ignored) {
            }
            QueryResult2 queryResult2 = loadMusicsFromCursor(cursor);
            localMusics = queryResult2.musics;
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.currentTimeMillis();
        // Empty results are replaced by the shared emptyList instead of the fresh list from the
        // parser.
        if (localMusics == null || localMusics.size() == 0) {
            return emptyList;
        } else {
            return localMusics;
        }

    }


    /**
     * 根据fileId查询是否存在该音乐 不管是用户添加还是扫描添加
     */
    public static boolean isFileInLocalMusic(long fileId) {
        // -1 is treated as no file and answered without a query. Any row with the file id counts,
        // whatever its is_delete or is_user_add flags.
        if (fileId == -1) {
            return false;
        }
        String selection = "fileid =?";
        String[] selectionArgs = new String[]{String.valueOf(fileId)};
        Cursor cursor = null;
        try {
            boolean result = false;
            cursor = AppState.getContext().getContentResolver().query(
                    LocalMusicTable.localMusicItemUri, null, selection, selectionArgs, null);
            // Only the row count is used; the cursor is closed in finally on every path.
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
            return result;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * 获取排序后的用户添加音乐
     */
    public static ArrayList<KGTalleRel> getSortedUserMusic(int sortType) {
        // The WHERE has no is_delete filter, so deleted rows still marked user-added are included;
        // null comes back when the query yields no cursor.
        String sql = "SELECT " + getBaseColumnsWithEdit()
                + " FROM localmusic "
                + "LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid "
                + "LEFT JOIN file ON file.fileid=localmusic.fileid "
                + "WHERE localmusic.is_user_add= 1 " + "ORDER BY " + "file.file_pinying_name";
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, null, sql, null, null);
        } catch (SQLiteException e) {
            DebugLog.reportException(e);
        }
        if (null == cursor) {
            return null;
        }
        // cursorToWrappers closes the cursor itself.
        ArrayList<KGTalleRel> list = cursorToWrappers(cursor);
        // The property is process-wide and stays set after this method returns.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // sortType 1 (by song name) sorts by rank (the song name) and any other value (3, by
        // singer) with compareKGFiles (the display name). Either way the SQL's order is replaced.
        if (sortType != 1) {
            Collections.sort(list, new Comparator<KGTalleRel>() {
                @Override
                public int compare(KGTalleRel object1, KGTalleRel object2) {
                    return compareKGFiles(object1.getKgFile(), object2.getKgFile());
                }
            });
        } else {
            Collections.sort(list, new Comparator<KGTalleRel>() {
                @Override
                public int compare(KGTalleRel object1, KGTalleRel object2) {
                    return compareKGFilesByRank(object1.getKgFile(), object2.getKgFile());
                }
            });
        }
        return list;
    }

    /**
     * True only when name starts with a lowercase a–z letter and name2 starts with the same
     * character: "ab" and "ax" give true, "Ab" and "Ax" give false, and a CJK or digit start
     * always gives false. compareByMatchStatus calls it on pinyin strings to choose between
     * comparing the original text and comparing the pinyin.
     */
    public static boolean isSameInitial(String name, String name2) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        char a = name.charAt(0);
        if (a >= 'a' && a <= 'z') {
            if (TextUtils.isEmpty(name2)) {
                return false;
            }
            char a2 = name2.charAt(0);
            return (a == a2);
        }
        return false;
    }

    /**
     * Joins only the songs table, not the file table, and parses through the song DAO parser, so
     * the result is a KGMusic rather than a LocalMusic; first row or null.
     */
    public static KGMusic getMusicByFileId(long fileId) {
        String sql = "SELECT " + getFullColumnsWithEdit()
                + " FROM localmusic "
                + "left join kugou_songs on localmusic.songid = " + "kugou_songs._id" + " "
                + "WHERE localmusic.fileid = ?";
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null,
                    sql, new String[]{fileId + ""}, null);
        } catch (Exception e) {
        }
        // A null cursor is passed straight to the parser when the query threw.
        List<KGMusic> list = KugouSongsDao.parseMusicList(c);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Runs batchUpdateFileInfo between start and stop timing marks keyed by logKey when report
     * logging is on.
     */
    private static void updateFileInfoWithLog(String logKey, List kgFiles) {
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.startTiming(logKey + "_本地歌曲查询fast modifyKGFileInfo任务 耗时");
        }
        batchUpdateFileInfo(kgFiles);
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(logKey + "_本地歌曲查询fast modifyKGFileInfo任务 耗时");
        }
    }

    /**
     * Builds one KGFile per row from the file columns and wraps it with TalleRelFactory, using a
     * single Initiator for every row. A null cursor gives an empty list; a missing column stops
     * the loop and returns the rows read so far. The cursor is always closed here.
     */
    private static ArrayList<KGTalleRel> cursorToWrappers(Cursor cursor) {

        ArrayList<KGTalleRel> wrapperList = new ArrayList<>();
        if (cursor == null) {
            return wrapperList;
        }
        try {
            Initiator k = Initiator.fromId(32768L).withArg("83");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                KGFile file = new KGFile();
                file.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                file.setFileUserKey(cursor.getString(cursor.getColumnIndexOrThrow("fileuserkey")));
                try {
                    // The mgg and crypt columns are optional; an error reading them is printed and
                    // the row continues.
                    if (KGFileDao.hasMggHashColumn()) {
                        file.setMggHash(cursor.getString(cursor.getColumnIndexOrThrow("mgg_hash")));
                    }
                    if (KGFileDao.hasCryptTypeColumn()) {
                        file.setCryptType(cursor.getInt(cursor.getColumnIndexOrThrow("crypt_type")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
                file.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("file_duration")));
                file.setSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer")));
                file.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("songname")));
                file.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumname")));
                file.setUserDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow("downloadurl")));
                file.setPinyinName(cursor.getString(cursor.getColumnIndexOrThrow("file_pinying_name")));
                file.setPinyinNameSimple(cursor.getString(cursor.getColumnIndexOrThrow("file_pinying_name_simple")));
                file.setDigitName(cursor.getString(cursor.getColumnIndexOrThrow("file_digit_name")));
                file.setDigitNameSimple(cursor.getString(cursor.getColumnIndexOrThrow("file_digit_name_simple")));
                file.setPinyinSong(cursor.getString(cursor.getColumnIndexOrThrow("song_pinying_name")));
                file.setPinyinSongSimple(cursor.getString(cursor.getColumnIndexOrThrow("song_pinying_name_simple")));
                file.setDigitSong(cursor.getString(cursor.getColumnIndexOrThrow("song_digit_name")));
                file.setDigitSongSimple(cursor.getString(cursor.getColumnIndexOrThrow("song_digit_name_simple")));
                file.setClassId(cursor.getInt(cursor.getColumnIndexOrThrow("classid")));
                // Overwrites the source column value set earlier with the local-music path plus
                // "/单曲".
                file.setSource(MediaPaths.localMusicPath + "/单曲");
                file.setAddedTime(cursor.getString(cursor.getColumnIndexOrThrow("addedtime")));
                // Source type and file type share one fixed value for every row.
                file.setSourceType(1001);
                file.setMixId(cursor.getLong(cursor.getColumnIndexOrThrow("file_mix_id")));
                file.setFileType(1001);
                KGTalleRel wrapper = TalleRelFactory.wrapFile(file, k);
                wrapperList.add(wrapper);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LocalMusicUtil.logError("cursor2", e.getMessage());
            DebugLog.reportException(e);
        } finally {
            cursor.close();
        }
        return wrapperList;
    }

    /**
     * 将LocalMusic转化成文件夹实体
     */
    public static SongClassification toFolderEntity(LocalMusic localMusic) {
        // Builds a one-track folder entry from the file's parent path, with id -1. Folders passing
        // the path check get the fixed folder name; others show their last non-empty segment, so
        // "/sdcard/Music/" shows "Music". The path check needs cachedPathSet and cachedSelection
        // filled by the folder-list builder.
        String FolderName = localMusic.getKgFile().getParenPath();
        SongClassification folderEntity = new SongClassification();
        folderEntity.setNumOfTracks(1);
        folderEntity.setName(FolderName);
        folderEntity.setId(-1L);
        folderEntity.setShowName(FolderName);
        String showFolderName;
        if (isKugouPath(FolderName)) {
            showFolderName = "Vemus未音";
        } else {
            String[] pathArrays = FolderName.split("/");
            showFolderName = FolderName;
            // Walks backwards so a trailing slash does not produce an empty name; a path of only
            // slashes keeps the full path as the name.
            for (int i = pathArrays.length - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(pathArrays[i])) {
                    showFolderName = pathArrays[i];
                    break;
                }
            }
        }
        folderEntity.setFolderName(showFolderName);
        return folderEntity;
    }

    /**
     * 获取 "最常播放"歌曲列表
     */
    public static ArrayList<KGTalleRel> getMostPlayedMusic() {

        // No is_user_add or is_delete filter: every local-music row is returned, most played first
        // with newer addedtime breaking ties, and never-played rows (NULL count) last. null only
        // if building the statement throws.
        try {
            String sql = "SELECT " + getBaseColumnsWithEdit()
                    + " FROM localmusic "
                    + "LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid "
                    + "LEFT JOIN file ON file.fileid=localmusic.fileid "
                    + "LEFT JOIN playcount ON playcount.fileid = file.fileid "
                    + "ORDER BY playcount.playcount DESC, " + "localmusic.addedtime" + " DESC";
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(
                        LocalMusicTable.localMusicSyncUri, null, sql, null, null);
            } catch (Exception e) {
            }
            return cursorToWrappers(cursor);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    /**
     * Returns list followed by the entries of list2 whose id is not in list, so ids [1,2] and
     * [2,3] give [1,2,3]. list2 is changed in place: the repeated entries are removed from it. The
     * caller must not pass a shared list it wants kept intact.
     */
    private static ArrayList<SongClassification> mergeMusicLists(ArrayList<SongClassification> list, ArrayList<SongClassification> list2) {
        ArrayList<SongClassification> result = new ArrayList<SongClassification>();
        List<Long> idList = new ArrayList<Long>();
        for (SongClassification song : list) {
            idList.add(song.getId());
        }
        Iterator<SongClassification> iterator = list2.iterator();
        while (iterator.hasNext()) {
            SongClassification song = iterator.next();
            if (idList.contains(song.getId())) {
                iterator.remove();
            }
        }
        result.addAll(list);
        result.addAll(list2);
        return result;
    }

    /**
     * 获取按权重排序的用户添加歌曲列表
     */
    public static ArrayList<KGTalleRel> getUserMusicByWeight() {

        // User-added rows including deleted ones, lowest weight first and newer addedtime on ties,
        // wrapped as KGTalleRel; null only if building the statement throws.
        try {
            String sql = "SELECT " + getBaseColumnsWithEdit()
                    + " FROM localmusic "
                    + "LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid "
                    + "LEFT JOIN file ON file.fileid=localmusic.fileid "
                    + "WHERE localmusic.is_user_add = 1 "
                    + "ORDER BY " + "localmusic.weight" + " ASC, "
                    + "localmusic.addedtime" + " DESC";
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(
                        LocalMusicTable.localMusicSyncUri, null, sql, null, null);
            } catch (Exception e) {
            }
            return cursorToWrappers(cursor);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }


    /**
     * Writes the album keys held in year, tag, subtitle and publisher to album_pinying,
     * album_pinying_simple, album_digit and album_digit_simple of every local album row with that
     * albumid, in one batch. Null entries are skipped, and the elapsed time is logged when any
     * logging is on.
     */
    private static void batchUpdateAlbumInfo(List<SongClassification> albumInfoList) {
        long startTime = System.currentTimeMillis();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for (int i = 0; i < albumInfoList.size(); i++) {
            SongClassification albumInfo = albumInfoList.get(i);
            if (albumInfo == null) continue;

            ContentValues values = new ContentValues();
            values.put("album_pinying", albumInfo.getYear());
            values.put("album_pinying_simple", albumInfo.getTag());
            values.put("album_digit", albumInfo.getSubtitle());
            values.put("album_digit_simple", albumInfo.getPublisher());

            // albumId is a long concatenated into the selection, so it carries no quoting.
            long albumId = albumInfo.getAlbumId();

            ContentProviderOperation operation = ContentProviderOperation
                    .newUpdate(LocalAlbumContract.localAlbumUri)
                    .withValues(values)
                    .withSelection("albumid=" + albumId, null)
                    .build();
            operations.add(operation);
        }

        DBBatchUtil.applyBatch2(AppState.getContext(),
                operations);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("david", System.currentTimeMillis() - startTime
                    + "---time2");
        }
    }

    /**
     * 获取最新添加的歌曲列表
     */
    public static ArrayList<KGTalleRel> getUserMusicByAddedTime() {
        // User-added rows including deleted ones, newest addedtime first, wrapped as KGTalleRel;
        // null only if building the statement throws.
        try {
            String sql = "SELECT " + getBaseColumnsWithEdit()
                    + " FROM localmusic "
                    + "LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid "
                    + "LEFT JOIN file ON file.fileid=localmusic.fileid "
                    + "WHERE localmusic.is_user_add= 1 "
                    + "ORDER BY " + "localmusic.addedtime" + " DESC";
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(
                        LocalMusicTable.localMusicSyncUri, null, sql, null, null);
            } catch (Exception e) {
            }
            return cursorToWrappers(cursor);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    /**
     * Writes every name and pinyin or digit key of each KGFile to the file row with its fileid, in
     * one batch; putMggHash adds the mgg hash under KGFileDao's own rules. Null entries are
     * skipped, and the values are taken from the objects as they stand.
     */
    private static void batchUpdateFileInfo(List<KGFile> kgFiles) {
        long startTime = System.currentTimeMillis();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int i = 0; i < kgFiles.size(); i++) {
            KGFile kgFile = kgFiles.get(i);
            if (kgFile == null) continue;


            ContentValues values = new ContentValues();
            values.put("singer", kgFile.getSinger());
            values.put("songname", kgFile.getTrackName());
            values.put("musicname", kgFile.getMusicName());
            values.put("file_pinying_name", kgFile.getPinyinName());
            values.put("file_pinying_name_simple", kgFile.getPinyinNameSimple());
            values.put("file_digit_name", kgFile.getDigitName());
            values.put("file_digit_name_simple", kgFile.getDigitNameSimple());
            values.put("singer_pinying_name", kgFile.getPinyinSinger());
            values.put("singer_pinying_name_simple", kgFile.getPinyinSingerSimple());
            values.put("singer_digit_name", kgFile.getDigitSinger());
            values.put("singer_digit_name_simple", kgFile.getDigitSingerSimple());
            values.put("song_pinying_name", kgFile.getPinyinSong());
            values.put("song_pinying_name_simple", kgFile.getPinyinSongSimple());
            values.put("song_digit_name", kgFile.getDigitSong());
            values.put("song_digit_name_simple", kgFile.getDigitSongSimple());
            KGFileDao.putMggHash(values, kgFile.getMggHash());
            long fileId = kgFile.getFileId();

            ContentProviderOperation operation = ContentProviderOperation
                    .newUpdate(FileContract.entityUri)
                    .withValues(values)
                    .withSelection("fileid" + "=" + fileId, null)
                    .build();
            operations.add(operation);
        }

        DBBatchUtil.applyBatch2(AppState.getContext(),
                operations);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("david", System.currentTimeMillis() - startTime
                    + "---time");
        }
    }


    /**
     * 获取未删除且音乐类型为2的歌曲Id
     */
    public static Set<Long> getSongIdsByMusicType() {
        // The set drops repeated song ids; a null cursor gives an empty set and a failure returns
        // the ids read so far.
        Set<Long> songIdsList = new HashSet<Long>();

        String selection = "is_delete" + "=" + 0 + " AND " + "musictype" + "=" + 0x2;

        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicItemUri, null, selection, null, "");
            if (cursor == null) {
                return songIdsList;
            }

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Boxed before insertion; the cursor is closed through IoCloseUtils in finally.
                Long songId = cursor.getLong(cursor.getColumnIndexOrThrow("songid"));
                songIdsList.add(songId);


                cursor.moveToNext();
            }

        } catch (Exception e) {
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return songIdsList;
    }

    /**
     * 将对象转换为 long 类型，如果出错、对象为空或值不大于0，返回 0L
     *
     * @param value 要转换的对象
     * @return 转换后的 long 值，或者 0L
     */
    private static long parseLongValue(Object value) {
        if (value == null) {
            return 0L;
        }

        long result;
        try {
            if (value instanceof Number) {
                result = ((Number) value).longValue();
            } else {
                // 将其他类型的对象转换为字符串
                String valueStr = String.valueOf(value).trim();
                // "  42 " trims and parses to 42; "4.2" or "abc" fail to parse and become 0, and a
                // negative number is clamped to 0 below.
                result = TextUtils.isEmpty(valueStr) ? 0L : Long.parseLong(valueStr);
            }
        } catch (Exception e) {
            // 捕获异常并返回默认值 0L
            result = 0L;
        }
        return result > 0L ? result : 0L;
    }

    /**
     * 根据song，file id来获取LocalMusic
     */
    public static LocalMusic getMusicBySongAndFile(long songId, long fileId) {

        // Reads with details from the songs join only (no file columns) on the external URI; first
        // row or null, with errors reported only when report logging is on.
        try {
            String sql = "SELECT " + getFullColumnsWithEdit()
                    + " FROM localmusic "
                    + "LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid "
                    + "WHERE localmusic.songid=? AND localmusic.fileid=?";

            String[] selectionArgs = {String.valueOf(songId), String.valueOf(fileId)};
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver()
                        .query(LocalMusicTable.localMusicExternalUri, null, sql, selectionArgs, null);
            } catch (Exception ignored) {
            }
            List<LocalMusic> res = cursorToMusicList(cursor, true);
            if (res != null && res.size() > 0) {
                return res.get(0);
            }
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled())
                DebugLog.reportException(e);
        }
        return null;
    }

    /**
     * 正在更新时获取带文件信息的本地歌曲，否则返回空列表
     */
    public static ArrayList<LocalMusic> getLocalMusicWithFileIfUpdating() {
        if (!updateEntity.isUpdating()) {
            return new ArrayList<LocalMusic>();
        }
        // -1 skips the delete filter and 1 keeps only rows whose album info was edited.
        return getLocalMusicWithFile(-1, 1);
    }

    // ---- merged from LocalMusicDao.3.java ----
    public static LocalDbUpdateEntity effectApplied = new LocalDbUpdateEntity();
    private static boolean loaded = false;

    /**
     * 点播有声书被逻辑删除了的歌曲
     */
    public static int getBookDeletedMusicCount() {
        int mBookDelMusicCount = 0;//点播有声书被逻辑删除了的歌曲

        try {
            // Counts local rows with is_delete = 2 whose file also has a program_localaudio row;
            // the equality in the WHERE makes the LEFT JOIN behave as an inner join. Returns 0 for
            // a null cursor or any failure.
            StringBuilder mSqlBuilder = new StringBuilder();
            mSqlBuilder.append("SELECT count(");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(".");
            mSqlBuilder.append("fileid");
            mSqlBuilder.append(")");
            mSqlBuilder.append(" as mCount");
            mSqlBuilder.append(" FROM ");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(" LEFT JOIN ");
            mSqlBuilder.append("program_localaudio");
            mSqlBuilder.append(" ON ");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(".");
            mSqlBuilder.append("fileid");
            mSqlBuilder.append(" == ");
            mSqlBuilder.append("program_localaudio");
            mSqlBuilder.append(".");
            mSqlBuilder.append("fileid");
            mSqlBuilder.append(" WHERE ");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(".");
            mSqlBuilder.append("is_delete");
            mSqlBuilder.append(" = ");
            mSqlBuilder.append(2);
            mSqlBuilder.append(" AND ");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(".");
            mSqlBuilder.append("fileid");
            mSqlBuilder.append(" = ");
            mSqlBuilder.append("program_localaudio");
            mSqlBuilder.append(".");
            mSqlBuilder.append("fileid");
            String mSqlStr = mSqlBuilder.toString();
            if (DebugLog.DEBUG) {
                DebugLog.log("cwf_local_music", "getLocalMusicByBookLogicDelete  mSqlSb :" + mSqlStr);
            }
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver()
                        .query(LocalMusicTable.localMusicExternalUri, null, mSqlStr, null, null);
                if (cursor == null) {
                    return 0;
                }
                // A count query always yields exactly one row, so column 0 holds the count.
                cursor.moveToFirst();
                mBookDelMusicCount = cursor.getInt(0);
                if (DebugLog.DEBUG) {
                    DebugLog.log("cwf_local_music", "getLocalMusicByBookLogicDelete  mBookDelMusicCount :" + mBookDelMusicCount);
                }
                return mBookDelMusicCount;
            } catch (Exception e) {
                if (DebugLog.DEBUG) {
                    DebugLog.log("cwf_local_music", "getLocalMusicByBookLogicDelete  mBookDelMusicCount   Exception :" + e);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable t) {
            if (DebugLog.DEBUG) {
                t.printStackTrace();
            }
            DebugLog.reportException(t);
        }
        return 0;

    }

    /**
     * 根据路径查询歌曲，包括已删除的
     */
    public static LocalMusic getDeletedMusicByPath(String path) {
        // Matches file.filepath exactly with any is_delete value; an empty path returns null
        // without a query. Several rows for the same path collapse to the one with the larger _id.
        ArrayList<LocalMusic> mLocalAudios = null;
        LocalMusic localMusic = null;
        StringBuilder mSqlBuilder = new StringBuilder();
        String thisColumn = getBaseColumnsWithEdit();
        if (!TextUtils.isEmpty(path)) {
            mSqlBuilder.append("SELECT " + thisColumn + " FROM ");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(" LEFT JOIN ");
            mSqlBuilder.append("kugou_songs");
            mSqlBuilder.append(" ON ");
            mSqlBuilder.append("kugou_songs");
            mSqlBuilder.append(".");
            mSqlBuilder.append("_id");
            mSqlBuilder.append(" = ");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(".");
            mSqlBuilder.append("songid");
            mSqlBuilder.append(" LEFT JOIN ");
            mSqlBuilder.append("file");
            mSqlBuilder.append(" ON ");
            mSqlBuilder.append("file");
            mSqlBuilder.append(".");
            mSqlBuilder.append("fileid");
            mSqlBuilder.append("=");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(".");
            mSqlBuilder.append("fileid");
            mSqlBuilder.append(" WHERE ");
            mSqlBuilder.append("file");
            mSqlBuilder.append(".");
            mSqlBuilder.append("filepath");
            mSqlBuilder.append("=?");
            Cursor cursor = null;
            try {
                String mSqlStr = mSqlBuilder.toString();
                if (DebugLog.DEBUG) {
                    DebugLog.log("", " 根据路径查询已被删除的歌曲 queryLocalAudioByFile  :"
                            + mSqlStr);
                }
                // The path is bound as a selection argument, so quotes in it need no escaping.
                cursor = AppState.getContext().getContentResolver()
                        .query(LocalMusicTable.localMusicSyncUri, null, mSqlBuilder.toString(), new String[]{path},
                                null);
            } catch (Exception e) {
            }
            QueryResult2 result = loadMusicsFromCursor(cursor);
            mLocalAudios = result.musics;

            if (mLocalAudios != null && mLocalAudios.size() > 0) {
                localMusic = mLocalAudios.get(0);
            }
        }
        return localMusic;
    }

    /**
     * The IN subquery keeps only rows whose song row exists. Rows are read with details through
     * cursorToMusicList, ordered by display name, and the first is returned or null; the file id
     * is concatenated as a long.
     */
    public static LocalMusic getMusicByFileId2(long id) {
        String thisColumn = getFullColumnsWithEdit();
        thisColumn = "SELECT " + thisColumn + " FROM localmusic left join kugou_songs on localmusic.songid = kugou_songs._id WHERE kugou_songs._id in ( SELECT DISTINCT kugou_songs._id FROM localmusic LEFT JOIN kugou_songs where localmusic.songid = kugou_songs._id ) and localmusic.fileid = " + id + " order by kugou_songs.display_name";
        Cursor cursor = null;
        try {
            // This query goes to SongTableMigrations.altAuthorityUri, not to a LocalMusicUris address
            // like the other lookups.
            cursor = AppState.getContext().getContentResolver().
                    query(SongTableMigrations.altAuthorityUri, null, thisColumn, null, null);
        } catch (Exception e) {
        }
        List<LocalMusic> musics = cursorToMusicList(cursor, true);
        if (musics != null && musics.size() > 0) {
            return musics.get(0);
        }
        return null;
    }

    /**
     * by 1 sorts by file name with COLLATE LOCALIZED, 0 by addedtime newest first, anything else
     * by _id. Only user-added, not deleted rows qualify; when effectApplied is enabled, rows with
     * an edited album are left out. albumId is bound as text, so "0" and "-1" select the
     * placeholder ids getClassification asks for. Returns null if the query throws before parsing.
     */
    public static ArrayList<LocalMusic> getMusicsByAlbum(String albumId, int by) {
        ArrayList<LocalMusic> mLocalAudios = null;
        String orderBy;
        switch (by) {
            case 1:
                orderBy = "file.musicname COLLATE LOCALIZED ASC";
                break;
            case 0:
                orderBy = "localmusic.addedtime DESC";
                break;
            default:
                orderBy = "localmusic._id";
                break;
        }
        StringBuilder mSqlBuilder = new StringBuilder();
        String thisColumn = getBaseColumnsWithEdit();
        String mBookWhereSql = "";
        // effectApplied is a separate entity from updateEntity and only gates this album filter.
        if (effectApplied.isEnabled()) {
            mBookWhereSql = " AND localmusic.is_edit_album_info =  0";
        }
        mSqlBuilder.append("SELECT " + thisColumn + " FROM ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(" LEFT JOIN ");
        mSqlBuilder.append("kugou_songs");
        mSqlBuilder.append(" ON ");
        mSqlBuilder.append("kugou_songs");
        mSqlBuilder.append(".");
        mSqlBuilder.append("_id");
        mSqlBuilder.append(" = ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("songid");
        mSqlBuilder.append(" LEFT JOIN ");
        mSqlBuilder.append("file");
        mSqlBuilder.append(" ON ");
        mSqlBuilder.append("file");
        mSqlBuilder.append(".");
        mSqlBuilder.append("fileid");
        mSqlBuilder.append("=");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("fileid");
        mSqlBuilder.append(" WHERE ");
        mSqlBuilder.append("kugou_songs");
        mSqlBuilder.append(".");
        mSqlBuilder.append("album_id");
        mSqlBuilder.append("=?");
        mSqlBuilder.append(" AND ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("is_user_add");
        mSqlBuilder.append("= 1 ");
        mSqlBuilder.append(" AND ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("is_delete");
        mSqlBuilder.append("=");
        mSqlBuilder.append(0);
        mSqlBuilder.append(mBookWhereSql);
        mSqlBuilder.append(" ORDER BY ");
        mSqlBuilder.append(orderBy);
        Cursor cursor = null;
        QueryResult2 qr = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri,
                    null,
                    mSqlBuilder.toString(), new String[]{"" + albumId}, null);
            // loadMusicsFromCursor closes the cursor itself; the close in finally catches its own
            // error.
            qr = loadMusicsFromCursor(cursor);
            mLocalAudios = qr.musics;
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return mLocalAudios;
    }

    /**
     * Lowest _id row for the file, local-music columns only; null when none matches.
     */
    public static LocalMusic getFirstMusicByFileId(long id) {
        ArrayList<LocalMusic> mLocalAudios = null;
        LocalMusic localMusic = null;
        Cursor cursor = null;
        try {

            cursor = AppState.getContext().getContentResolver()
                    .query(LocalMusicTable.localMusicItemUri, null, "fileid =?", new String[]{"" + id}, "_id");
        } catch (Exception e) {
        }
        mLocalAudios = readMusicList(cursor);
        if (mLocalAudios != null && mLocalAudios.size() > 0) {
            localMusic = mLocalAudios.get(0);
        }
        return localMusic;
    }

    /**
     * 根据路径查询歌曲
     */
    public static LocalMusic getNotDeletedMusicByPath(String path) {
        // Same statement as getDeletedMusicByPath with is_delete = 0 added; an empty path returns
        // null without a query.
        ArrayList<LocalMusic> mLocalAudios = null;
        LocalMusic localMusic = null;
        StringBuilder mSqlBuilder = new StringBuilder();
        String thisColumn = getBaseColumnsWithEdit();
        if (!TextUtils.isEmpty(path)) {
            mSqlBuilder.append("SELECT " + thisColumn + " FROM ");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(" LEFT JOIN ");
            mSqlBuilder.append("kugou_songs");
            mSqlBuilder.append(" ON ");
            mSqlBuilder.append("kugou_songs");
            mSqlBuilder.append(".");
            mSqlBuilder.append("_id");
            mSqlBuilder.append(" = ");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(".");
            mSqlBuilder.append("songid");
            mSqlBuilder.append(" LEFT JOIN ");
            mSqlBuilder.append("file");
            mSqlBuilder.append(" ON ");
            mSqlBuilder.append("file");
            mSqlBuilder.append(".");
            mSqlBuilder.append("fileid");
            mSqlBuilder.append("=");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(".");
            mSqlBuilder.append("fileid");
            mSqlBuilder.append(" WHERE ");
            mSqlBuilder.append("file");
            mSqlBuilder.append(".");
            mSqlBuilder.append("filepath");
            mSqlBuilder.append("=? AND ");
            mSqlBuilder.append("localmusic");
            mSqlBuilder.append(".");
            mSqlBuilder.append("is_delete");
            mSqlBuilder.append("=");
            mSqlBuilder.append(0);
            Cursor cursor = null;
            try {
                String mSqlStr = mSqlBuilder.toString();
                if (DebugLog.DEBUG) {
                    DebugLog.log("",
                            " 根据路径查询未被删除的歌曲 queryLocalAudiosFromKGSongByFile  :" + mSqlStr);
                }
                cursor = AppState.getContext().getContentResolver()
                        .query(LocalMusicTable.localMusicSyncUri, null, mSqlBuilder.toString(),
                                new String[]{path},
                                null);
            } catch (Exception e) {
            }
            QueryResult2 result = loadMusicsFromCursor(cursor);
            mLocalAudios = result.musics;
            if (mLocalAudios != null && mLocalAudios.size() > 0) {
                localMusic = mLocalAudios.get(0);
            }
        }

        return localMusic;
    }

    /**
     * 在表localmusic里，通过fileid 显示所有的localmusic歌曲
     */
    public static ArrayList<LocalMusic> getMusicsByFileIds(List<Long> fileIds) {
        // Joins the ids into an OR chain, so [3,7] becomes "localmusic.fileid = 3 or
        // localmusic.fileid = 7", appended after an AND in the outer WHERE. Results are read with
        // details and ordered by display name; null, not an empty list, when nothing matches.
        StringBuilder mSqlBuilder = new StringBuilder();
        for (int i = 0; i < fileIds.size(); i++) {
            // Every id except the last is followed by " or ".
            if (i < (fileIds.size() - 1)) {
                mSqlBuilder.append("localmusic");
                mSqlBuilder.append(".");
                mSqlBuilder.append("fileid");
                mSqlBuilder.append(" = ");
                mSqlBuilder.append(fileIds.get(i));
                mSqlBuilder.append(" or ");
            } else {
                mSqlBuilder.append("localmusic");
                mSqlBuilder.append(".");
                mSqlBuilder.append("fileid");
                mSqlBuilder.append(" = ");
                mSqlBuilder.append(fileIds.get(i));
            }
        }
        String thisColumn = getFullColumnsWithEdit();
        thisColumn = "SELECT " + thisColumn + " FROM localmusic left join kugou_songs on localmusic.songid = kugou_songs._id WHERE kugou_songs._id in ( SELECT DISTINCT kugou_songs._id FROM localmusic LEFT JOIN kugou_songs where localmusic.songid = kugou_songs._id ) and " + mSqlBuilder.toString() + " order by kugou_songs.display_name";
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().
                    query(SongTableMigrations.altAuthorityUri, null, thisColumn, null, null);
        } catch (Exception e) {
        }
        List<LocalMusic> musics = cursorToMusicList(cursor, true);
        if (musics != null && musics.size() > 0) {
            return (ArrayList<LocalMusic>) musics;
        }
        return null;
    }

    /**
     * Exact match on file.parentpath with is_delete = 0 and no is_user_add filter; an empty folder
     * path returns cachedMusics. Sort codes are the same as in getMusicsByAlbum.
     */
    public static ArrayList<LocalMusic> getMusicsByFolder(String folderPath, int by) {
        ArrayList<LocalMusic> mLocalAudios = null;
        if (TextUtils.isEmpty(folderPath)) {
            return cachedMusics;
        }
        String mSortOrder;
        switch (by) {
            case 1:
                mSortOrder = "file.musicname COLLATE LOCALIZED ASC";
                break;
            case 0:
                mSortOrder = "localmusic.addedtime DESC";
                break;
            default:
                mSortOrder = "localmusic._id";
                break;
        }
        String thisColumn = getBaseColumnsWithEdit();
        StringBuilder mSqlBuilder = new StringBuilder();
        mSqlBuilder.append("SELECT " + thisColumn + " FROM ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(" LEFT JOIN ");
        mSqlBuilder.append("kugou_songs");
        mSqlBuilder.append(" ON ");
        mSqlBuilder.append("kugou_songs");
        mSqlBuilder.append(".");
        mSqlBuilder.append("_id");
        mSqlBuilder.append(" = ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("songid");
        mSqlBuilder.append(" LEFT JOIN ");
        mSqlBuilder.append("file");
        mSqlBuilder.append(" ON ");
        mSqlBuilder.append("file");
        mSqlBuilder.append(".");
        mSqlBuilder.append("fileid");
        mSqlBuilder.append("=");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("fileid");
        mSqlBuilder.append(" WHERE ");
        mSqlBuilder.append("file");
        mSqlBuilder.append(".");
        mSqlBuilder.append("parentpath");
        mSqlBuilder.append("=? AND ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("is_delete");
        mSqlBuilder.append("=");
        mSqlBuilder.append(0);
        mSqlBuilder.append(" ORDER BY ");
        mSqlBuilder.append(mSortOrder);
        Cursor cursor = null;
        try {
            String mSqlStr = mSqlBuilder.toString();
            if (DebugLog.DEBUG) {
                DebugLog.log("cwf_local",
                        "根据文件夹获取歌曲列表 queryLocalAudiosFromKGSongByFolder  folder：" + folderPath + "  mSqlStr:\n" + mSqlStr);
            }
            cursor = AppState.getContext().getContentResolver()
                    .query(LocalMusicTable.localMusicSyncUri, null, mSqlStr,
                            new String[]{folderPath},
                            null);
        } catch (Exception e) {
        }
        QueryResult2 result = loadMusicsFromCursor(cursor);
        mLocalAudios = result.musics;

        return mLocalAudios;
    }

    //根据mixId获取用户添加且未删除的歌曲
    public static LocalMusic getUserAddMusicByMixId(@IntRange(from = Integer.MIN_VALUE) long mixId) {
        // Joins file first and filters on file.mix_id with the id bound as text; first matching
        // row after path dedup, or null.
        try {
            String mSqlStr = "SELECT " + getBaseColumnsWithEdit() + " FROM localmusic LEFT JOIN file" +
                    " ON file.fileid = localmusic.fileid LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid WHERE localmusic.is_user_add = 1" +
                    " AND localmusic.is_delete = 0 AND file.mix_id=?";
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, null, mSqlStr, new String[]{"" + mixId}, null);
            } catch (Exception e) {

            }
            QueryResult2 result = loadMusicsFromCursor(cursor);
            List<LocalMusic> musics = result.musics;
            if (musics != null && musics.size() > 0) {
                return musics.get(0);
            }
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.reportException(e);
            }
        }
        return null;
    }

    /**
     * Rows with is_delete = 1, whatever their is_user_add; the exception path closes the cursor
     * and returns emptyList.
     */
    public static ArrayList<LocalMusic> getLogicDeletedMusics() {
        StringBuilder mSqlBuilder = new StringBuilder();
        String thisColumn = getBaseColumnsWithEdit();
        mSqlBuilder.append("SELECT " + thisColumn + " FROM ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(" LEFT JOIN ");
        mSqlBuilder.append("kugou_songs");
        mSqlBuilder.append(" ON ");
        mSqlBuilder.append("kugou_songs");
        mSqlBuilder.append(".");
        mSqlBuilder.append("_id");
        mSqlBuilder.append(" = ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("songid");
        mSqlBuilder.append(" LEFT JOIN ");
        mSqlBuilder.append("file");
        mSqlBuilder.append(" ON ");
        mSqlBuilder.append("file");
        mSqlBuilder.append(".");
        mSqlBuilder.append("fileid");
        mSqlBuilder.append("=");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("fileid");
        mSqlBuilder.append(" WHERE ");
        mSqlBuilder.append("localmusic");
        mSqlBuilder.append(".");
        mSqlBuilder.append("is_delete");
        mSqlBuilder.append("=");
        mSqlBuilder.append(1);
        Cursor cursor = null;
        try {
            String mSqlStr = mSqlBuilder.toString();
            if (DebugLog.DEBUG) {
                DebugLog.log("WF_LocalDao", " 查询已经被逻辑删除的歌曲 queryLocalLogicDeleteMusics  :" + mSqlStr);
            }
            cursor = AppState.getContext().getContentResolver().query(
                    LocalMusicTable.localMusicSyncUri,
                    null,
                    mSqlStr,
                    null,
                    null);
            QueryResult2 result = loadMusicsFromCursor(cursor);
            return result.musics;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return emptyList;
        }
    }

    /**
     * A positive mixId selects by file.mix_id alone; otherwise the hash selects among files whose
     * mix id is 0 or less, so a file with a mix id is never found by hash. First row after path
     * dedup, or null.
     */
    public static LocalMusic getUserAddMusicByMixIdOrHash(@IntRange(from = Integer.MIN_VALUE) long mixId, String hash) {
        try {
            String mTempSql = "SELECT " + getBaseColumnsWithEdit() + " FROM localmusic LEFT JOIN file" +
                    " ON file.fileid = localmusic.fileid LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid WHERE localmusic.is_user_add = 1" +
                    " AND localmusic.is_delete = 0";
            String tempSqlAppend;
            String[] mSelectArgs;
            if (mixId > 0) {
                tempSqlAppend = " AND file.mix_id=?";
                mSelectArgs = new String[]{"" + mixId};
            } else {
                mSelectArgs = new String[]{"" + hash};
                tempSqlAppend = " AND file.musichash=? AND file.mix_id<=0";
            }
            String mSqlStr = mTempSql + tempSqlAppend;
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, null, mSqlStr, mSelectArgs, null);
            } catch (Exception e) {
            }
            QueryResult2 result = loadMusicsFromCursor(cursor);
            List<LocalMusic> musics = result.musics;
            if (musics != null && musics.size() > 0) {
                return musics.get(0);
            }
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.reportException(e);
            }
        }
        return null;
    }

    /**
     * Sets is_delete and is_user_add to 0 for the given _ids in one update; ids 4 and 9 give "_id
     * IN (4,9)". Returns the updated row count, 0 for null or empty input; every element must be
     * non-null.
     */
    public static int restoreLogicDeletedMusics(ArrayList<LocalMusic> logiclDeleteMusics) {
        int delLines = 0;
        if (logiclDeleteMusics != null && logiclDeleteMusics.size() > 0) {
            StringBuilder whereClause = new StringBuilder("_id");
            whereClause.append(" IN (");
            ContentValues values = new ContentValues();
            values.put("is_delete", 0);
            values.put("is_user_add", 0);
            for (int i = 0; i < logiclDeleteMusics.size(); i++) {

                // The comma goes before every id but the first, so no trailing comma has to be
                // removed.
                if (i > 0) {
                    whereClause.append(",");
                }
                whereClause.append(logiclDeleteMusics.get(i).getId());
            }
            whereClause.append(")");
            String sqlLastStr = whereClause.toString();
            if (DebugLog.DEBUG) {
                DebugLog.log("WF_LocalDao", " reBackLocalogicDeleteMusic  :" + sqlLastStr);
            }
            delLines = AppState.getContext().getContentResolver().update(LocalMusicTable.localMusicItemUri, values, sqlLastStr, null);
        }
        return delLines;
    }

    /**
     * Any row whose file has that mix id, deleted or not; first after path dedup, or null.
     */
    public static LocalMusic getMusicByMixId(@IntRange(from = Integer.MIN_VALUE) long mixId) {
        try {
            String mSqlStr = "SELECT " + getBaseColumnsWithEdit() + " FROM localmusic LEFT JOIN file" +
                    " ON file.fileid = localmusic.fileid LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid WHERE file.mix_id=?";
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, null, mSqlStr, new String[]{"" + mixId}, null);
            } catch (Exception e) {
            }
            QueryResult2 result = loadMusicsFromCursor(cursor);
            List<LocalMusic> musics = result.musics;
            if (musics != null && musics.size() > 0) {
                return musics.get(0);
            }
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.reportException(e);
            }
        }
        return null;
    }

    /**
     * Collects the file ids of songs that have a file and clears their mix ids through
     * KGFileDao.clearMixIds; false when the array is empty or no song has a file. Elements must be
     * non-null.
     */
    public static boolean removeMusicFiles(LocalMusic[] musics) {
        if (musics != null && musics.length != 0) {
            List<Long> fileIds = new ArrayList<Long>();
            for (LocalMusic music : musics) {
                if (music.getKgFile() != null) {
                    fileIds.add((long) music.getKgFile().getFileId());
                }
            }
            if (fileIds.size() == 0) {
                return false;
            }
            return KGFileDao.clearMixIds(fileIds);
        }
        return false;
    }

    /**
     * Local-music columns only; the song-detail columns are not read.
     */
    private static ArrayList<LocalMusic> readMusicList(Cursor cursor) {
        return cursorToMusicList(cursor, false);
    }

    /**
     * Boxes the ids and has LocalMusicRemover drop its records for those files.
     */
    private static void notifyFileIdsChanged(@IntRange(from = Integer.MIN_VALUE) long[] fileIds) {
        List<Long> fileIdList = new ArrayList<Long>();
        for (long fileId : fileIds) {
            fileIdList.add(fileId);
        }
        LocalMusicRemover.deleteByFileIds(fileIdList);
    }

    // ---- merged from LocalMusicDao.4.java ----
    private static String TABLE_NAME;
    private static String cacheSelect = null;
    private static ArrayList<LocalMusic> localcache = new ArrayList<>(0);
    private static boolean bIsLoadedFromDB = false;

    /**
     * Reads each row into a LocalMusic; with withDetails the song columns from the songs join are
     * read too and must all be present. Some setters carry other columns: is_user_add goes to
     * setReady, addedtime to setFileLength and is_delete to setTrackNumber. A missing column stops
     * the loop, logs, and returns the rows built so far; the cursor is closed in every case. There
     * is no KGFile and no path dedup here.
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
                // album_id and fee_album_id are optional and read only when the projection has
                // them.
                if (cursor.getColumnIndex("album_id") > -1) {
                    albumid = cursor.getLong(cursor.getColumnIndexOrThrow("album_id"));
                }

                feeAlbumId = "";
                if (cursor.getColumnIndex("fee_album_id") > -1) {
                    feeAlbumId = cursor.getString(cursor.getColumnIndexOrThrow("fee_album_id"));
                }

                data = new LocalMusic(MediaPaths.localMusicPath + "/\u5355\u66f2");
                data.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                data.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                data.setSid(cursor.getLong(cursor.getColumnIndexOrThrow("songid")));
                data.setFileFormat(cursor.getInt(cursor.getColumnIndexOrThrow("musictype")));

                // A missing fee album id falls back to the album id: fee "" with album 88 gives
                // "88"; otherwise the fee value is kept, even an empty one when the album id is 0.
                if (TextUtils.isEmpty(feeAlbumId) && albumid > 0L) {
                    data.setFeeAlbumId(String.valueOf(albumid));
                } else {
                    data.setFeeAlbumId(feeAlbumId);
                }

                data.setChecked(cursor.getInt(cursor.getColumnIndexOrThrow("is_finish_correct_song")) == 1);
                data.setFlagged(cursor.getInt(cursor.getColumnIndexOrThrow("is_need_correct_song")) == 1);
                data.setReady(1 == cursor.getInt(cursor.getColumnIndexOrThrow("is_user_add")));
                data.setFileLength(cursor.getLong(cursor.getColumnIndexOrThrow("addedtime")));
                // Fills the optional match, bpm, genre, correction and weight fields that the
                // projection happens to contain.
                LocalMusicDao.fillMusicFromCursor(data, cursor);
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
                    data.setHashValue(cursor.getString(cursor.getColumnIndexOrThrow(SongTableMigrations.hashColumnName())));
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
                    data.setAccompanimentId(KugouSongsDao.getAccompanimentId(cursor));
                    KugouSongsDao.readHighAndSuperQuality(cursor,data);
                    KugouSongsDao.readQualityMap(cursor,data);
                    KugouSongsDao.readSongNameSuffix(cursor,data);
                    KugouSongsDao.readIpMapAttr0(cursor,data);
                    data.setOriginIsAccompany(cursor.getInt(cursor.getColumnIndexOrThrow("origin_is_accompany")));
                    data.setCharge(cursor.getInt(cursor.getColumnIndexOrThrow("charge")));
                    data.setPublishYear(cursor.getString(cursor.getColumnIndexOrThrow("publish_year")));
                    data.setUserSetPublishYear(cursor.getInt(cursor.getColumnIndexOrThrow("is_user_set_publish_year")) == 1);
                    data.setLanguage(cursor.getString(cursor.getColumnIndexOrThrow("language")));
                    if (AccompanimentColumnReader.isAudioInfoUpdateTimeSupported()) {
                        data.setLocalMusicUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("local_music_match_time")));
                    }
                    data.setUserSetLanguage(cursor.getInt(cursor.getColumnIndexOrThrow("is_user_set_language")) == 1);

                    KugouSongsDao.readImageUrl(cursor,data);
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
        // Collects the rows' _ids and has LocalMusicRemover delete the records tied to them;
        // deleteLocalMusic calls it before removing the rows.
        LMFileLog.logMessage("DBLocalMusic",
                "resetIntelligentMatchInfoByLocalMusicIds()  " + musics.size());
        List<Long> ids = new ArrayList<>();
        for (LocalMusic music : musics) {
            ids.add(music.getId());
        }
        LocalMusicRemover.deleteByLocalMusicIds(ids);
    }

    /**
     * Starts from the file table, so files without a local-music row are included and read 0 for
     * the local ids. isAudioMatched keeps only files with a positive mix id. Each row yields a
     * LocalMusic with ids, mix ids and a partial KGFile; afterwards entries whose path contains
     * "down_c" are removed. On failure the list built so far is returned.
     */
    public static List<LocalMusic> queryLocalMusicWithFileInfo(boolean isAudioMatched) {
        List<LocalMusic> localMusicList = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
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
        // Without the flag, every file row is returned.
        if (isAudioMatched) {
            sql.append(" WHERE ").append("file").append(".").append("mix_id").append(" >0 ");
        }
        Cursor cursor = null;
        try {
            String sqlText = sql.toString();
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("WF_LocalDao", "查询数据库中和file表相关联的信息  sql:" + sqlText);
            }
            cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, null, sqlText, null, null);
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
                    kgFile.setAddedTime(cursor.getString(cursor.getColumnIndexOrThrow("addedtime")));
                    kgFile.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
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
            if (!localMusicList.isEmpty()) {
                // Filtered in memory after the cursor loop, through the iterator so removal during
                // iteration is allowed.
                Iterator<LocalMusic> it = localMusicList.iterator();
                while (it.hasNext()) {
                    String filepath = it.next().getFilePath();
                    if (!TextUtils.isEmpty(filepath) && filepath.contains("down_c")) {
                        it.remove();
                    }
                }
            }
        } catch (Exception e2) {
            // Closed and nulled here so the closeCursor call in finally does nothing further.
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
            // Rows with is_delete = 2 keep both flags; every other row loses them.
            AppState.getContext().getContentResolver().update(LocalMusicTable.localMusicItemUri, values, "is_delete != 2", null);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Maps file ids to local-music _ids through getMusicsByFileIds; one id per matched row and an
     * empty array when none match.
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
     * For each row by _id, zeroes the bpm, the bpm match time, the fee album id and the match
     * status in one batch; false only if building or applying throws. musics must be non-null.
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
                ContentProviderOperation build = ContentProviderOperation.newUpdate(LocalMusicTable.localMusicItemUri)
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
     * Copies the folder list MyLocalMusicManager already holds when it has songs; otherwise
     * rebuilds it with getClassification type 2, which also re-reads the database and refreshes
     * the cached download folder and roots.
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
        // Sets mix_id to 0 for each song's row by _id in one batch; false for null or empty input
        // or a thrown error.
        boolean flag = false;
        if (localMusics != null && !localMusics.isEmpty()) {
            try {
                ContentValues cv = new ContentValues();
                final ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                for (int index = 0; index < localMusics.size(); index++) {
                    LocalMusic music = localMusics.get(index);
                    // One ContentValues is cleared and refilled for every song.
                    cv.clear();
                    cv.put("mix_id", 0);
                    String where = "_id = " + music.getId();
                    ContentProviderOperation build = ContentProviderOperation
                            .newUpdate(LocalMusicTable.localMusicItemUri)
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
     * Returns the shared emptyList; the page queries return it when a page parses to nothing.
     */
    static ArrayList getLocalMusicCache() {
        return emptyList;
    }

    /**
     * 根据ID获取本地用户添加的歌曲
     */
    public static LocalMusic getUserAddedMusicById(@IntRange(from = -2147483648L) long id) {
        // Selects one user-added, not deleted row by _id on the external URI; first after dedup or
        // null, with errors reported only when report logging is on.
        try {
            String sql = "SELECT " + getBaseColumnsWithEdit()
                    + " FROM localmusic LEFT JOIN file ON file.fileid = localmusic.fileid LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid WHERE localmusic.is_user_add = 1 AND localmusic.is_delete = 0 AND localmusic._id=?";

            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(
                        LocalMusicTable.localMusicExternalUri,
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

    /**
     * Resets song metadata ahead of deletion: through updateLocalMusics it clears publish_year and
     * language, the user-set flags and the match time on the songs rows by sid, leaving mix_id as
     * it is.
     */
    public static boolean prepareDeleteList(List<LocalMusic> musics) {
        return updateLocalMusicListWithFlag(musics, false);
    }

    /**
     * Returns localcache, which the page queries hand back when no cursor is obtained.
     */
    static ArrayList getPendingLocalMusics() {
        return localcache;
    }

    /**
     * 获取数据库表localmusic中weight字段的最大值
     */
    public static int getMaxWeight() {
        // Largest weight in the table; 0 when the table is empty, since MAX gives NULL which reads
        // as 0, or on any failure.
        Cursor cursor = null;
        int maxWeight = 0;
        try {
            cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicExternalUri,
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

    /**
     * flag is passed on as resetMixId; language and year are always reset.
     */
    public static boolean updateLocalMusicListWithFlag(List<LocalMusic> musics, boolean flag) {
        return updateLocalMusics(musics, flag, true);
    }

    /**
     * Exposes the optional-column reader to other classes in the package.
     */
    static void fillLocalMusicFieldsFromCursor(LocalMusic music, Cursor cursor) {
        fillMusicFromCursor(music, cursor);
    }

    // ---- merged from LocalMusicDao.5.java ----

    private static QueryResult2 loadMusicsFromCursor(Cursor cursor) {
        // Main row parser for the list queries. A null cursor gives an empty list with failed set.
        // Each row becomes a LocalMusic with all song columns plus a KGFile built from the file
        // columns, and image files are marked with encrypt and data type 1. Rows are deduplicated
        // by file path, keeping the larger _id. An exception ends the loop with failed set and the
        // rows read so far, and the cursor is always closed. The projection must contain every
        // column read through getColumnIndexOrThrow.
        boolean failed = false;
        HashMap<String, LocalMusic> musicFilePathMap = new HashMap();
        ArrayList<LocalMusic> netsourcemusics = new ArrayList();
        ArrayList<LocalMusic> musics = new ArrayList();
        QueryResult2 result = new QueryResult2();
        if (cursor == null) {
            result.failed = true;
            result.musics = musics;
            return result;
        }

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long album_id = 0;
                if (cursor.getColumnIndex("album_id") > -1) {
                    album_id = cursor.getLong(cursor.getColumnIndexOrThrow("album_id"));
                }
                String fee_album_id = "";
                if (cursor.getColumnIndex("fee_album_id") > -1) {
                    fee_album_id = cursor.getString(cursor.getColumnIndexOrThrow("fee_album_id"));
                }

                LocalMusic song = new LocalMusic(MediaPaths.localMusicPath + "/单曲");
                song.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                song.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                song.setSid(cursor.getLong(cursor.getColumnIndexOrThrow("songid")));
                song.setFileFormat(cursor.getInt(cursor.getColumnIndexOrThrow("musictype")));
                if (TextUtils.isEmpty(fee_album_id) && album_id > 0) {
                    song.setFeeAlbumId(String.valueOf(album_id));
                } else {
                    song.setFeeAlbumId(fee_album_id);
                }

                song.setChecked(cursor.getInt(cursor.getColumnIndexOrThrow("is_finish_correct_song")) == 1);
                song.setFlagged(cursor.getInt(cursor.getColumnIndexOrThrow("is_need_correct_song")) == 1);
                song.setReady(cursor.getInt(cursor.getColumnIndexOrThrow("is_user_add")) == 1);
                song.setFileLength(cursor.getLong(cursor.getColumnIndexOrThrow("addedtime")));
                LocalMusicDao.fillMusicFromCursor(song, cursor);
                // singers is optional; CursorUtil supplies a default when the column is absent.
                String singer = CursorUtil.getStringOrDefault(cursor, "singers");

                song.setSingers(singer);
                song.setDisplayName(cursor.getString(cursor
                        .getColumnIndexOrThrow("display_name")));
                song.setTrackName(cursor.getString(cursor
                        .getColumnIndexOrThrow("trackName")));
                song.setAlbumName(cursor.getString(cursor
                        .getColumnIndexOrThrow("albumName")));
                song.setAlbumID(album_id);
                song.setTrackID(cursor.getLong(cursor
                        .getColumnIndexOrThrow("track_id")));
                song.setArtistName(cursor.getString(cursor
                        .getColumnIndexOrThrow("artistName")));
                song.setArtistID(cursor.getLong(cursor
                        .getColumnIndexOrThrow("artist_id")));
                song.setSize(cursor.getLong(cursor
                        .getColumnIndexOrThrow("size")));
                song.setHashValue(cursor.getString(cursor
                        .getColumnIndexOrThrow(SongTableMigrations.hashColumnName())));
                song.setBitrate(cursor.getInt(cursor
                        .getColumnIndexOrThrow("bitrate")));
                song.setDuration(cursor.getLong(cursor
                        .getColumnIndexOrThrow("duration")));
                song.setM4aHash(cursor.getString(cursor
                        .getColumnIndexOrThrow("m4a_hash")));
                song.setM4aSize(cursor.getLong(cursor
                        .getColumnIndexOrThrow("m4a_size")));
                song.setM4aUrl(cursor.getString(cursor
                        .getColumnIndexOrThrow("m4aUrl")));
                song.setHash320(cursor.getString(cursor
                        .getColumnIndexOrThrow("hash_320")));
                song.setSize320(cursor.getLong(cursor
                        .getColumnIndexOrThrow("size_320")));
                song.setSqHash(cursor.getString(cursor
                        .getColumnIndexOrThrow("sq_hash")));
                song.setSqSize(cursor.getLong(cursor
                        .getColumnIndexOrThrow("sq_size")));
                song.setMvHashValue(cursor.getString(cursor
                        .getColumnIndexOrThrow("mvHashvalue")));
                song.setMvMatchTime(cursor.getLong(cursor
                        .getColumnIndexOrThrow("mv_match_time")));
                song.setHashType(cursor.getInt(cursor
                        .getColumnIndexOrThrow("is_server_hash")));
                song.setAlbumMatchTime(cursor.getLong(cursor.
                        getColumnIndexOrThrow("album_match_time")));
                song.setAccompanimentHash(cursor.getString(cursor
                        .getColumnIndexOrThrow("accompaniment_hash")));
                song.setAccompanimentTime(cursor.getLong(cursor
                        .getColumnIndexOrThrow("accompaniment_time")));
                // class_map_attr0 of the song is optional and only read when present under its
                // alias.
                int classMapIndex = cursor.getColumnIndex("kg_class_map_attr0");
                if (classMapIndex > -1) {
                    song.setClassMapAttr0(cursor.getLong(classMapIndex));
                }
                song.setAccompanimentId(KugouSongsDao.getAccompanimentId(cursor));
                KugouSongsDao.readHighAndSuperQuality(cursor,song);
                KugouSongsDao.readQualityMap(cursor,song);
                KugouSongsDao.readSongNameSuffix(cursor,song);
                KugouSongsDao.readIpMapAttr0(cursor,song);
                song.setOriginIsAccompany(cursor.getInt(cursor.getColumnIndexOrThrow("origin_is_accompany")));
                song.setCharge(cursor.getInt(cursor.getColumnIndexOrThrow("charge")));
                song.setPublishYear(cursor.getString(cursor.getColumnIndexOrThrow("publish_year")));
                song.setUserSetPublishYear(cursor.getInt(cursor.getColumnIndexOrThrow("is_user_set_publish_year")) == 1);
                song.setLanguage(cursor.getString(cursor.getColumnIndexOrThrow("language")));
                if(KugouSongsDao.isAudioInfoUpdateTimeSupported()){
                    song.setLocalMusicUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("local_music_match_time")));
                }
                song.setUserSetLanguage(cursor.getInt(cursor.getColumnIndexOrThrow("is_user_set_language"))==1);
                // readMixId prefers file_mix_id, so with the full projection the song takes the
                // file's mix id.
                readMixId(song,cursor);
                song.setMusicSource(MusicSourceType.LOCAL);
                KugouSongsDao.readImageUrl(cursor,song);
                // Marks the song as coming from the local source; the KGFile gets the same value
                // below.
                song.musicLinkSource = 1001;
                // 设置KGFile
                KGFile kgFile = new KGFile();
                kgFile.setFeeAlbumId(song.getFeeAlbumId());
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
                kgFile.setMusicName(cursor.getString(cursor.getColumnIndexOrThrow("musicname")));
                kgFile.setMusicHash(cursor.getString(cursor.getColumnIndexOrThrow("musichash")));
                kgFile.setQualityType(cursor.getInt(cursor.getColumnIndexOrThrow("qualitytype")));
                kgFile.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));
                kgFile.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("file_duration")));
                kgFile.setSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer")));
                kgFile.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("songname")));
                // This later call overwrites the fee album id copied from the song with the
                // album_id column as text, so an album id of 0 becomes "0".
                kgFile.setFeeAlbumId(String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("album_id"))));
                kgFile.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumname")));
                kgFile.setUserDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow("downloadurl")));
                kgFile.setPinyinName(cursor.getString(cursor.getColumnIndexOrThrow("file_pinying_name")));
                kgFile.setPinyinNameSimple(cursor.getString(cursor.getColumnIndexOrThrow("file_pinying_name_simple")));
                kgFile.setDigitName(cursor.getString(cursor.getColumnIndexOrThrow("file_digit_name")));
                kgFile.setDigitNameSimple(cursor.getString(cursor.getColumnIndexOrThrow("file_digit_name_simple")));
                kgFile.setPinyinSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer_pinying_name")));
                kgFile.setPinyinSingerSimple(cursor.getString(cursor.getColumnIndexOrThrow("singer_pinying_name_simple")));
                kgFile.setDigitSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer_digit_name")));
                kgFile.setDigitSingerSimple(cursor.getString(cursor.getColumnIndexOrThrow("singer_digit_name_simple")));
                kgFile.setPinyinSong(cursor.getString(cursor.getColumnIndexOrThrow("song_pinying_name")));
                kgFile.setPinyinSongSimple(cursor.getString(cursor.getColumnIndexOrThrow("song_pinying_name_simple")));
                kgFile.setDigitSong(cursor.getString(cursor.getColumnIndexOrThrow("song_digit_name")));
                kgFile.setDigitSongSimple(cursor.getString(cursor.getColumnIndexOrThrow("song_digit_name_simple")));
                kgFile.setClassId(cursor.getInt(cursor.getColumnIndexOrThrow("classid")));
                kgFile.setAddedTime(cursor.getString(cursor.getColumnIndexOrThrow("addedtime")));
                // is_form_yueku is read as a flag: 1 is true, anything else false.
                kgFile.setFromYueku(cursor.getInt(cursor.getColumnIndexOrThrow("is_form_yueku")) == 1);
                kgFile.setMixId(cursor.getLong(cursor.getColumnIndexOrThrow("file_mix_id")));
                kgFile.setMusicSource(MusicSourceType.LOCAL);
                kgFile.setMusicLinkSource(1001);
                // The mgg and crypt columns are read only when KGFileDao reports them; an error is
                // printed and the row continues.
                try {
                    if (KGFileDao.hasMggHashColumn()) {
                        kgFile.setMggHash(cursor.getString(cursor.getColumnIndexOrThrow("mgg_hash")));
                    }
                    if (KGFileDao.hasCryptTypeColumn()) {
                        kgFile.setCryptType(cursor.getInt(cursor.getColumnIndexOrThrow("crypt_type")));
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                int fileClassMapIndex = cursor.getColumnIndex("file_class_map_attr0");
                if (fileClassMapIndex > -1) {
                    kgFile.setClassMapAttr0(cursor.getLong(fileClassMapIndex));
                }
                song.setKgFile(kgFile);
                if (cursor.getColumnIndex("playcount") > 0) {
                    song.setAlbumId(cursor.getLong(cursor.
                            getColumnIndexOrThrow("playcount")));
                }

                // Files FilterUtil recognises as images get encrypt type and data type 1.
                if (FilterUtil.isImageFile(kgFile.getFilePath())) {
                    song.setFileEncryptType(1);
                    kgFile.setDataType(1);
                }

                // one entry per file path; a duplicate with a larger id replaces the earlier one
                if (!TextUtils.isEmpty(kgFile.getFilePath()) && !musicFilePathMap.containsKey(song.getFilePath())) {
                    musicFilePathMap.put(song.getFilePath(), song);
                    musics.add(song);
                } else {
                    // For paths A with _id 5 then A with _id 9, the first is removed and the
                    // second appended, so the kept entry moves to the later position; a row whose
                    // path is empty never becomes a new entry.
                    LocalMusic localMusic = musicFilePathMap.get(song.getFilePath());
                    if (localMusic != null && localMusic.getId() < song.getId()) {
                        musicFilePathMap.put(song.getFilePath(), song);

                        musics.remove(localMusic);
                        musics.add(song);

                    }
                }

                cursor.moveToNext();
            }

        } catch (Exception e) {
            // Only ordinary exceptions set the failure flag; the list still holds the rows parsed
            // before the error.
            failed = true;
            LocalMusicUtil.logError("cursor3", e.getMessage());
            DebugLog.reportException(e);
        } catch (OutOfMemoryError e) {
            DebugLog.reportException(e);
        } finally {
            cursor.close();
        }

        if (netsourcemusics.size() > 0) {
            deleteLocalMusic2(netsourcemusics.toArray(new LocalMusic[0]));
        }

        result.failed = failed;
        result.musics = musics;
        return result;
    }

    // ---- merged from LocalMusicDao.6.java ----
    private static String cachedExtraColumns;
    private static HashSet<String> cachedPaths;
    public static ArrayList<KGSong> allKgSongs = new ArrayList<>(0);
    public static ArrayList<LocalMusic> allLocalMusics = new ArrayList<>();
    private static ArrayList<LocalMusic> cachedLocalMusics = new ArrayList<>(0);

    /**
     * Builds one songs-table update per song, selected by its sid (the _id of the song row). The
     * user-set language and year flags are always cleared; resetLanguage also empties publish_year
     * and language, resetMixId zeroes mix_id, and the match time is zeroed when that column
     * exists. false for null or empty input or a thrown error.
     */
    public static boolean updateLocalMusics(List<LocalMusic> musics, boolean resetMixId, boolean resetLanguage) {
        if (musics == null || musics.isEmpty()) {
            return false;
        }
        boolean result = false;
        try {
            ContentValues values = new ContentValues();
            ArrayList<ContentProviderOperation> updateOps = new ArrayList<>();
            for (int i = 0; i < musics.size(); i++) {
                KGMusic music = musics.get(i);
                // One ContentValues is cleared and refilled per song, so no value leaks from the
                // previous song.
                values.clear();
                if (resetLanguage) {
                    values.put("publish_year", "");
                    values.put("language", "");
                }
                if (KugouSongsDao.isAudioInfoUpdateTimeSupported()) {
                    values.put("local_music_match_time", 0L);
                }
                values.put("is_user_set_language", (Integer) 0);
                values.put("is_user_set_publish_year", (Integer) 0);
                if (resetMixId) {
                    values.put("mix_id", (Integer) 0);
                }
                String selectString = "_id = " + music.getSid();
                updateOps.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri).withValues(values).withSelection(selectString, null).build());
            }
            DBBatchUtil.applyBatch2(AppState.getContext(), updateOps);
            result = true;
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return result;
    }

    /**
     * Exposes readMixId to the nested query class.
     */
    static void applyMixId(LocalMusic music, Cursor c) {
        readMixId(music, c);
    }

    /**
     * Returns the non-null filepath values in first-seen order without repeats; null for a null
     * cursor or a failure. The cursor is closed here.
     */
    public static ArrayList<String> getDistinctFilePaths(Cursor examplePathCursor) {
        HashSet<String> paths = new HashSet<>();
        if (examplePathCursor == null) {
            return null;
        }
        ArrayList<String> outputPaths;
        try {
            outputPaths = new ArrayList<>();
            examplePathCursor.moveToFirst();
            while (!examplePathCursor.isAfterLast()) {
                String path = examplePathCursor.getString(examplePathCursor.getColumnIndexOrThrow("filepath"));
                if (!(path == null || paths.contains(path))) {
                    paths.add(path);
                    outputPaths.add(path);
                }
                examplePathCursor.moveToNext();
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        } finally {
            examplePathCursor.close();
        }
        return outputPaths;
    }

    /**
     * The ids are treated as file ids: matching rows are found with getMusicsByFileIds and handed
     * to prepareDeleteList, which resets their song metadata; no row is deleted here. false for
     * null or empty input or when no row matches.
     */
    public static boolean deleteMusicsByIds(@IntRange(from = -2147483648L) long[] idList) {
        if (idList == null || idList.length == 0) {
            return false;
        }
        List<Long> fileIds = new ArrayList<>();
        for (long id : idList) {
            fileIds.add(Long.valueOf(id));
        }
        return prepareDeleteList(getMusicsByFileIds(fileIds));
    }

    /**
     * Lets LocalMusicQuery reach the private empty-tip setter.
     */
    static void updateSyncState(boolean syncState) {
        setSyncState(syncState);
    }

    // Entries whose file path is empty or already seen are handed to deleteLocalMusic2.
    private static ArrayList<LocalMusic> getMusicsFromWeightCursor(Cursor c) {
        // Reads only quality type, path, optional mgg and crypt columns, _id and weight (stored
        // through setTransStatus). With the cursor sorted by quality type ascending, the first row
        // for a path is kept, and the later duplicates are deleted from the database, so this
        // reader changes the table.
        LocalMusic localMusic;
        ArrayList<LocalMusic> localMusicList = new ArrayList<>();
        HashSet<String> paths = new HashSet<>();
        List<LocalMusic> duplicateMusics = new ArrayList<>();
        if (c == null) {
            return localMusicList;
        }
        try {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                KGFile file = new KGFile();
                file.setQualityType(c.getInt(c.getColumnIndexOrThrow("qualitytype")));
                file.setFilePath(c.getString(c.getColumnIndexOrThrow("filepath")));
                try {
                    if (KGFileDao.hasMggHashColumn()) {
                        file.setMggHash(c.getString(c.getColumnIndexOrThrow("mgg_hash")));
                    }
                    if (KGFileDao.hasCryptTypeColumn()) {
                        file.setCryptType(c.getInt(c.getColumnIndexOrThrow("crypt_type")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                localMusic = new LocalMusic(MediaPaths.localMusicPath + "/单曲");
                localMusic.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
                // weight goes to setTransStatus, the same field fillMusicFromCursor uses for it.
                localMusic.setTransStatus(c.getInt(c.getColumnIndexOrThrow("weight")));
                localMusic.setKgFile(file);
                if (TextUtils.isEmpty(file.getFilePath()) || paths.contains(file.getFilePath())) {
                    duplicateMusics.add(localMusic);
                } else {
                    paths.add(file.getFilePath());
                    localMusicList.add(localMusic);
                }
                c.moveToNext();
            }
        } catch (Exception e3) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("getMusicAndFileFromWeightAttachCursor", "Exception: " + e3.getMessage());
            }
            e3.printStackTrace();
        } finally {
            c.close();
        }
        if (duplicateMusics.size() > 0) {
            deleteLocalMusic2(duplicateMusics.toArray(new LocalMusic[0]));
        }
        return localMusicList;
    }

    /**
     * Stores each song's list position as its weight, matched by file id, so [A,B,C] stores 0, 1
     * and 2 and getByWeight returns them in that order. The operations go through
     * applyBatchInChunks; localMusics must be non-null.
     */
    public static void saveMusicsSortedByWeight(List<LocalMusic> localMusics) {
        if (ListUtil.isNotEmpty(localMusics) && DebugLog.debugEnabled) {
            LMFileLog.logVerbose("Scan", "saveFromKGSongsSortedByWeight() called with: localMusics = [" + localMusics + "]");
        }
        try {
            long start = System.currentTimeMillis();
            ArrayList<ContentProviderOperation> updates = new ArrayList<>();
            int length = localMusics.size();
            for (int i = 0; i < length; i++) {
                // The index is the weight, so reordering the list before this call is how a new
                // order is saved.
                updates.add(buildWeightUpdate(localMusics.get(i).getFileId(), i));
            }
            applyBatchInChunks(updates);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("saveTime", "time = " + (System.currentTimeMillis() - start));
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * ServiceUpdater calls this to replace updateEntity.
     */
    static void updateDbEntity(LocalDbUpdateEntity dbEntity) {
        setUpdateEntity(dbEntity);
    }

    /**
     * One update setting weight on every local row with that fileid.
     */
    public static ContentProviderOperation buildWeightUpdate(long fileId, int score) {
        ContentValues cv = new ContentValues(1);
        cv.put("weight", Integer.valueOf(score));
        return ContentProviderOperation.newUpdate(LocalMusicTable.localMusicItemUri).withValues(cv).withSelection("fileid=" + fileId, null).build();
    }

    // Takes the mix id from the first of the known mix id columns present in the cursor.
    private static void readMixId(LocalMusic track, Cursor c) {
        if (c.getColumnIndex("file_mix_id") > -1) {
            track.setMixId(c.getLong(c.getColumnIndexOrThrow("file_mix_id")));
        } else if (c.getColumnIndex("kg_mix_id") > -1) {
            track.setMixId(c.getLong(c.getColumnIndexOrThrow("kg_mix_id")));
        } else if (c.getColumnIndex("mix_id") > -1) {
            track.setMixId(c.getLong(c.getColumnIndexOrThrow("mix_id")));
        }
    }

    /**
     * Inserts a user-added, not deleted relation with an empty fee album id.
     */
    public static long insertUserMusic(long songid, long fileId, int musicType, long evleLioId) {
        return insertLocalMusicRelation(songid, fileId, musicType, "", evleLioId);
    }

    /**
     * Keeps only songs with a positive album id whose album name is empty or "未知专辑"; songs with no
     * album id or a real album name are removed. So (5, "") stays while (5, "X") and (0, "") go. A
     * null list from LocalMusicUtil becomes a new empty list.
     */
    public static List<LocalMusic> getMusicsWithAlbum() {
        List<LocalMusic> songs = LocalMusicUtil.getAllLocalMusic();
        if (songs == null) {
            songs = new ArrayList<>();
        }
        Iterator<LocalMusic> it = songs.listIterator();
        while (it.hasNext()) {
            LocalMusic song = it.next();
            if (song.getAlbumID() > 0) {
                if (!(TextUtils.isEmpty(song.getAlbumName()) || "未知专辑".equals(song.getAlbumName()))) {
                    it.remove();
                }
            } else {
                it.remove();
            }
        }
        return songs;
    }

    /**
     * true asks LocalEmptyTipManager to show its empty tip and false to hide it.
     */
    private static void setSyncState(boolean isSyncNow) {
        LocalEmptyTipManager.getInstance().setShowEmptyTip(isSyncNow);
    }

    /**
     * Inserts a row marked user-added and not deleted; mix_id is written only when positive.
     * Returns the new row id parsed from the returned URI, or -1 when the insert returned null.
     */
    public static long insertLocalMusicRelation(long songid, long fileid, int musicType, String feeAlbumId, long evleLioId) {
        ContentValues cv = new ContentValues();
        cv.put("songid", Long.valueOf(songid));
        cv.put("fileid", Long.valueOf(fileid));
        cv.put("musictype", Integer.valueOf(musicType));
        cv.put("is_delete", Integer.valueOf(0));
        cv.put("is_user_add", Integer.valueOf(1));
        cv.put("fee_album_id", feeAlbumId);
        if (evleLioId > 0) {
            cv.put("mix_id", Long.valueOf(evleLioId));
        }
        Uri uri = AppState.getContext().getContentResolver().insert(LocalMusicTable.localMusicItemUri, cv);
        if (uri != null) {
            return ContentUris.parseId(uri);
        }
        return -1;
    }

    /**
     * Groups user-added, not deleted rows whose local or file mix_id is 0 by singer, ignoring
     * case, and counts files per singer, most tracks first. The WHERE equality makes the LEFT JOIN
     * act as an inner join. Each entry's id is a file id from its group, and the singer keys go to
     * artist, genre, region and language. Returns the shared EMPTY_ALBUM_LIST for a null cursor or
     * a failure.
     */
    public static ArrayList<SongClassification> queryArtistList() {
        Cursor cursor = null;
        ArrayList<SongClassification> artistList = EMPTY_ALBUM_LIST;
        try {
            String sql = new StringBuilder().append("SELECT ").append("singer").append(",").append("file").append(".").append("fileid").append(",").append("singer_pinying_name").append(",").append("singer_pinying_name_simple").append(",").append("singer_digit_name").append(",").append("singer_digit_name_simple").append(" ,COUNT(").append("file").append(".").append("fileid").append(")").append(" AS ").append("singer_num").append(" FROM ").append("localmusic").append(" LEFT JOIN ").append("file").append(" WHERE ").append("localmusic").append(".").append("fileid").append("=").append("file").append(".").append("fileid").append(" AND ").append("localmusic").append(".").append("is_user_add").append("=").append("1").append(" AND ").append("localmusic").append(".").append("is_delete").append("=").append(0).append(" AND (").append("localmusic").append(".").append("mix_id").append("=0").append(" OR ").append("file").append(".").append("mix_id").append("=0)").append(" GROUP BY ").append("singer").append(" COLLATE NOCASE").append(" ORDER BY ").append("singer_num").append(" DESC").toString();
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("WF_LocalDao", "查询歌手信息 sql:\n" + sql);
            }
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null, sql, null, null);
            if (cursor == null) {
                return artistList;
            }
            int count = cursor.getCount();
            artistList = new ArrayList<>(count);
            if (count > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    SongClassification albumItem = new SongClassification();
                    albumItem.setId(cursor.getInt(cursor.getColumnIndexOrThrow("fileid")));
                    albumItem.setName(cursor.getString(cursor.getColumnIndexOrThrow("singer")));
                    albumItem.setArtist(cursor.getString(cursor.getColumnIndexOrThrow("singer_pinying_name")));
                    albumItem.setGenre(cursor.getString(cursor.getColumnIndexOrThrow("singer_pinying_name_simple")));
                    albumItem.setRegion(cursor.getString(cursor.getColumnIndexOrThrow("singer_digit_name")));
                    albumItem.setLanguage(cursor.getString(cursor.getColumnIndexOrThrow("singer_digit_name_simple")));
                    // singer_num is the COUNT alias; getColumnIndex is enough because the
                    // statement always includes it.
                    albumItem.setNumOfTracks(cursor.getInt(cursor.getColumnIndex("singer_num")));
                    artistList.add(albumItem);
                    cursor.moveToNext();
                }
            }
            return artistList;
        } catch (Exception e) {
            LocalMusicUtil.logError("singer", "ByArtist: " + e.getMessage());
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return EMPTY_ALBUM_LIST;
    }

    /**
     * sid is matched against _id, the local-music row id, and bound as text.
     */
    public static void updateWeightById(long sid, int weight) {
        String[] selectArgs = new String[]{"" + sid};
        ContentValues values = new ContentValues();
        values.put("weight", Integer.valueOf(weight));
        AppState.getContext().getContentResolver().update(LocalMusicTable.localMusicItemUri, values, "_id =?", selectArgs);
    }

    // Applies the operations in chunks of batchSize; a batchSize of -1 applies them all at once.
    public static void applyBatchInChunks(ArrayList<ContentProviderOperation> contentProviderOperations) {
            ArrayList<ContentProviderOperation> updates;
            int i;
            try {
                if (contentProviderOperations != null) {
                    if (contentProviderOperations.size() > 0) {
                        // With 1200 operations and a size of 500, div is 2 and three batches run:
                        // 0–499, 500–999, and 1000–1199 (1200 − 1000 = 200 in the last). Batches
                        // go to the authority of the playlist-song URI, and an error is reported
                        // and stops the remaining chunks.
                        if (contentProviderOperations.size() > batchSize && batchSize != -1) {
                            int size = contentProviderOperations.size();
                            int div = size / batchSize;
                            int maxIndex = div + 1;
                            for (int i2 = 0; i2 < maxIndex; i2 = i + 1) {
                                updates = new ArrayList<>();
                                int max = batchSize;
                                if (maxIndex == i2 + 1) {
                                    max = size - (batchSize * div);
                                }
                                int k = i2 * batchSize;
                                while (k < (batchSize * i2) + max) {
                                    updates.add(contentProviderOperations.get(k));
                                    k++;
                                }
                                AppState.getContext().getContentResolver().applyBatch(PlaylistSongTable.playlistSongItemUri.getAuthority(), updates);
                                i = i2;
                            }
                            return;
                        }
                        AppState.getContext().getContentResolver().applyBatch(PlaylistSongTable.playlistSongItemUri.getAuthority(), contentProviderOperations);
                        return;
                    }
                    return;
                }
            } catch (Exception ex) {
                DebugLog.reportException(ex);
            }

    }

    /**
     * Appends the three edit columns only when updateEntity says they exist, so the select does
     * not name columns the table lacks.
     */
    private static String getBaseColumnsWithEdit() {
        return updateEntity.hasEditColumns() ? getFileProjection() + ",localmusic.is_edit_album_info,localmusic.match_status,localmusic.old_sid" : getFileProjection();
    }

    /**
     * Replaces the shared entity reference; the projections and writers see the new flags from
     * their next call.
     */
    private static void setUpdateEntity(LocalDbUpdateEntity dbUpdateEntity) {
        updateEntity = dbUpdateEntity;
    }

    /**
     * Hands the list to deleteLocalMusic2, which removes these rows and their related records.
     */
    public static void insertLocalMusics(List<LocalMusic> localMusicList) {
        if (localMusicList != null && localMusicList.size() != 0) {
            deleteLocalMusic2(localMusicList.toArray(new LocalMusic[localMusicList.size()]));
        }
    }

    /**
     * Same rule as getBaseColumnsWithEdit, applied to the full song projection.
     */
    private static String getFullColumnsWithEdit() {
        return updateEntity.hasEditColumns() ? getFullColumns() + ",localmusic.is_edit_album_info,localmusic.match_status,localmusic.old_sid" : getFullColumns();
    }

    // 1 for a latin letter, 2 for a digit, 3 for a CJK ideograph, 0 otherwise.
    public static int getTitleCharType(String title) {
        if (TextUtils.isEmpty(title)) {
            return 0;
        }
        char c = title.charAt(0);
        if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z')) {
            if (c >= '0' && c <= '9') {
                return 2;
            }
            if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
                return 3;
            }
            return 0;
        }
        return 1;
    }

    /**
     * Bulk-inserts one row per song with the given music type, not deleted, with is_user_add
     * following isReady. Each file path is logged with code 100 first. Returns the provider's
     * inserted count, 0 for null or empty input.
     */
    public static int insertMusicsWithType(LocalMusic[] musics, int type) {
        if (musics == null || musics.length == 0) {
            return 0;
        }
        ContentValues[] cv = new ContentValues[musics.length];
        for (int i = 0; i < musics.length; i++) {
            cv[i] = new ContentValues();
            cv[i].put("songid", Long.valueOf(musics[i].getSid()));
            cv[i].put("fileid", Long.valueOf(musics[i].getFileId()));
            cv[i].put("musictype", Integer.valueOf(type));
            cv[i].put("is_delete", Integer.valueOf(0));
            cv[i].put("is_user_add", Integer.valueOf(musics[i].isReady() ? 1 : 0));
            KGLogger.getInstance().log(musics[i].getFilePath(), 100);
        }
        return AppState.getContext().getContentResolver().bulkInsert(LocalMusicTable.localMusicItemUri, cv);
    }

    /**
     * Built once and cached in cachedColumns. The song's mix_id and class_map_attr0 are aliased
     * kg_mix_id and kg_class_map_attr0, and readers look them up under those aliases so they do
     * not collide with the file columns of the same names.
     */
    private static String getFullColumns() {
        if (cachedColumns != null) {
            return cachedColumns;
        }
        cachedColumns = "localmusic. * ,kugou_songs.display_name,kugou_songs.trackName,kugou_songs.albumName,kugou_songs.album_id,kugou_songs.album_match_time,kugou_songs.local_music_match_time,kugou_songs.track_id,kugou_songs.artistName,kugou_songs.genre,kugou_songs.artist_id,kugou_songs.size,kugou_songs."
                + SongTableMigrations.hashColumnName()
                + ",kugou_songs.bitrate,kugou_songs.duration,kugou_songs.m4a_hash,kugou_songs.m4a_size,kugou_songs.m4aUrl,kugou_songs.hash_320,kugou_songs.size_320,kugou_songs.sq_hash,kugou_songs.sq_size,kugou_songs.mvHashvalue,kugou_songs.mv_match_time,kugou_songs.is_server_hash,kugou_songs.genre_id,kugou_songs.accompaniment_hash,kugou_songs.accompaniment_time,"
                + KugouSongsDao.getAudioColumns() + KugouSongsDao.getQualityColumns() + KugouSongsDao.getFeeColumns()
                + KugouSongsDao.getTagColumns() + KugouSongsDao.getExtraColumns() + KugouSongsDao.getMatchColumns()
                + "kugou_songs.origin_is_accompany,kugou_songs.charge,kugou_songs.publish_year,kugou_songs.is_user_set_publish_year,kugou_songs.language,kugou_songs.mix_id as kg_mix_id,kugou_songs.is_user_set_language,kugou_songs.class_map_attr0 as kg_class_map_attr0";
        return cachedColumns;
    }

    /**
     * Album order: "未知专辑" last, then more tracks first. Ties go by the pinyin held in year:
     * entries without one come after those with one; otherwise the name's character class (cached
     * in position when -1) and compareByMatchStatus on the pinyin decide. The list is sorted in
     * place.
     */
    public static void sortArtistList(List<SongClassification> artistList) {
        Collections.sort(artistList, new Comparator<SongClassification>() {
            @Override
            public int compare(SongClassification object1, SongClassification object2) {
                if ("未知专辑".equals(object1.getName())) {
                    return 1;
                }
                if ("未知专辑".equals(object2.getName())) {
                    return -1;
                }
                int n1 = object1.getNumOfTracks();
                int n2 = object2.getNumOfTracks();
                if (n2 > n1) {
                    return 1;
                } else if (n2 != n1) {
                    return -1;
                } else {
                    int pos1;
                    int pos2;
                    String y1 = object1.getYear();
                    String y2 = object2.getYear();
                    if (TextUtils.isEmpty(y1)) {
                        return TextUtils.isEmpty(y2) ? 0 : 1;
                    } else {
                        if (TextUtils.isEmpty(y2)) {
                            return -1;
                        }
                        // position doubles as a cache of the character class so it is computed
                        // once per entry across comparisons.
                        pos1 = object1.getPosition();
                        pos2 = object2.getPosition();
                        if (pos1 == -1) {
                            pos1 = LocalMusicDao.getTitleCharType(object1.getName());
                            object1.setPosition(pos1);
                        }
                        if (pos2 == -1) {
                            pos2 = LocalMusicDao.getTitleCharType(object2.getName());
                            object2.setPosition(pos2);
                        }
                        return LocalMusicDao.compareByMatchStatus(pos1, pos2, object1.getName(), object2.getName(), y1, y2);
                    }
                }
            }
        });
    }

    // ---- merged from LocalMusicDao.7.java ----

	public static void updateLocalMusicFlags() {
		// Until the columns have been checked and the entity is complete, probes the local-music
		// table with a SELECT * whose column names are all that is used, and builds a fresh entity
		// in which each feature flag is set only when all its columns exist. The entity is then
		// handed to LocalDbUpdater, and any result other than -1 sets cacheLoaded.
		if (!(updateEntity.isColumnsChecked() && updateEntity.isCompleted())) {
			int setResult = 0;
			String qStr = "SELECT " + "*" + " FROM " + "localmusic";
			Cursor cursor = null;
			int columnSid = -1;
			int matchStatusColumn = -1;
			int editAlbumColumn = -1;
			int bpmColumn = -1;
			int userSetBpmColumn = -1;
			int bpmMatchTimeColumn = -1;
			int correctNameStatusColumn = -1;
			int genreColumn = -1;
			int genreMatchTimeColumn = -1;
			try {
				// Column names are available even when the table has no rows, so an empty table
				// still reports which columns it has.
				cursor = AppState.getContext().getContentResolver()
						.query(SongTableMigrations.altAuthorityUri, null, qStr, null,
								null);
				if (cursor != null) {
					columnSid = cursor.getColumnIndex("old_sid");
					matchStatusColumn = cursor.getColumnIndex("match_status");
					editAlbumColumn = cursor.getColumnIndex("is_edit_album_info");
					bpmColumn = cursor.getColumnIndex("audio_bpm");
					userSetBpmColumn = cursor.getColumnIndex("is_user_set_audio_bpm");
					bpmMatchTimeColumn = cursor.getColumnIndex("audio_bpm_match_time");
					correctNameStatusColumn = cursor.getColumnIndex("column_correct_name_status");
					genreColumn = cursor.getColumnIndex("column_genre");
					genreMatchTimeColumn = cursor.getColumnIndex("genre_match_time");
				}
			} catch (Exception e) {
				DebugLog.reportException(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// A fresh entity replaces the shared one, so flags from an earlier probe do not carry
			// over.
			updateEntity = new LocalDbUpdateEntity();
			updateEntity.setColumnsChecked(true);
			// Match support needs all three of old_sid, match_status and is_edit_album_info.
			if (columnSid != -1 && matchStatusColumn != -1 && editAlbumColumn != -1) {
				updateEntity.setFpMatchSuccess(true);
			}
			// Bpm support needs the value, the user-set flag and the match time together.
			if (bpmColumn != -1 && userSetBpmColumn != -1 && bpmMatchTimeColumn != -1) {
				updateEntity.setBpmSuccess(true);

			}
			if (correctNameStatusColumn != -1) {
				updateEntity.setCorrectNameStatusColumn(true);

			}
			if (genreColumn != -1 && genreMatchTimeColumn != -1) {
				updateEntity.setGenreUpdateSuccess(true);

			}

			// create() picks the updater each time, so the same entity is either stored locally or
			// sent as a command.
			setResult = LocalDbUpdater.create().update3(updateEntity);
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack("LocalMusicUpdate",
						"bpmSuccess: " + updateEntity.isBpmSuccess()
								+ " fpMatchSuccess: " + updateEntity.isFpMatchSuccess()
								+ " correctNameStatusColumn: " + updateEntity.isCorrectNameStatusColumn()
								+ " genreUpdateSuccess: " + updateEntity.isGenreUpdateSuccess()
								+ " setResult: " + setResult);
			}
			if (setResult != -1) {
				cacheLoaded = true;
			}
		}
		// columns already checked: only store the entity once
		else if (!cacheLoaded && LocalDbUpdater.create().update3(updateEntity) != -1) {
			cacheLoaded = true;
		}

	}

    /**
     * 通过文件hash 查找音乐，按 file表的码率升序排序
     */
    public static ArrayList<LocalMusic> getMusicsByHash(String hash) {
        // An empty hash returns emptyList. Otherwise every local row whose song hash equals it,
        // deleted or not, after path dedup; the quality-type order is requested through the
        // sortOrder argument rather than written into the statement.
        if(TextUtils.isEmpty(hash))
            return emptyList;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("SIMON", "hash == " + hash);
        }
        final String baseColumnSql = getBaseColumnsWithEdit();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT " + baseColumnSql + " FROM ")
                .append("localmusic")
                .append(" LEFT JOIN ")
                .append("kugou_songs")
                .append(" ON ")
                .append("kugou_songs")
                .append(".")
                .append("_id")
                .append(" = ")
                .append("localmusic")
                .append(".")
                .append("songid")
                .append(" LEFT JOIN ")
                .append("file")
                .append(" ON ")
                .append("file")
                .append(".")
                .append("fileid")
                .append("=")
                .append("localmusic")
                .append(".")
                .append("fileid")
                .append(" WHERE ")
                .append("kugou_songs")
                .append(".")
                .append(SongTableMigrations.hashColumnName())
                .append("=?");
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver()
                    .query(LocalMusicTable.localMusicSyncUri, null,
                            stringBuilder.toString(), new String[]{hash},
                            "file.qualitytype ASC");
        } catch (Exception e) {
        }
        // A null cursor from a swallowed query error parses to an empty list, so the size log
        // below cannot hit null.
        QueryResult2 loadResult = loadMusicsFromCursor(cursor);
        ArrayList<LocalMusic> musics = loadResult.musics;
        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("SIMON", "musics.size() == " + musics.size());
        return musics;
    }

    /**
     * Compares two files by name, filling in a missing pinyin and character type first.
     */
    public static int compareKGFiles(KGFile kgFile0, KGFile kgFile1) {
        // Nulls sort last. Missing pinyin is computed from the display name and written back to
        // the file, as is the name type when it is -1, so sorting also fills these fields. An
        // empty name compares as empty pinyin and empty text.
        if (kgFile0 == null && kgFile1 == null)
            return 0;

        if (kgFile0 == null)
            return 1;

        if (kgFile1 == null)
            return -1;

        String pinyin0 = kgFile0.getPinyinName();
        String pinyin1 = kgFile1.getPinyinName();
        String text0 = kgFile0.getDisplayName();
        String text1 = kgFile1.getDisplayName();

        if (TextUtils.isEmpty(pinyin0)) {
            if (TextUtils.isEmpty(text0)) {
                pinyin0 = "";
                text0 = "";
            } else {
                pinyin0 = NameSplitter.getPinyin(text0);
            }
            kgFile0.setPinyinName(pinyin0);
        }

        if (TextUtils.isEmpty(pinyin1)) {
            if (TextUtils.isEmpty(text1)) {
                pinyin1 = "";
                text1 = "";
            } else {
                pinyin1 = NameSplitter.getPinyin(text1);
            }
            kgFile1.setPinyinName(pinyin1);
        }

        int type0 = kgFile0.getNameType();
        int type1 = kgFile1.getNameType();

        if (type0 == -1) {
            type0 = getTitleCharType(text0);
            kgFile0.setNameType(type0);
        }

        if (type1 == -1) {
            type1 = getTitleCharType(text1);
            kgFile1.setNameType(type1);
        }

        // The pinyin strings go in as the last two arguments, which compareByMatchStatus uses for
        // the cross-name comparison.
        return compareByMatchStatus(type0, type1, text0, text1, pinyin0,
                pinyin1);
    }

    /**
     * 加载数据
     */
    private static void fillMusicFromCursor(LocalMusic mCurrent,
                                            Cursor tempCursor) {
        // 状态
        int matchStatusIndex = tempCursor
                .getColumnIndex("match_status");
        // Every column here is optional and read only if present, so the same helper serves
        // projections with or without the edit, bpm, genre and correction columns.
        if (matchStatusIndex > -1) {
            mCurrent.setMatchStatus(tempCursor.getInt(matchStatusIndex));
        }
        int isEditAlbumIndex = tempCursor
                .getColumnIndex("is_edit_album_info");
        if (isEditAlbumIndex > -1) {
            mCurrent.setEditAlbumInfo(tempCursor.getInt(isEditAlbumIndex) == 1);
        }
        int oldSidIndex = tempCursor
                .getColumnIndex("old_sid");
        if (oldSidIndex > -1) {
          mCurrent.setOldSid(tempCursor.getLong(oldSidIndex));
        }
        int bpmIndex = tempCursor
                .getColumnIndex("audio_bpm");
        if (bpmIndex > -1) {
          mCurrent.setAudioBpm(tempCursor.getFloat(bpmIndex));
        }
        int isUserSetBpmIndex = tempCursor
                .getColumnIndex("is_user_set_audio_bpm");
        if (isUserSetBpmIndex > -1) {
            mCurrent.setUserSetAudioBpm(tempCursor.getInt(isUserSetBpmIndex) == 1);
        }
        int correctNameStatusIndex = tempCursor
                .getColumnIndex("column_correct_name_status");
        if (correctNameStatusIndex > -1) {
            mCurrent.setCorrectNameStatus(tempCursor.getInt(correctNameStatusIndex));
        }
        int genreIndex = tempCursor
                .getColumnIndex("column_genre");
        if (genreIndex > -1) {
            mCurrent.setGenre(tempCursor.getString(genreIndex));
        }
        int genreMatchTime = tempCursor
                .getColumnIndex("genre_match_time");
        if (genreMatchTime > -1) {
            mCurrent.setGenreMatchTime(tempCursor.getLong(genreMatchTime));
        }
        int bpmMatchTimeIndex = tempCursor.getColumnIndex("audio_bpm_match_time");
        if (bpmMatchTimeIndex > -1) {
            mCurrent.setAudioBpmMatchTime(tempCursor.getLong(bpmMatchTimeIndex));
        }
        // Sets the song-table mix id only when the projection carries the kg_mix_id alias.
        final int commercialIdIndex = tempCursor.getColumnIndex("kg_mix_id");
        if (commercialIdIndex > -1) {
            mCurrent.setKgMixId(tempCursor.getLong(commercialIdIndex));
        }
        final int weightIndex = tempCursor.getColumnIndex("weight");
        if (weightIndex > -1) {
            mCurrent.setTransStatus(tempCursor.getInt(weightIndex));
        }
    }

    /**
     * 通过歌曲hash 查找 已转mix_id hash相同的音乐
     * mix_id ，按 file表的码率升序排序
     */
    public static ArrayList<LocalMusic> getSameMusicListByMixId(String hash,
                                                                long mixId) {
        // Same as getMusicsByHash, plus the clause KGSystemUtil.checkMixIdHash builds for
        // file.mix_id and mixId, added with "and" only when that clause is non-empty.
        if (TextUtils.isEmpty(hash))
            return emptyList;
        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("SIMON", "hash == " + hash);

        final String baseColumnSql = getBaseColumnsWithEdit();
        String mixIdClause = "";
        final String exitClause = KGSystemUtil.checkMixIdHash("file.mix_id", mixId, null, null);
        // An empty clause leaves the statement as a plain hash lookup.
        if (!TextUtils.isEmpty(exitClause)) {
            mixIdClause = " and " + exitClause;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT " + baseColumnSql + " FROM ")
                .append("localmusic")
                .append(" LEFT JOIN ")
                .append("kugou_songs")
                .append(" ON ")
                .append("kugou_songs")
                .append(".")
                .append("_id")
                .append(" = ")
                .append("localmusic")
                .append(".")
                .append("songid")
                .append(" LEFT JOIN ")
                .append("file")
                .append(" ON ")
                .append("file")
                .append(".")
                .append("fileid")
                .append("=")
                .append("localmusic")
                .append(".")
                .append("fileid")
                .append(" WHERE ")
                .append("kugou_songs")
                .append(".")
                .append(SongTableMigrations.hashColumnName())
                .append("=?")
                .append(mixIdClause);
        Cursor cursor = null;
        try {
            String sql = stringBuilder.toString();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WF_LocalDao", "getSameMusicList  :"
                        + sql);
            }
            cursor = AppState.getContext().getContentResolver()
                    .query(LocalMusicTable.localMusicSyncUri, null, sql,
                            new String[]{hash},
                            "file.qualitytype ASC");
        } catch (Exception e) {
        }
        QueryResult2 loadResult = loadMusicsFromCursor(cursor);
        ArrayList<LocalMusic> musics = loadResult.musics;
        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("SIMON", "musics.size() == " + musics.size());
        return musics;
    }

    /**
     * Orders by character class: CJK (3) and latin (1) first, mixed by pinyin, then digit-led (2),
     * then other (0). Within 3 and 1, names whose pinyin share a lowercase initial compare by
     * original text, except that across the two classes CJK goes first; otherwise pinyin decides.
     * Two digit-led names compare by leading number, so "9a" precedes "10a", with text breaking
     * equal numbers. Two class-0 names compare by text, empty last. Unknown classes return 0.
     */
    public static int compareByMatchStatus(int type0, int type1, String text0,
                                           String text1, String pinyin0, String pinyin1) {
        if (type0 == 3) {
            if (type1 == 3) {
                if (isSameInitial(pinyin0, pinyin1))
                    return text0.compareTo(text1);
                else
                    return pinyin0.compareTo(pinyin1);
            } else if (type1 == 1) {
                if (isSameInitial(pinyin0, pinyin1)) {
                    return -1;
                } else
                    return pinyin0.compareTo(pinyin1);
            } else {
                return -1;
            }
        } else if (type0 == 1) {
            if (type1 == 3) {
                if (isSameInitial(pinyin0, pinyin1))
                    return 1;
                else
                    return pinyin0.compareTo(pinyin1);
            } else if (type1 == 1) {
                if (isSameInitial(pinyin0, pinyin1))
                    return text0.compareTo(text1);
                else
                    return pinyin0.compareTo(pinyin1);
            } else {
                return -1;
            }
        } else if (type0 == 2) {
            if (type1 == 2) {
                // "12x" parses to 12; the -1 case arises only when the leading digits overflow a
                // long, and such names sort after parsed ones.
                long number0 = parseLeadingNumber(text0);
                long number1 = parseLeadingNumber(text1);
                if (number0 == -1 && number1 == -1)
                    return 0;
                else if (number0 == -1)
                    return 1;
                else if (number1 == -1)
                    return -1;
                else {
                    if (number0 == number1)
                        return text0.compareTo(text1);
                    return number0 > number1 ? 1 : -1;
                }
            } else if (type1 == 0) {
                return -1;
            } else
                return 1;
        } else if (type0 == 0) {
            if (type1 == 2) {
                return 1;
            } else if (type1 == 0) {
                // Two empty names are equal; an empty one goes after a non-empty one.
                if (TextUtils.isEmpty(text0))
                    return TextUtils.isEmpty(text1) ? 0 : 1;
                if (TextUtils.isEmpty(text1))
                    return -1;
                else
                    return text0.compareTo(text1);
            } else
                return 1;
        }
        return 0;
    }

    /**
     * 是否存在
     */
    public static boolean existsByFileHash(final String fileHash) {

        // True when a local row joined to a file with that hash has a positive _id and its path
        // exists on disk; rows are checked in order and the first hit ends the scan. Errors are
        // reported and give false.
        boolean exists = false;

        String sql = "SELECT " + "localmusic._id , file.filepath"
                + " FROM " + "localmusic"
                + " LEFT JOIN " + "file"
                + " ON " + "localmusic" +  "." + "fileid"
                + " = " + "file" +  "." + "fileid"
                + " WHERE " + "file" + "." + "filehash"
                + " =?";
        Cursor cursor = null;
        long id = -1;
        String filePath = "";
        try {
            cursor = AppState.getContext().getContentResolver()
                    .query(LocalMusicTable.localMusicSyncUri, null, sql,
                            new String[]{String.valueOf(fileHash)}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    filePath = cursor.getString(cursor.getColumnIndexOrThrow("filepath"));
                    // A row whose file is gone from disk does not count even though it is still in
                    // the table.
                    if (id > 0 && FileUtil.isFileExists(filePath)) {
                        exists = true;
                        break;
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            DebugLog.reportException(ex);
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }

        return exists;
    }

    /**
     * 通过歌曲hash 查找 相同的音乐,mix_id ，按 file表的码率升序排序
     */
    public static ArrayList<LocalMusic> getSameMusicListWithWeight(String hash,
                                                                   long mixId) {
        // Selects only the columns getMusicsFromWeightCursor reads, so items carry path, quality,
        // _id and weight only; duplicate or empty paths found here are deleted from the database
        // by that parser.
        if (TextUtils.isEmpty(hash))
            return emptyList;
        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("getSameMusicListForWeight", "hash: " + hash + ", mixId: " + mixId);

        String baseColumns = "file.qualitytype,file.filepath," + getMggHashColumn() + getCryptTypeSelect()
                + "localmusic._id,localmusic.weight";
        String mixIdClause = "";
        final String exitClause = KGSystemUtil.checkMixIdHash("file.mix_id", mixId, null, null);
        if (!TextUtils.isEmpty(exitClause)) {
            mixIdClause = " and " + exitClause;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT " + baseColumns + " FROM ")
                .append("localmusic")
                .append(" LEFT JOIN ")
                .append("kugou_songs")
                .append(" ON ")
                .append("kugou_songs")
                .append(".")
                .append("_id")
                .append(" = ")
                .append("localmusic")
                .append(".")
                .append("songid")
                .append(" LEFT JOIN ")
                .append("file")
                .append(" ON ")
                .append("file")
                .append(".")
                .append("fileid")
                .append("=")
                .append("localmusic")
                .append(".")
                .append("fileid")
                .append(" WHERE ")
                .append("kugou_songs")
                .append(".")
                .append(SongTableMigrations.hashColumnName())
                .append("=?")
                .append(mixIdClause);
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver()
                    .query(LocalMusicTable.localMusicSyncUri, null,
                            stringBuilder.toString(), new String[]{hash},
                            "file.qualitytype ASC");
        } catch (Exception e) {
        }
        // The weight parser handles a null cursor by returning an empty list.
        ArrayList<LocalMusic> musics = getMusicsFromWeightCursor(cursor);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("getSameMusicListForWeight", "musics.size() == " + musics.size());
        }
        return musics;
    }

    /**
     * Compares two files by song name, filling in a missing pinyin and character type first.
     */
    public static int compareKGFilesByRank(KGFile kgFile0, KGFile kgFile1) {
        // Same steps as compareKGFiles, on the song pinyin and track name. The name type cached on
        // the file is the same field both comparators use, so running one after the other on the
        // same files reuses a type computed from the other name.
        if (kgFile0 == null && kgFile1 == null)
            return 0;

        if (kgFile0 == null)
            return 1;

        if (kgFile1 == null)
            return -1;

        String pinyin0 = kgFile0.getPinyinSong();
        String pinyin1 = kgFile1.getPinyinSong();
        String text0 = kgFile0.getTrackName();
        String text1 = kgFile1.getTrackName();

        if (TextUtils.isEmpty(pinyin0)) {
            if (TextUtils.isEmpty(text0)) {
                pinyin0 = "";
                text0 = "";
            } else {
                pinyin0 = NameSplitter.getPinyin(text0);
            }
            kgFile0.setPinyinSong(pinyin0);
        }

        if (TextUtils.isEmpty(pinyin1)) {
            if (TextUtils.isEmpty(text1)) {
                pinyin1 = "";
                text1 = "";
            } else {
                pinyin1 = NameSplitter.getPinyin(text1);
            }
            kgFile1.setPinyinSong(pinyin1);
        }

        int type0 = kgFile0.getNameType();
        int type1 = kgFile1.getNameType();

        if (type0 == -1) {
            type0 = getTitleCharType(text0);
            kgFile0.setNameType(type0);
        }

        if (type1 == -1) {
            type1 = getTitleCharType(text1);
            kgFile1.setNameType(type1);
        }

        return compareByMatchStatus(type0, type1, text0, text1, pinyin0,
                pinyin1);
    }

    /**
     * 根据 文件 path 判断该文件是否已存到 localmusic 表中
     */
    public static boolean hasMusicAtPath(String path) {
        // Selects only _id; true when the first matching row has a positive _id, whatever its
        // delete flags. Failures give false.
        ArrayList<LocalMusic> musicList = new ArrayList<LocalMusic>();

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ").append("localmusic")
                .append(".")
                .append("_id")
                .append(" FROM ").append("localmusic")
                .append(" LEFT JOIN ").append("file")
                .append(" WHERE ").append("file")
                .append(".").append("fileid")
                .append(" = ").append("localmusic")
                .append(".").append("fileid")
                .append(" AND ")
                .append("file").append(".")
                .append("filepath")
                .append(" =? ");

        String selection = sb.toString();

        Cursor cursor = null;
        try {
            cursor = AppState
                    .getContext()
                    .getContentResolver()
                    .query(LocalMusicTable.localMusicSyncUri, null, selection, new String[] { path }, null);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LocalMusic tempMusic = new LocalMusic();
                    long tempID = -1;
                    if (cursor.getColumnIndex("_id") > -1) {
                        tempID = cursor
                                .getLong(cursor
                                        .getColumnIndexOrThrow("_id"));
                    }
                    tempMusic.setId(tempID);
                    musicList.add(tempMusic);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // Only the first row is checked; later matches do not affect the answer.
        return !musicList.isEmpty() ? musicList.get(0) != null
                && musicList.get(0).getId() > 0 : false;
    }

    /**
     * Splits the songs by getSongId: positive ones go to getLocalMusicBySongIds, which matches
     * them by mix id, the rest to getLocalMusicByHashes. Results are concatenated with the
     * id-matched ones first; emptyList for null or empty input.
     */
    public static ArrayList<LocalMusic> convertSongsToLocalMusic
            (ArrayList<KGSong> musics) {
        if (musics != null && musics.size() > 0) {//先通过songid，再通过hash
            ArrayList<KGSong> songIdMusics = new ArrayList<KGSong>();
            ArrayList<KGSong> songHashMusics = new ArrayList<KGSong>();

            for (KGSong song : musics) {
                if (song == null)
                    continue;

                if (song.getSongId() > 0)
                    songIdMusics.add(song);
                else
                    songHashMusics.add(song);
            }

            ArrayList<LocalMusic> localMusics = new ArrayList<LocalMusic>();

            if (songIdMusics.size() > 0)
                localMusics.addAll(getLocalMusicBySongIds(songIdMusics));

            if (songHashMusics.size() > 0)
                localMusics.addAll(getLocalMusicByHashes(songHashMusics));

            return localMusics;
        }
        return emptyList;
    }

    // ---- merged from LocalMusicDao.8.java ----

    /**
     * 本地歌手列表按照歌曲数量排序，“未知歌手固定排在末尾”
     */
    public static void sortByArtistAndRank(List<SongClassification> list) {
        // Ties on track count return 0, so the stable sort keeps their input order.
        Collections.sort(list, new Comparator<SongClassification>() {
            @Override
            public int compare(SongClassification lhs, SongClassification rhs) {
                if ("未知歌手".equals(lhs.getName())) {
                    return 1;
                }
                if ("未知歌手".equals(rhs.getName())) {
                    return -1;
                }
                if (lhs.getNumOfTracks() < rhs.getNumOfTracks()) {
                    return 1;
                } else if (lhs.getNumOfTracks() > rhs.getNumOfTracks()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    @Deprecated
    public static void fillPlayCounts(List<LocalMusic> list) {
        // Keys songs by hash plus mix id, so hash "abc" with mix id 12 gives "abc12". Songs with a
        // positive mix id get file ids bound by mix id, the rest by hash; PlayCountDao2 then fills
        // counts on the merged list, and each count is copied back to the song with the same key.
        // Two songs with the same key share one map slot, so only the later one receives a count.
        System.currentTimeMillis();
        if (list == null || list.isEmpty()) {
            return;
        }

        String currentLogPrefix = "";
        boolean reportLogEnabled = DebugLog.getReportLogEnabled();
        if (reportLogEnabled) {
            currentLogPrefix += "" + DebugLog.currentStackTrace().hashCode();
        }

        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.startTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量步骤1 耗时");
        }

        long musicSids[] = new long[list.size()];
        HashMap<String, LocalMusic> mixPlayCountIdMap = new HashMap<>();
        ArrayList<MixPlayCount> mixPlayCountList = new ArrayList<>();
        ArrayList<MixPlayCount> mixPlayCountListByMixId = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String seedId = null;
            LocalMusic kgSong = list.get(i);
            musicSids[i] = kgSong.getSid();

            seedId = kgSong.getHashValue() + String.valueOf(kgSong.getMixId());
            mixPlayCountIdMap.put(seedId, list.get(i));

            MixPlayCount mixPlayCount = new MixPlayCount();
            mixPlayCount.setSid(kgSong.getSid());
            mixPlayCount.setHash(kgSong.getHashValue());
            mixPlayCount.setMixId(kgSong.getMixId());
            if (mixPlayCount.getMixId() > 0) {
                mixPlayCountListByMixId.add(mixPlayCount);
            } else {
                mixPlayCountList.add(mixPlayCount);
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.startTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量 ByMixId 耗时");
        }
        if (mixPlayCountListByMixId.size() > 0) {
            KGFileDao.bindFileIdsByMixId(mixPlayCountListByMixId);
        }
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量 ByMixId 耗时");
            DebugLog.logInfo(currentLogPrefix + "_" + "本地歌曲查询 获取播放量 ByMixId , ByMixId 数 = " + ListUtil.sizeOf(mixPlayCountListByMixId));

            PriribexUtilsCommon.startTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量 ByHashList 耗时");
        }
        if (mixPlayCountList.size() > 0) {
            KGFileDao.bindFileIdsByHash(mixPlayCountList);
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfo(currentLogPrefix + "_" + "本地歌曲查询 获取播放量 ByHashList , ByHashList 数 = " + ListUtil.sizeOf(mixPlayCountList));
            PriribexUtilsCommon.stopTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量 ByHashList 耗时");
        }
        // Merges both groups so one play-count lookup covers them.
        mixPlayCountList.addAll(mixPlayCountListByMixId);
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量步骤1 耗时");
            PriribexUtilsCommon.startTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量步骤2 耗时");
        }
        PlayCountDao2.fillPlayCounts(mixPlayCountList);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfo(currentLogPrefix + "_" + "本地歌曲查询 获取播放量 ByHashList , PlayCountByIds 数 = " + ListUtil.sizeOf(mixPlayCountList));
            PriribexUtilsCommon.stopTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量步骤2 耗时");
            PriribexUtilsCommon.startTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量步骤3 耗时");
        }
        for (MixPlayCount count : mixPlayCountList) {
            String seedId = null;
            seedId = count.getHash() + String.valueOf(count.getMixId());
            LocalMusic kgSong = mixPlayCountIdMap.get(seedId);
            if (kgSong != null) {
                kgSong.setPlayCount(count.getPlayCount());
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(currentLogPrefix + "_" + "本地歌曲查询 获取播放量步骤3 耗时");
        }
    }

    /**
     * Builds a quoted IN list of song hashes, doubling single quotes so a hash cannot close the
     * literal; songs with empty hashes are skipped. Only rows whose local mix_id is 0 or less
     * match, ordered by quality type through the sortOrder argument.
     */
    public static ArrayList<LocalMusic> getLocalMusicByHashes(ArrayList<KGSong> songs) {

        if (songs == null || songs.size() <= 0)
            return emptyList;

        StringBuilder builder = new StringBuilder();
        builder.append(" in (");
        for (KGSong song : songs) {
            if (song != null && !TextUtils.isEmpty(song.getHashValue())) {
                builder.append("'");
                builder.append(song.getHashValue().replace("'", "''"));
                builder.append("',");
            }
        }
        if (builder.charAt(builder.length() - 1) == ',')
            builder.deleteCharAt(builder.length() - 1);
        builder.append(")");

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT " + getBaseColumnsWithEdit() + " FROM ")
                .append("localmusic").append(" LEFT JOIN ").append("kugou_songs").append(" ON ")
                .append("kugou_songs").append(".").append("_id").append(" = ")
                .append("localmusic").append(".").append("songid").append(" LEFT JOIN ")
                .append("file").append(" ON ")
                .append("file").append(".").append("fileid").append("=")
                .append("localmusic").append(".").append("fileid")
                .append(" WHERE ").append("kugou_songs").append(".").append(SongTableMigrations.hashColumnName())
                .append(builder).append(" AND ").append("localmusic").append(".").append("mix_id").append("<=0");
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, null, sb.toString(), null, "qualitytype");
        } catch (Exception e) {
        }
        return loadMusicsFromCursor(cursor).musics;
    }

    public static boolean updateOwnedMusicArtistName(String artistName) {
        boolean isSuccess = false;

        // Finds not deleted rows with a positive mix id whose song belongs to the signed-in
        // account, then sets artistName in the songs table and singer in the file table for each
        // such mix id. Ownership needs aik_extra with is_released exactly 0 (missing reads as -1
        // and skips the row), then a users entry with a matching userid or, with no users array, a
        // matching artist_id; failing both, the singers JSON is searched. false when the name is
        // empty, nothing is owned or a step throws.
        if (TextUtils.isEmpty(artistName)) {
            return isSuccess;
        } else {
            long currentAccountId = CommonEnvManager.getUserId();
            Set<Long> ownedMixIds = new HashSet<Long>();

            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(
                        LocalMusicTable.localMusicExternalUri,
                        null, "SELECT localmusic.mix_id,kugou_songs.aik_extra,kugou_songs.singers,kugou_songs.artist_id FROM localmusic LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid WHERE localmusic.is_delete = 0 AND localmusic.mix_id > 0",
                        null, null);

                if (cursor != null) {
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        long mixId = CursorUtil.getLongOrDefault(cursor, "mix_id");
                        if (mixId <= 0) {
                            continue;
                        }
                        String kgExtra = CursorUtil.getStringOrDefault(cursor, "aik_extra");
                        String singers = CursorUtil.getStringOrDefault(cursor, "singers");
                        String artistId = CursorUtil.getStringOrDefault(cursor, "artist_id");
                        boolean owned = false;
                        // Rows without aik_extra are never counted as owned.
                        if (!TextUtils.isEmpty(kgExtra)) {
                            try {
                                JSONObject jsonObject = new JSONObject(kgExtra);
                                int isReleased = jsonObject.optInt("is_released", -1);
                                // Any is_released value other than 0, including a missing one,
                                // skips the row before ownership is checked.
                                if (isReleased != 0) {
                                    continue;
                                }
                                // 归属判断：优先 aik_extra.users，其次 artist_id，最后按 singers 判断
                                JSONArray users = jsonObject.optJSONArray("users");
                                if (users != null && users.length() > 0) {
                                    for (int i = 0; i < users.length(); i++) {
                                        JSONObject user = users.optJSONObject(i);
                                        if (user == null) {
                                            continue;
                                        }
                                        long userId = parseLongValue(user.opt("userid"));
                                        if (userId > 0 && userId == currentAccountId) {
                                            owned = true;
                                            break;
                                        }
                                    }
                                } else {
                                    long artistUserId = CmtUtils.parseLong(artistId);
                                    owned = artistUserId > 0 && artistUserId == currentAccountId;
                                }
                                // The singers array is the last resort and is searched only when
                                // the earlier checks found no owner.
                                if (!owned && !TextUtils.isEmpty(singers)) {
                                    try {
                                        owned = isUserIdInJsonArray(singers, currentAccountId);
                                    } catch (Exception ignored) {
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        if (owned) {
                            ownedMixIds.add(mixId);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (ownedMixIds.isEmpty()) {
                return false;
            }
            try {
                // Two operations are added per mix id, so each batch of 400 covers 200 mix ids;
                // the remainder is applied after the loop.
                final int BATCH_SIZE = 400;
                ArrayList<ContentProviderOperation> operations = new ArrayList<>(BATCH_SIZE);
                for (Long mixId : ownedMixIds) {
                    if (mixId == null || mixId <= 0) {
                        continue;
                    }
                    ContentValues cv = new ContentValues();
                    cv.put("artistName", artistName);

                    String selection = "mix_id = " + mixId;
                    operations.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri)
                            .withValues(cv).withSelection(selection, null).build());

                    cv = new ContentValues();
                    cv.put("singer", artistName);
                    selection = "mix_id = " + mixId;
                    operations.add(ContentProviderOperation.newUpdate(FileContract.entityUri).withValues(cv).withSelection(selection, null).build());
                    if (operations.size() >= BATCH_SIZE) {
                        DBBatchUtil.applyBatch2(AppState.getContext(), operations);
                        operations.clear();
                    }
                }
                if (!operations.isEmpty()) {
                    DBBatchUtil.applyBatch2(AppState.getContext(), operations);
                }
                return true;
            } catch (Exception e) {
                DebugLog.reportException(e);
                return false;
            }
        }
    }

    /**
     * Deletes through deleteLocalMusic2 every row whose file path equals one of the scan filter
     * paths exactly, plus rows without a file; deleteMusicsUnderPaths is the prefix-matching
     * variant.
     */
    public static void deleteSpecialLocalMusics() {
        HashSet<String> dirs = MusicFileQualityUtils.getScanFilterPaths(AppState.getContext());
        ArrayList<LocalMusic> musics = getLocalMusicWithFile(-1);
        ArrayList<LocalMusic> deleteLocalMusics = new ArrayList<>();
        if (musics != null && musics.size() > 0) {
            for (LocalMusic lm : musics) {
                if (lm.getKgFile() != null && !TextUtils.isEmpty(lm.getKgFile().getFilePath())) {
                    for (String path : dirs) {
                        // Exact equality, so files inside a filtered folder are not caught by this
                        // check.
                        if (lm.getKgFile().getFilePath().equals(path)) {
                            deleteLocalMusics.add(lm);
                            break;
                        }
                    }
                } else if (lm.getKgFile() == null) {
                    deleteLocalMusics.add(lm);
                }
            }
        }
        deleteLocalMusic2(deleteLocalMusics.toArray(new LocalMusic[0]));
    }

    /**
     * Matches localmusic.mix_id against the songs' mix ids, listing only positive ones, not their
     * song ids; ordered by quality type through the sortOrder argument.
     */
    public static ArrayList<LocalMusic> getLocalMusicBySongIds(ArrayList<KGSong> songs) {

        if (songs == null || songs.size() <= 0)
            return emptyList;

        StringBuilder builder = new StringBuilder();
        builder.append(" in (");
        for (KGSong song : songs) {
            if (song != null && song.getMixId() > 0) {
                builder.append("'");
                builder.append(song.getMixId());
                builder.append("',");
            }
        }
        if (builder.charAt(builder.length() - 1) == ',')
            builder.deleteCharAt(builder.length() - 1);
        builder.append(")");

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT " + getBaseColumnsWithEdit() + " FROM ")
                .append("localmusic").append(" LEFT JOIN ").append("kugou_songs").append(" ON ")
                .append("kugou_songs").append(".").append("_id").append(" = ")
                .append("localmusic").append(".").append("songid").append(" LEFT JOIN ")
                .append("file").append(" ON ")
                .append("file").append(".").append("fileid").append("=")
                .append("localmusic").append(".").append("fileid")
                .append(" WHERE ").append("localmusic").append(".").append("mix_id").append(builder);
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, null, sb.toString(), null, "qualitytype");
        } catch (Exception e) {
        }
        return loadMusicsFromCursor(cursor).musics;
    }

    /**
     * Sets is_delete to the given value without restamping addedtime.
     */
    public static int deleteLocalMusicRecords(LocalMusic[] musics, int is_delete) {
        return deleteLocalMusicRecordsInternal(musics, is_delete, false);
    }

    /**
     * Deletes every row whose file path starts with any of the given paths; "/sdcard/A" also
     * matches "/sdcard/AB/x.mp3" since the test is a plain prefix.
     */
    public static void deleteMusicsUnderPaths(HashSet<String> deletePaths) {
        ArrayList<LocalMusic> allMusics = getLocalMusicWithFile(-1);
        ArrayList<LocalMusic> deleteLocalMusics = new ArrayList<LocalMusic>();
        if (allMusics != null) {
            for (LocalMusic song : allMusics) {
                if (song.getKgFile() != null && !TextUtils.isEmpty(song.getKgFile().getFilePath())) {
                    for (String deletePath : deletePaths) {
                        if (song.getKgFile().getFilePath().startsWith(deletePath)) {
                            deleteLocalMusics.add(song);
                            break;
                        }
                    }
                }
            }
        }
        deleteLocalMusic2(deleteLocalMusics.toArray(new LocalMusic[0]));
    }

    /**
     * Checks each row's file on disk: existing paths go lowercased into existPathSet, songs whose
     * file is missing go into disableMusics, and paths whose state is unknown (null from
     * safeExistsOrNull) are skipped. Either output may be null. Costs are recorded only when scan
     * perf logging is on.
     */
    public static void checkMusicFileExistence(Set<String> existPathSet,
                                               List<LocalMusic> disableMusics) {
        final boolean perfLog = ScanUtil.perfLogEnabled;
        long t = 0L;
        if (perfLog) t = SystemClock.elapsedRealtime();
        ArrayList<LocalMusic> musics = getLocalMusicWithFile(-1);
        if (perfLog) ScanUtil.ScanCostStats.getInstance5().recordMethodCost(
                "getScanFileCache.getLocalMusicWithFile",
                SystemClock.elapsedRealtime() - t);
        if (musics == null) {
            return;
        }
        for (LocalMusic m : musics) {
            String filepath = m.getFilePath();
            if (TextUtils.isEmpty(filepath)) {
                continue;
            }
            final boolean loopPerfLog = ScanUtil.perfLogEnabled;
            if (loopPerfLog) t = SystemClock.elapsedRealtime();
            Boolean exist = FileUtil.safeExistsOrNull(filepath);
            if (loopPerfLog) ScanUtil.ScanCostStats.getInstance5()
                    .recordMethodCost(
                            "getScanFileCache.safeExistsOrNull",
                            SystemClock.elapsedRealtime() - t);
            if (exist == null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("vz-ScanUtil-LocalMusicDao", "filepath " + filepath);
                }
                continue;
            }
            if (exist.booleanValue()) {
                if (existPathSet != null) {
                    existPathSet.add(filepath.toLowerCase());
                }
            } else if (disableMusics != null) {
                disableMusics.add(m);
            }
        }
    }

    // ---- merged from LocalMusicDao.9.java ----
	/**
	 * 批量更新本地歌曲的删除状态
	 * 
	 * @param localMusics
	 *            要更新的数据库的音频
	 */
	public static int deleteLocalMusicRecordsInternal(LocalMusic localMusics[], @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int value, boolean sync_quque) {
		// value 1 first resets song metadata through prepareDeleteList, then clears the
		// recognition fields each enabled feature owns; value 0 restores the row as user-added;
		// any other value sets is_delete with is_user_add 0. sync_quque also stamps addedtime with
		// the current time. Returns the number of results DBBatchUtil reports, 0 for empty input
		// or a failure.
		LMFileLog.logVerbose("Scan", "updateDeleteState() called with: localMusics = [" + "], state = [" + value + "]");
		int effect = 0;
		if (localMusics == null || localMusics.length == 0)
			return effect;
		try {
			if (1 == value) {
				List<LocalMusic> deleteList = new ArrayList<>();
				Collections.addAll(deleteList, localMusics);
				prepareDeleteList(deleteList);
			}

			ArrayList<ContentProviderOperation> operations = new ArrayList<>();
			StringBuilder sb = new StringBuilder();
			ContentProviderOperation.Builder builder;
			ContentValues value_1;
			for (int i = 0; i < localMusics.length; i++) {
				value_1 = new ContentValues();
				value_1.put("is_delete", value);
				// Only a restore (value 0) marks the row user-added; both deleting values clear
				// the flag.
				value_1.put("is_user_add", value == 0 ? 1 : 0);
				if (sync_quque) {
					value_1.put("addedtime", System.currentTimeMillis());
				}
				// Each group of fields is cleared only when updateEntity says its columns exist,
				// so the update never names a missing column.
				if (value == 1) { //被删除的歌曲，也同时删除识别的数据
					value_1.put("is_finish_correct_song", 0);
					value_1.put("is_need_correct_song", 0);

					//音频特征
					if (updateEntity.isAudioBpmEnabled()) {
						value_1.put("is_user_set_audio_bpm", 0);
						value_1.put("audio_bpm", 0);
						value_1.put("audio_bpm_match_time", 0);
					}

					if (updateEntity.isMatchStatusEnabled()) {
						//修改专辑
						value_1.put("match_status", 0);
						value_1.put("is_edit_album_info", 0);
						value_1.put("old_sid", -1);
					}

					if (updateEntity.isCorrectNameEnabled()) {
						//修正歌名
						value_1.put("column_correct_name_status", 0);
					}

					if (updateEntity.isGenreEnabled()) {
						//流派
						value_1.put("column_genre", "");
						value_1.put("genre_match_time", 0L);
					}

				}
				// The builder is emptied after each operation, so every selection names exactly
				// one _id.
				sb.append("_id")
						.append("=")
						.append(localMusics[i].getId());

				builder = ContentProviderOperation.newUpdate(LocalMusicTable.localMusicItemUri);
				builder.withValues(value_1);
				builder.withSelection(sb.toString(), null);
				operations.add(builder.build());
				sb.setLength(0);
			}
			ArrayList<ContentProviderResult> results = DBBatchUtil.applyBatch2(AppState.getContext(), operations);
			effect = (results != null) ? results.size() : 0;


		} catch (Exception e) {
			e.printStackTrace();
		}
		return effect;
	}

	/**
	 * Runs count(*) through MediaStoreQueryUtil with the given selection; 0 for a null cursor or a
	 * failure.
	 */
	private static int queryCount(Uri uri, String selects, String[] selectArgs) {
		int count = 0;
		String[] sum = new String[]{"count(*)"};
		Cursor cursor = null;
		try {
			cursor = MediaStoreQueryUtil.query(AppState.getContext(), uri, sum, selects, selectArgs, null);

			if (cursor == null) {
				return 0;
			}
			cursor.moveToFirst();
			count = cursor.getInt(0);

		} catch (Exception e) {
			DebugLog.reportException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}
	/**
	 * One entry per album id with the number of local rows joined to it, most tracks first. The
	 * is_user_add condition sits in the ON clause of the songs join, so other rows get no song and
	 * no album and are dropped by "albumid IS NOT NULL". Only the lowest-_id localalbum row per
	 * albumid is used, and rows with an edited album are excluded when match status is enabled.
	 * The sub name is the singer unless the album artist is set and differs.
	 */
	public static ArrayList<SongClassification> getLocalAlbumList() {
		Cursor c = null;
		//is_edit_album_info=1 的歌曲不计入专辑列表
		String albumSelect = updateEntity.isMatchStatusEnabled() ? " AND localmusic.is_edit_album_info=0" : "";
		String sql="SELECT COUNT(localalbum.albumid) AS a, singer,singer_pinying_name,singer_pinying_name_simple,singer_digit_name,singer_digit_name_simple," +
				LocalAlbumDao.getAlbumProjection() +
				" FROM localmusic LEFT JOIN kugou_songs ON localmusic.songid=kugou_songs._id AND is_user_add= 1 " +
				" LEFT JOIN file ON file.fileid = localmusic.fileid" +
				" LEFT JOIN localalbum ON kugou_songs.album_id = localalbum.albumid" +
				" WHERE localalbum.albumid IS NOT NULL AND localalbum._id in (select _id from localalbum where _id in (select min(_id) from localalbum group by [albumid]))" +
				"AND localmusic.is_delete=0" + albumSelect +
				" GROUP BY localalbum.albumid COLLATE NOCASE ORDER BY a DESC";

		try {
			if (DebugLog.anyLogEnabled)
				DebugLog.logDebugPair("CWF_DAO", "查询本地专辑数据  sql：\n" + sql);

			c = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, null, sql, null, null);

		} catch (Exception e) {
			DebugLog.reportException(e);
		}
		ArrayList<SongClassification> _list = new ArrayList<SongClassification>();
		try {
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					SongClassification sc = new SongClassification();
					sc.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
					sc.setAlbumId(c.getLong(c.getColumnIndexOrThrow("albumid")));
					sc.setAlbumPublishTime(c.getString(c.getColumnIndexOrThrow("publishtime")));
					sc.setIcon(c.getString(c.getColumnIndexOrThrow("albumicon")));
					sc.setName(c.getString(c.getColumnIndexOrThrow("albumname")));
					sc.setYear(c.getString(c.getColumnIndexOrThrow("album_pinying")));
					sc.setTag(c.getString(c.getColumnIndexOrThrow("album_pinying_simple")));
					sc.setSubtitle(c.getString(c.getColumnIndexOrThrow("album_digit")));
					sc.setPublisher(c.getString(c.getColumnIndexOrThrow("album_digit_simple")));
					sc.setArtist(c.getString(c.getColumnIndexOrThrow("singer_pinying_name")));
					sc.setGenre(c.getString(c.getColumnIndexOrThrow("singer_pinying_name_simple")));
					sc.setRegion(c.getString(c.getColumnIndexOrThrow("singer_digit_name")));
					sc.setLanguage(c.getString(c.getColumnIndexOrThrow("singer_digit_name_simple")));
					sc.setType(c.getInt(c.getColumnIndexOrThrow("type")));
					// categoty is optional and sets quality only when present.
					if (c.getColumnIndex("categoty") > -1) {
						sc.setQuality(c.getInt(c.getColumnIndexOrThrow("categoty")));
					}
					sc.setOid(c.getLong(c.getColumnIndexOrThrow("oid")));
					sc.setOrid(c.getLong(c.getColumnIndexOrThrow("orid")));

					sc.setNumOfTracks(c.getInt(c.getColumnIndexOrThrow("a")));

					String singer = c.getString(c.getColumnIndexOrThrow("singer"));
					String albumArtist = c.getString(c.getColumnIndexOrThrow("albumartist"));
					// An empty album artist, or one equal to the singer, falls back to the singer.
					if (TextUtils.isEmpty(albumArtist) || albumArtist.equals(singer)) {
						sc.setSubName(singer);
					} else {
						sc.setSubName(albumArtist);
					}
					_list.add(sc);
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			LocalMusicUtil.logError("album", "ByAlbumId: " + e.getMessage());
			DebugLog.reportException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return _list;
	}
	/**
	 * 同步补全歌曲文件的歌手/歌名及其拼音信息
	 */
	public static void updateFileInfo(List<LocalMusic> list) {
		// Synchronous form; the write happens before this method returns.
		updateFileInfoAsync(list, false);
	}
	/**
	 * Only files whose singer pinyin and song pinyin are both empty are touched. If the stored
	 * singer or track name is empty, both come from ArtistMatcherHelper.segmentText on the file
	 * name; otherwise the stored names are kept, and the song takes the same names. Pinyin parts
	 * and initials are then computed and the files written by batchUpdateFileInfo, on
	 * ThreadUtils2's scheduler when async is set. list and its items must be non-null.
	 */
	public static void updateFileInfoAsync(final List<LocalMusic> list, boolean async) {
		final List<KGFile> kgFiles = new ArrayList<>();
		String taskId = DebugLog.getReportLogEnabled() ? "" : "" + DebugLog.currentStackTrace().hashCode();
		if (DebugLog.getReportLogEnabled()) {
			PriribexUtilsCommon.startTiming(taskId + "_本地歌曲查询fast updateFileInfo任务 耗时");
		}
		StringBuilder needUpdateIds = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			KGFile file = list.get(i).getKgFile();
			if (file != null && TextUtils.isEmpty(file.getPinyinSinger()) && TextUtils.isEmpty(file.getPinyinSong())) {
				//未解析元数据时从文件名切分歌手/歌名，否则直接取文件中的歌手/歌名
				String[] singerAndSong = new String[2];
				if (TextUtils.isEmpty(file.getSinger()) || TextUtils.isEmpty(file.getTrackName())){
					singerAndSong = ArtistMatcherHelper.segmentText(list.get(i).getKgFile().getFileName());
				} else{
					singerAndSong[0]= file.getSinger();
					singerAndSong[1]= file.getTrackName();
				}
				file.setSinger(singerAndSong[0]);
				file.setTrackName(singerAndSong[1]);
				list.get(i).setTrackName(singerAndSong[1]);
				list.get(i).setArtistName(singerAndSong[0]);

				String songname = singerAndSong[1];
				// splitName gives two parts, stored as full and simple pinyin; toInitials of each
				// gives the digit keys.
				String[] songNamespilter = NameSplitter.splitName(songname);
				String digitSong = NameSplitter.toInitials(songNamespilter[0].toCharArray());
				String digitSongSimple = NameSplitter.toInitials(songNamespilter[1].toCharArray());
				file.setPinyinSong(songNamespilter[0]);
				file.setPinyinSongSimple(songNamespilter[1]);
				file.setDigitSong(digitSong);
				file.setDigitSongSimple(digitSongSimple);
				String singername = singerAndSong[0];
				String[] singerNamespilter = NameSplitter.splitName(singername);

				String digitSinger = NameSplitter.toInitials(singerNamespilter[0].toCharArray());
				String digitSingerSimple = NameSplitter.toInitials(singerNamespilter[1].toCharArray());
				file.setPinyinSinger(singerNamespilter[0]);
				file.setPinyinSingerSimple(singerNamespilter[1]);
				file.setDigitSinger(digitSinger);
				file.setDigitSingerSimple(digitSingerSimple);

				kgFiles.add(file);
				if (DebugLog.getReportLogEnabled()) {
					needUpdateIds.append("'").append(file.getFileId()).append("'").append(",");
				}
			}
		}
		if (DebugLog.getReportLogEnabled()) {
			PriribexUtilsCommon.stopTiming(taskId + "_本地歌曲查询fast updateFileInfo任务 耗时");
		}
		if (DebugLog.getReportLogEnabled()) {
			DebugLog.logDebug(taskId + "_本地歌曲查询fast modifyKGFileInfo任务,更新数 = " + kgFiles.size() + ",need update fileIds = " + needUpdateIds);
		}
		if (kgFiles.size() > 0) {
			final String realTaskId = taskId;
			// The list of files is captured by the lambda, so an async run writes the values
			// computed here.
			Runnable runnable = () -> {
				updateFileInfoWithLog(realTaskId, kgFiles);
			};
			if (async) {
				ThreadUtils2.executeOnScheduler(runnable);
			} else {
				runnable.run();
			}
		}
	}


	/**
	 * Per-folder tally: songCount rows and correctCount rows whose correction finished
	 * (isChecked).
	 */
	private static class IntPair {
        public int correctCount;
        public int songCount;
    }
	/**
	 * 查询用户自己添加的歌曲的数量
	 */
	public static int getUserAddedCount() {
		// Counts user-added, not deleted rows on the item URI.
		return queryCount(LocalMusicTable.localMusicItemUri, "is_user_add= 1 AND is_delete=0", null);
	}

	/**
	 * 按所在文件夹对本地歌曲分类
	 */
	public static ArrayList<SongClassification> getSongClassificationFromLocalMusicSortByPath() {
		// Caches the download folder and storage roots for the path check, then groups not deleted
		// rows by parent folder, deriving it from the file path when missing. Only folders that
		// exist on disk are returned; those passing the path check get a fixed label and go to the
		// front. With custom sort (type 18), saved sort positions are copied, new folders saved,
		// and saved folders without any checked song removed.
		cachedSelection = DefaultPrefs.getInstance().getDownloadFolder();
		try {
			// A failing lookup leaves an empty root set, so the path check then matches nothing.
			cachedPathSet = (HashSet) LocalMusicPathConfig.getPathSets().get(1);
		} catch (Exception e) {
			cachedPathSet = new HashSet<>();
		}
		List<LocalMusic> localMusicWithFile = getLocalMusicWithFile(0);
		if (localMusicWithFile == null || localMusicWithFile.size() == 0) {
			return EMPTY_ALBUM_LIST;
		}
		HashMap<String, IntPair> folderCounts = new HashMap<>();
		Map<String, SongClassification> savedFolders = null;
		for (LocalMusic music : localMusicWithFile) {
			if (music.getKgFile() == null) {
				continue;
			}
			String folder = music.getKgFile().getParentPath();
			if (TextUtils.isEmpty(folder)) {
				folder = FileUtil.getParentPath(music.getKgFile().getFilePath());
			}
			if (folderCounts.containsKey(folder)) {
				IntPair pair = folderCounts.get(folder);
				pair.songCount++;
				if (music.isChecked()) {
					pair.correctCount++;
				}
				folderCounts.put(folder, pair);
				continue;
			}
			IntPair pair = new IntPair();
			pair.songCount = 1;
			if (music.isChecked()) {
				pair.correctCount = 1;
			}
			folderCounts.put(folder, pair);
		}
		ArrayList<SongClassification> result = new ArrayList<>(folderCounts.size());
		boolean customSort = SettingPrefs.getInstance().getLocalAudioFolderSortType() == 18;
		List<SongClassification> newFolders = new ArrayList<>();
		List<SongClassification> staleFolders = new ArrayList<>();
		if (customSort) {
			List<SongClassification> saved = FolderSortDao.queryAll();
			savedFolders = new HashMap<>();
			if (saved != null && !saved.isEmpty()) {
				for (SongClassification sc : saved) {
					savedFolders.put(sc.getName(), sc);
					// A saved folder stays only while it is present and has at least one checked
					// song; every other saved folder is queued for deletion.
					if (folderCounts.containsKey(sc.getName()) && folderCounts.get(sc.getName()).correctCount > 0) {
						continue;
					}
					staleFolders.add(sc);
				}
			}
		}
		// index advances for every key past the empty-key check, so folders missing from disk
		// leave gaps in the ids.
		int index = 0;
		for (Map.Entry<String, IntPair> entry : folderCounts.entrySet()) {
			String key = entry.getKey();
			if (TextUtils.isEmpty(key)) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logDebugPair("localmusic", "getSongClassificationFromLocalMusicSortByPath name is null");
				}
				continue;
			}
			File file = new PathFile(key);
			if (file.exists()) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logDebugPair("LocalMusicDao", "getSongClassificationFromLocalMusicSortByPath name: " + key + " lastModifiedTime: " + file.lastModified());
				}
				SongClassification sc = new SongClassification();
				IntPair value = entry.getValue();
				sc.setId(index);
				sc.setNumOfTracks(value.songCount);
				sc.setName(key);
				sc.setLastModified(file.lastModified());
				if (value.correctCount > 0) {
					sc.setHasCorrectedSongs(true);
				} else {
					sc.setHasCorrectedSongs(false);
				}
				if (isKugouPath(key)) {
					sc.setLabel("Cylevel\u672a\u97f3");
					// Each matching folder is inserted at the front, so several of them end up in
					// reverse of the order they were visited.
					result.add(0, sc);
				} else {
					result.add(sc);
				}
				if (savedFolders != null) {
					if (savedFolders.containsKey(key)) {
						sc.setSortIndex(savedFolders.get(key).getSortIndex());
					} else {
						newFolders.add(sc);
					}
				}
			}
			index++;
		}
		if (!newFolders.isEmpty()) {
			FolderSortDao.insertAll(newFolders);
		}
		if (!staleFolders.isEmpty()) {
			FolderSortDao.deleteAll(staleFolders);
		}
		return result;
	}

	/** The delete the scan clean-ups, DeleteDialog, NetPlayCacheManager and UsbConnectReceiver call (= deleteLocalMusic). */
	public static int deleteLocalMusic2(LocalMusic[] localMusics) {
		return deleteLocalMusic(localMusics);
	}

	/**
	 * 删除数据库本地歌曲
	 *
	 * @param localMusics
	 *            要删除的数据库的音频
	 */
	public static int deleteLocalMusic(LocalMusic[] localMusics) {
		// Resets song metadata (prepareDeleteList), removes related records by _id, then deletes
		// the rows with "_id IN (...)". Returns the deleted count, 0 for null or empty input, or
		// -1 on a disk I/O error; other exceptions propagate. Elements must be non-null for the
		// logging loop.
		if (localMusics == null || localMusics.length == 0) {
			return 0;
		}
		LMFileLog.logVerbose("Scan", "deleteLocalMusic() called with  delete length: " + localMusics.length + "musics = [" + localMusics + "]");
		List<LocalMusic> deleteList = new ArrayList<>();
		StringBuilder trackNames = new StringBuilder();
		for (LocalMusic music : localMusics) {
			deleteList.add(music);
			trackNames.append(music.getTrackName());
			trackNames.append(" , ");
		}
		LMFileLog.logInfo("DBLocalMusic", "deleteLocalMusic() deleteMusic trackNames: "
				+ trackNames.append("   \n getStack():").append(DebugLog.currentStackTrace()).toString());
		prepareDeleteList(deleteList);
		removeRelatedRecords(deleteList);
		StringBuilder where = new StringBuilder();
		where.append("_id");
		where.append(" IN (");
		for (int i = 0; i < localMusics.length; i++) {
			KGMusic music = localMusics[i];
			if (music != null) {
				where.append(music.getId());
				where.append(",");
			}
		}
		// Drops the comma after the last id before closing the list.
		if (where.charAt(where.length() - 1) == ',') {
			where.deleteCharAt(where.length() - 1);
		}
		where.append(")");
		LMFileLog.logDebug("DBLocalMusic", "deleteLocalMusic() where: " + where.toString());
		try {
			return AppState.getContext().getContentResolver().delete(LocalMusicTable.localMusicItemUri, where.toString(), null);
		} catch (SQLiteDiskIOException e) {
			DebugLog.reportException(e);
			return -1;
		}
	}

    // ---- merged from LocalMusicDao.10.java ----

    static {
        // Runs at class load and sets the two fields to the values their declarations already
        // give.
        cacheLoaded = false;
        cachedSelectString = null;
    }

    /**
     * Same grouping as queryArtistList without the mix_id condition: all user-added, not deleted
     * rows by singer, ignoring case, most tracks first. Returns EMPTY_ALBUM_LIST for a null cursor
     * or a failure and a new empty list when there are no rows.
     */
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

        return EMPTY_ALBUM_LIST;
    }


    /**
     * Sets is_user_add on each row matching both songid and fileid; one ContentValues is cleared
     * per song. false if any step throws.
     */
    public static boolean setUserAdded(ArrayList<LocalMusic> data, boolean isAdd) {
        try {
            ContentValues values;
            values = new ContentValues();
            ArrayList<ContentProviderOperation> localOpList;
            localOpList = new ArrayList<>();
            for (LocalMusic music : data) {
                values.clear();
                values.put("is_user_add", isAdd ? 1 : 0);
                String selection = "songid = " + music.getSid()
                        + " AND fileid = " + music.getFileId();
                ContentProviderOperation cpo = ContentProviderOperation
                        .newUpdate(LocalMusicTable.localMusicItemUri)
                        .withValues(values)
                        .withSelection(selection, null)
                        .build();
                localOpList.add(cpo);
            }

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
        // Returns -1 for null or empty input. Otherwise resets song metadata of the matching rows,
        // has LocalMusicRemover drop its file records, then deletes all rows with those file ids
        // and returns the count; ids 3 and 7 give "fileid in (3,7)".
        if (fileIds == null || fileIds.length == 0) {
            return -1;
        }
        if (DebugLog.anyLogEnabled) {
            LMFileLog.logVerbose("Scan", "deleteLocalMusicByFileIds() called with: ids = [" + fileIds + "]");
        }
        // Metadata is reset while the rows still exist, since the lookup needs them.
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
        // "12ab" gives 12; a text with no leading digit, or digits beyond the long range, makes
        // the parse fail and gives -1.
        try {
            return Long.valueOf(digits);
        } catch (Exception e) {
            return -1L;
        }
    }


    /**
     * No-op when name correction is disabled; otherwise writes each song's status by _id in one
     * batch, printing rather than reporting failures.
     */
    public static void updateCorrectNameStatus(List<LocalMusic> infoList) {
        ContentValues values = new ContentValues();
        ArrayList<ContentProviderOperation> localOpList = new ArrayList<>();
        if (!updateEntity.isCorrectNameEnabled()) {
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
            // Same "/mnt" stripping and last-segment rule as the folder case of getClassification.
            if (path.startsWith("/mnt")) {
                String[] split = path.split("/mnt");
                if (split.length > 1)
                    path = split[1];
                else path = split[0];
            }
            songClassification.setShowName(path);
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
                // Two entries with the fixed folder name compare by their own order; one alone
                // sorts first.
                if (lhs.getFolderName().equals("Vemus未音") && rhs.getFolderName().equals(lhs.getFolderName()))
                    return lhs.compareTo(rhs);
                if (lhs.getFolderName().equals("Vemus未音")) return -1;
                if (rhs.getFolderName().equals("Vemus未音")) return 1;
                return lhs.compareTo(rhs);
            }
        });
    }

    /**
     * Distinct file paths of user-added, not deleted rows in row order; null when the query gives
     * no cursor.
     */
    public static ArrayList<String> getUserAddedFilePaths() {
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri,
                    null, "SELECT file.filepath FROM localmusic LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid LEFT JOIN file ON file.fileid=localmusic.fileid WHERE localmusic.is_user_add= 1 AND localmusic.is_delete=0", null, null);
        } catch (Exception e) {
        }
        ArrayList<String> filepaths = getDistinctFilePaths(cursor);
        return filepaths;
    }

    /**
     * Writes match results by _id in one batch. mix_id is always written and match_status when
     * enabled; fee_album_id when non-empty or when fromClearMatchStatus is set. Status 1 or -2
     * also writes songid, and -2 resets old_sid to -1. Bpm values come from getVolume and
     * getTimestamp when bpm is enabled and isValid is false; the genre match time is written
     * whenever genre is enabled, the genre only when non-empty. Correction status is written for
     * statuses 1, 2, -3 and -2.
     */
    public static boolean updateLocalMusicInfo(List<LocalMusic> infoList, boolean fromClearMatchStatus) {
        if (infoList == null || infoList.isEmpty()) return false;
        try {
            ContentValues values = new ContentValues();
            ArrayList<ContentProviderOperation> localOpList = new ArrayList<ContentProviderOperation>();
            for (int i = 0; i < infoList.size(); i++) {

                LocalMusic info = infoList.get(i);
                long mixId = info.getMixId();
                int _matchStatus = info.getMatchStatus();

                values.clear();
                //存储mixId
                values.put("mix_id", mixId);
                if (updateEntity.isMatchStatusEnabled()) {
                    values.put("match_status", info.getMatchStatus());
                }
                //存储费用专辑
                if (fromClearMatchStatus || (!TextUtils.isEmpty(info.getFeeAlbumId()))) {
                    values.put("fee_album_id", info.getFeeAlbumId());
                }
                //存储歌曲id
                if (_matchStatus == 1 || _matchStatus == -2) {
                    values.put("songid", info.getSid());
                    if (info.getMatchStatus() == -2 && updateEntity.isMatchStatusEnabled()) {
                        values.put("old_sid", -1);
                    }
                }

                //存储采样信息
                if (updateEntity.isAudioBpmEnabled() && !info.isValid()) {
                    //存储采样值
                    values.put("audio_bpm", info.getVolume());
                    //存储采样时间
                    values.put("audio_bpm_match_time", info.getTimestamp());
                }
                //update genre
                if (updateEntity.isGenreEnabled()) {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logInfoWithStack("MusicInfoMatchManger", "updateLocalMusicInfoById genre: " + info.getGenre());
                    if (!TextUtils.isEmpty(info.getGenre())) {
                        values.put("column_genre", info.getGenre());
                    }
                    //存储时间 无论是否解出风格
                    values.put("genre_match_time", info.getAddTime());
                }

                if ((_matchStatus == 1 ||
                        _matchStatus == 2 ||
                        _matchStatus == -3 ||
                        _matchStatus == -2)
                        && updateEntity.isCorrectNameEnabled()) {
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

    /**
     * The cache is kept only once it contains mgg_hash; until getMggHashColumn returns that column
     * the string is rebuilt on each call, which lets it include the column once the file table has
     * it.
     */
    public static String getFileProjection() {
        if (cachedSelectString == null ||
                !cachedSelectString.contains("mgg_hash")) {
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

    /**
     * User-added, not deleted rows sorted in memory by LocalMusicUtil.sortByTempo with
     * orderColumn, then completed by updateFileInfo. Empty-tip handling follows the other list
     * readers, and emptyList comes back when nothing is found.
     */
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


    /**
     * Writes each song's mix id to its row by _id in one batch; false if any step throws.
     */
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

    /**
     * Song ids of every not deleted row in cursor order, repeats kept; on failure the ids read so
     * far.
     */
    public static ArrayList<Long> getSongIds() {
        ArrayList<Long> songIds = new ArrayList<Long>();
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicExternalUri, null, "select songid from localmusic where is_delete == 0", null, null);
            if (c != null) {
                // moveToNext from the initial position visits every row starting with the first.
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

    /**
     * Fetches in file pinyin order, completes names, then re-sorts in memory: orderType 1 by track
     * name (compareKGFilesByRank), anything else by display name (compareKGFiles). A single row is
     * not sorted; only its name type is set, from the track name or from the singer.
     */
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
        // Updates every row with that song id; true when at least one row changed. Ordinary
        // exceptions are swallowed without a report.
        int count = 0;
        ContentValues values = new ContentValues();
        values.put("fee_album_id", feeAlbumId);
        try {
            count = AppState.getContext().getContentResolver().update(LocalMusicTable.localMusicItemUri, values, "songid = ?", new String[]{String.valueOf(songId)});
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            DebugLog.reportException(e);
        }
        return count > 0;
    }

    /**
     * Casting to the inferred type parameter lets a checked Throwable be thrown without a throws
     * clause, because the type parameter is erased at run time.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Chooses how an updated entity is applied: create() returns ServiceUpdater, which stores it
     * in this class, when sand 2010 is enabled, and DirectUpdater, which sends it as command 1
     * under that id, otherwise. ServiceUpdater's onCommand reads the same "in0" key DirectUpdater
     * writes.
     */
    public abstract static class LocalDbUpdater {
        public abstract int update3(LocalDbUpdateEntity updateEntity);

        public static LocalDbUpdater create() {
            return SandsDispatcher.isSandEnabled(2010)
                    ? new ServiceUpdater()
                    : new DirectUpdater();
        }

        /**
         * Only ServiceUpdater implements ISand, so the cast holds only for that subclass.
         */
        public ISand asSand() {
            return (ISand) this;
        }


        private static class DirectUpdater extends LocalDbUpdater {
            @Override
            public int update3(LocalDbUpdateEntity localDbUpdateEntity) {
                // The entity travels as a Parcelable under "in0"; 0 means the command was sent, -1
                // that sending threw.
                Bundle inArgs = new Bundle();
                inArgs.putParcelable("in0", localDbUpdateEntity);
                try {
                    SandsDispatcher.sendCommand(2010, 1, inArgs);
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
                // Replaces LocalMusicDao.updateEntity and always reports success.
                LocalMusicDao.updateDbEntity(updateEntity);
                return 0;
            }

            @Override
            public void onCommand(int cmd, Bundle result) {
                switch (cmd) {
                    case 1:
                        // Command 1 carries the entity DirectUpdater packed; other commands are
                        // ignored.
                        LocalDbUpdateEntity updateEntity = (LocalDbUpdateEntity)
                                result.getParcelable("in0");
                        update3(updateEntity);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // ---- merged from LocalMusicDao.11.java ----

    public static class LocalMusicQuery {

        /**
         * Paged reads of user-added, not deleted songs with a reduced projection; columnsCache
         * holds the local and song column list once buildColumnList has run.
         */
        private static String columnsCache;

        /**
         * One page as positions in the id-ordered cursor of buildPageIdSql; queryPageIds fills
         * startId and endId, which buildPageWhere turns into an _id range.
         */
        public static class CursorPageInfo {

            public final int pageIndex;
            public final int pageStartPos;
            public final int pageEndPos;
            public long startId;
            public long endId;

            public CursorPageInfo(int pageIndex, int pageStartPos, int pageEndPos) {
                this.pageIndex = pageIndex;
                this.pageStartPos = pageStartPos;
                this.pageEndPos = pageEndPos;
            }

            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder();
                sb.append("CursorPageInfo{");
                sb.append("pageIndex=");
                sb.append(pageIndex);
                sb.append(", pageStartPos=");
                sb.append(pageStartPos);
                sb.append(", pageEndPos=");
                sb.append(pageEndPos);
                sb.append(", startId=");
                sb.append(startId);
                sb.append(", endId=");
                sb.append(endId);
                sb.append('}');
                return sb.toString();
            }
        }
        /**
         * Built once when the class initialises, so the optional mgg and crypt columns are
         * whatever KGFileDao reports at that moment.
         */
        private static final String columnList = "file.fileid,file.fileuserkey,file.filehash,file.filesize,file.extname,file.filepath,file.parentpath,file.source,file.musicname,file.musichash,file.qualitytype,file.bitrate,file.classid,file.duration as file_duration,file.singer,file.songname,"
                + "file.albumname,file.file_pinying_name,file.singer_pinying_name,file.song_pinying_name,file.file_pinying_name_simple,file.singer_pinying_name_simple,file.song_pinying_name_simple,"
                + "file.addedtime," + getMggHashColumn() + getCryptTypeSelect() + "file.is_form_yueku,"
                + buildColumnList();
        // Counts the distinct file paths of user-added, not deleted local songs
        private static final String countSql = "SELECT COUNT (DISTINCT( file.filepath)) AS locCount FROM localmusic "
                + "LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid "
                + "LEFT JOIN file ON file.fileid=localmusic.fileid" + whereClause();

        /**
         * Selects only _id, for reading page boundaries.
         */
        private static String selectIdSql() {
            return "SELECT localmusic._id FROM localmusic LEFT JOIN kugou_songs ON kugou_songs._id = " + "localmusic.songid LEFT JOIN file ON file.fileid=localmusic.fileid";
        }

        private static String selectColumnsSql() {
            return "SELECT " + columnList + " FROM localmusic LEFT JOIN kugou_songs ON kugou_songs._id = "
                    + "localmusic.songid LEFT JOIN file ON file.fileid=localmusic.fileid";
        }

        private static String selectWithPlayCountSql() {
            return "SELECT " + columnList + ",playcount.playcount FROM localmusic LEFT JOIN kugou_songs ON kugou_songs._id = "
                    + "localmusic.songid LEFT JOIN file ON file.fileid=localmusic.fileid LEFT JOIN playcount ON playcount.fileid = file.fileid";
        }

        private static String orderAscSql() {
            return "   ORDER BY localmusic._id ASC ";
        }

        private static String orderDescSql() {
            return "   ORDER BY localmusic._id DESC ";
        }

        private static String whereClause() {
            return " WHERE localmusic.is_user_add = 1 AND localmusic.is_delete = 0";
        }

        /**
         * Adds "_id BETWEEN low AND high" for a valid page, using min and max so ascending and
         * descending pages both work: ids 120 and 80 give "BETWEEN 80 AND 120". An invalid page
         * falls back to the plain filter, which matches every row.
         */
        private static String buildPageWhere(String tag, CursorPageInfo pageInfo) {
            String whereSql = whereClause();
            String pageSql = "";
            boolean isPageInfoValid = isPageInfoValid(pageInfo);
            if (isPageInfoValid) {
                pageSql = " AND localmusic._id BETWEEN " + Math.min(pageInfo.startId, pageInfo.endId)
                        + " AND " + Math.max(pageInfo.startId, pageInfo.endId);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfo(tag + "_本地歌曲查询fast 查询sql 第" + pageInfo.pageIndex
                            + "页数据, thread  = " + Thread.currentThread().getName() + " pageSql =  "
                            + pageSql);
                }

            }
            return whereSql + pageSql;
        }

        /**
         * A page is usable only with a positive index, a non-negative start, and an end at or
         * after its start.
         */
        public static boolean isPageInfoValid(CursorPageInfo pageInfo) {
            return pageInfo != null && pageInfo.pageIndex > 0 && pageInfo.pageStartPos >= 0 && pageInfo.pageEndPos >= pageInfo.pageStartPos;
        }

        // Sort types 2 and 22 join the play count table; 7 and 22 read ids in ascending order
        private static String buildPageSqlByInfo(int sortType, String tag, CursorPageInfo pageInfo) {
            String pageSql;
            switch (sortType) {
                case 0:
                    pageSql = selectColumnsSql() + buildPageWhere(tag, pageInfo) + orderDescSql();
                    break;
                case 2:
                    pageSql = selectWithPlayCountSql() + buildPageWhere(tag, pageInfo) + orderDescSql();
                    break;
                case 22:
                    pageSql = selectWithPlayCountSql() + buildPageWhere(tag, pageInfo) + orderAscSql();
                    break;
                case 6:
                    pageSql = selectColumnsSql() + buildPageWhere(tag, pageInfo) + orderDescSql();
                    break;
                case 7:
                    pageSql = selectColumnsSql() + buildPageWhere(tag, pageInfo) + orderAscSql();
                    break;
                case 13:
                case 14:
                    pageSql = selectColumnsSql() + buildPageWhere(tag, pageInfo) + orderDescSql();
                    break;
                default:
                    pageSql = selectColumnsSql() + buildPageWhere(tag, pageInfo) + orderDescSql();
                    break;
            }
            return pageSql;
        }

        // page is used directly as the row offset and pageSize as the row limit
        private static String buildSortedLimitSql(int sortType, int page, int pageSize) {
            // Page 100 with pageSize 50 gives "LIMIT 50 OFFSET 100"; sort types 13 and 14 add no
            // ORDER BY.
            String sql;
            switch (sortType) {
                case 0:
                    sql = selectColumnsSql() + whereClause() + " ORDER BY localmusic._id DESC";
                    break;
                case 1:
                    sql = selectColumnsSql() + whereClause() + "  ORDER BY file.file_pinying_name";
                    break;
                case 2:
                    sql = selectWithPlayCountSql() + whereClause() + "   ORDER BY playcount.playcount DESC, localmusic._id ASC";
                    break;
                case 6:
                    sql = selectColumnsSql() + whereClause() + " ORDER BY localmusic.weight ASC, localmusic._id DESC";
                    break;
                case 7:
                    sql = selectColumnsSql() + whereClause() + " ORDER BY localmusic._id ASC";
                    break;
                case 13:
                case 14:
                    sql = selectColumnsSql() + whereClause();
                    break;
                case 22:
                    sql = selectWithPlayCountSql() + whereClause() + "   ORDER BY playcount.playcount ASC, localmusic._id DESC";
                    break;
                default:
                    sql = selectColumnsSql() + whereClause() + "  ORDER BY file.file_pinying_name";
                    break;
            }
            sql += " LIMIT " + pageSize + " OFFSET " + page;
            return sql;
        }

        /**
         * Same orders as buildSortedLimitSql, but page counts from 1: page 3, pageSize 50 and
         * extra 5 give "LIMIT 55 OFFSET 100", so the extra rows overlap the next page. With page
         * or pageSize at 0 or below no limit is added and the whole list is read.
         */
        private static String buildSortedPageSql(int sortType, int page, int pageSize, int extra, String tag) {
            String sql;
            switch (sortType) {
                case 0:
                    sql = selectColumnsSql() + whereClause() + " ORDER BY localmusic._id DESC";
                    break;
                case 1:
                    sql = selectColumnsSql() + whereClause() + "  ORDER BY file.file_pinying_name";
                    break;
                case 2:
                    sql = selectWithPlayCountSql() + whereClause() + "   ORDER BY playcount.playcount DESC, localmusic._id ASC";
                    break;
                case 6:
                    sql = selectColumnsSql() + whereClause() + " ORDER BY localmusic.weight ASC, localmusic._id DESC";
                    break;
                case 7:
                    sql = selectColumnsSql() + whereClause() + " ORDER BY localmusic._id ASC";
                    break;
                case 13:
                case 14:
                    sql = selectColumnsSql() + whereClause();
                    break;
                case 22:
                    sql = selectWithPlayCountSql() + whereClause() + "   ORDER BY playcount.playcount ASC, localmusic._id DESC";
                    break;
                default:
                    sql = selectColumnsSql() + whereClause() + "  ORDER BY file.file_pinying_name";
                    break;
            }
            if (pageSize > 0 && page > 0) {
                int limitOffset = (page - 1) * pageSize;
                int limitRowCount = (pageSize + extra);
                sql += " LIMIT " + limitRowCount + " OFFSET " + limitOffset;
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfo(tag + "_本地歌曲查询fast 查询sql 第" + page + "页数据, thread  = " + Thread.currentThread().getName() + " "
                            + "LIMIT " + limitRowCount + " OFFSET " + limitOffset);
                }
            }
            return sql;
        }

        /**
         * Only _id is selected, in the same direction buildPageSqlByInfo uses, so positions in
         * this cursor map to the id ranges of the pages.
         */
        public static String buildPageIdSql(int sortType, String tag) {
            String sql;
            switch (sortType) {
                case 0:
                    sql = selectIdSql() + whereClause() + orderDescSql();
                    break;
                case 2:
                    sql = selectIdSql() + whereClause() + orderDescSql();
                    break;
                case 22:
                    sql = selectIdSql() + whereClause() + orderAscSql();
                    break;
                case 6:
                    sql = selectIdSql() + whereClause() + orderDescSql();
                    break;
                case 7:
                    sql = selectIdSql() + whereClause() + orderAscSql();
                    break;
                case 13:
                case 14:
                    sql = selectIdSql() + whereClause() + orderDescSql();
                    break;
                default:
                    sql = selectIdSql() + whereClause() + orderDescSql();
                    break;
            }
            return sql;
        }

        /**
         * Looks up each song by its file hash plus extension in the map from queryPlayCounts; a
         * found count is set and removed so it goes to one song only, and the loop stops once the
         * map is empty. A null map ends the method early.
         */
        public static void updatePlayCount(String tag, List<LocalMusic> musics) {
            if (DebugLog.getReportLogEnabled()) {
                PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 更新播放量 耗时");
            }
            boolean notEmpty = ListUtil.isNotEmpty(musics);
            int index = -1;
            if (notEmpty) {
                ArrayMap<String, Long> playCounts = queryPlayCounts(tag);
                if (playCounts == null) {
                    return;
                }
                for (LocalMusic music : musics) {
                    index++;
                    if (music != null && music.getKgFile() != null) {
                        KGFile file = music.getKgFile();
                        String key = file.getFileHash() + file.getExtName();
                        Long playCount = playCounts.get(key);
                        if (playCount != null) {
                            music.setPlayCount(playCount);
                            playCounts.remove(key);
                            // every known play count has been assigned
                            if (playCounts.isEmpty()) {
                                break;
                            }
                        }
                    }
                }
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfo(tag + "_本地歌曲查询fast 更新播放量,总数 = " + ListUtil.size(musics) + ",结束点 = " + index);
                PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 更新播放量 耗时");
            }
        }

        /**
         * Reads one page with LIMIT and OFFSET. A null cursor returns localcache with the empty
         * tip shown; an empty page returns the shared emptyList with the tip set from the failure
         * flag.
         */
        public static ArrayList<LocalMusic> queryLocalMusicPage(int sortType, int page, int pageSize) {
            String sql = buildSortedLimitSql(sortType, page, pageSize);
            ArrayList<LocalMusic> queryArrayList = LocalMusicDao.getPendingLocalMusics();
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, null, sql, null, null);
            } catch (Throwable e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("LocalMusicDao", "exception: " + e.getMessage());
                }
            }
            if (cursor == null) {
                // 查询数据库失败
                LocalMusicDao.updateSyncState(true);
            } else {
                // 从游标获取歌曲列表
                QueryResult2 qr = parseCursor(cursor);
                queryArrayList = qr.musics;
                if (ListUtil.isEmpty(queryArrayList)) {
                    LocalMusicDao.updateSyncState(qr.failed);
                    return LocalMusicDao.getLocalMusicCache();
                } else {
                    LocalMusicDao.updateSyncState(false);
                }
            }
            return queryArrayList;
        }

        /**
         * Counts distinct file paths, matching the parsers' path dedup; 0 when the query or the
         * read fails.
         */
        public static int queryLocalMusicCount() {
            String sql = countSql;
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, null, sql, null, null);
            } catch (Throwable e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("LocalMusicDao", "exception: " + e.getMessage());
                }
            }
            int count = 0;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                } catch (Throwable e) {
                    cursor.close();
                    return count;
                }
                cursor.close();
            }
            return count;
        }

        /**
         * Reads one page counted from 1, plus extra overlap rows; the fallback and empty-tip rules
         * match queryLocalMusicPage.
         */
        public static ArrayList<LocalMusic> queryFastLoadPage(int sortType, int page, int pageSize, int extra, String tag) {
            if (DebugLog.getReportLogEnabled()) {
                PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast build sql 第" + page + "页数据");
            }
            String sql = buildSortedPageSql(sortType, page, pageSize, extra, tag);
            if (DebugLog.getReportLogEnabled()) {
                PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast build sql 第" + page + "页数据");
                PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast query cursor 第" + page + "页数据");
            }
            ArrayList<LocalMusic> queryArrayList = LocalMusicDao.getPendingLocalMusics();
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, null, sql, null, null);
            } catch (Throwable e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("LocalMusicDao", "exception: " + e.getMessage());
                }
            }
            if (cursor == null) {
                LocalMusicDao.updateSyncState(true);
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast query cursor 第" + page + "页数据");
                    PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast cursor遍历 第" + page + "页数据");
                }
                QueryResult2 qr = parseCursor(cursor);
                queryArrayList = qr.musics;
                if (ListUtil.isEmpty(queryArrayList)) {
                    LocalMusicDao.updateSyncState(qr.failed);
                    return LocalMusicDao.getLocalMusicCache();
                } else {
                    LocalMusicDao.updateSyncState(false);
                }

                if (DebugLog.getReportLogEnabled()) {
                    PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast cursor遍历 第" + page + "页数据");
                }

            }
            return queryArrayList;
        }

        /**
         * Reads one page as an _id range from pageInfo; queryPageIds must have filled it first,
         * otherwise startId and endId are both 0 and the range matches only _id 0. Fallbacks match
         * the other page readers.
         */
        public static ArrayList<LocalMusic> queryPageNotSorted(int sortType, String tag, @NonNull CursorPageInfo pageInfo) {
            if (DebugLog.getReportLogEnabled()) {
                PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast build sql 第" + pageInfo.pageIndex + "页数据");
            }
            String sql = buildPageSqlByInfo(sortType, tag, pageInfo);
            if (DebugLog.getReportLogEnabled()) {
                PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast build sql 第" + pageInfo.pageIndex + "页数据");
                PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast query cursor 第" + pageInfo.pageIndex + "页数据");
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("dbgLocal", "getLocalMusicFastLoadNotRealSorted  " + sql);
                }
            }

            ArrayList<LocalMusic> queryArrayList = LocalMusicDao.getPendingLocalMusics();
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, null, sql, null, null);
            } catch (Throwable e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("LocalMusicDao", "exception: " + e.getMessage());
                }
            }
            if (cursor == null) {
                LocalMusicDao.updateSyncState(true);
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast query cursor 第" + pageInfo.pageIndex + "页数据");
                    PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast cursor遍历 第" + pageInfo.pageIndex + "页数据");
                }
                QueryResult2 qr = parseCursor(cursor);
                queryArrayList = qr.musics;
                if (ListUtil.isEmpty(queryArrayList)) {
                    LocalMusicDao.updateSyncState(qr.failed);
                    return LocalMusicDao.getLocalMusicCache();
                } else {
                    LocalMusicDao.updateSyncState(false);
                }
                if (DebugLog.getReportLogEnabled()) {
                    PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast cursor遍历 第" + pageInfo.pageIndex + "页数据");
                    DebugLog.logDebug(tag + "_本地歌曲查询fast cursor遍历 第" + pageInfo.pageIndex + "页数据"
                            + ", 解析业务数据耗时 = " + qr.parseTime + ", cursor.moveToNext耗时 = " + qr.endTime);

                }

            }
            return queryArrayList;
        }

        /**
         * Runs the id-only query once and, for each valid page, reads the _id at its start and end
         * positions; a position past the end leaves that id unchanged and invalid pages are
         * skipped. Returns the list it was given, now filled.
         */
        public static List<CursorPageInfo> queryPageIds(int sortType, String tag, List<CursorPageInfo> cursorPageInfos) {
            if (ListUtil.isEmpty(cursorPageInfos)) {
                return cursorPageInfos;
            }
            if (DebugLog.getReportLogEnabled()) {
                PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 获取分页id 总耗时");
            }
            String sql = buildPageIdSql(sortType, tag);
            if (DebugLog.getReportLogEnabled()) {
                PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 获取分页id sql ");
                PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 获取分页id query cursor ");

            }
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, null, sql, null, null);
            } catch (Throwable e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("LocalMusicDao", "exception: " + e.getMessage());
                }
            }
            if (DebugLog.getReportLogEnabled()) {
                PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 获取分页id query cursor ");
                PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 获取分页id cursor遍历 ");
                DebugLog.logDebug(tag + "_本地歌曲查询fast 获取分页id 获取分页数据结果：");
            }
            if (cursor != null) {
                try {
                    // read the first and last id of every page from the id-only cursor
                    for (CursorPageInfo pageInfo : cursorPageInfos) {
                        boolean isPageInfoValid = isPageInfoValid(pageInfo);
                        if (isPageInfoValid) {
                            if (cursor.moveToPosition(pageInfo.pageStartPos)) {
                                pageInfo.startId = cursor.getLong(0);
                            }
                            if (cursor.moveToPosition(pageInfo.pageEndPos)) {
                                pageInfo.endId = cursor.getLong(0);
                            }
                        }
                    }
                } catch (Throwable e) {
                } finally {
                    cursor.close();
                }
            }

            if (DebugLog.getReportLogEnabled()) {
                PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 获取分页id cursor遍历 ");
                PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 获取分页id 总耗时");
                DebugLog.logDebug(tag + "_本地歌曲查询fast 获取分页id 获取分页数据结果："
                        + ", cursorPageInfos = " + JsonUtils2.toJson(cursorPageInfos));
            }
            return cursorPageInfos;
        }
    

        private static String getCachedQuery() {
            return columnsCache;
        }

        /**
         * Lists the local and song columns parseCursor reads; dropping a name here makes its
         * getColumnIndexOrThrow fail and ends the parse.
         */
        private static String buildColumnList() {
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
                query.append("kugou_songs.").append("class_map_attr0").append(" as kg_class_map_attr0");

                columnsCache = query.toString();
            }

            return columnsCache;
        }

        // Reads the local music rows, keeping one entry per file path.
        private static QueryResult2 parseCursor(Cursor cursor) {
            // Differs from loadMusicsFromCursor in where names come from: display, track, album
            // and artist names are read from the file columns musicname, songname, albumname and
            // singer, and the KGFile copies them from the song. addedtime goes to setAddTime and
            // playcount to setPlayCount. Path dedup keeps the larger _id.
            boolean z;
            Map<String, LocalMusic> hashMap = new HashMap<>();
            ArrayList<LocalMusic> arrayList = new ArrayList<>();
            QueryResult2 queryResult2 = new QueryResult2();
            if (cursor == null) {
                queryResult2.failed = true;
                queryResult2.musics = arrayList;
                return queryResult2;
            }
            try {

                long elapsedRealtime = 0;

                if (DebugLog.getReportLogEnabled()) {
                    elapsedRealtime = SystemClock.elapsedRealtime();
                }

                long elapsedRealtime2 = 0;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    long elapsedRealtime3 = 0;

                    // Time since the previous mark, which includes moving the cursor, is added to
                    // endTime.
                    if (DebugLog.getReportLogEnabled()) {
                        elapsedRealtime3 = SystemClock.elapsedRealtime();
                        queryResult2.endTime = (elapsedRealtime3 - elapsedRealtime) + queryResult2.endTime;
                        elapsedRealtime = elapsedRealtime3;
                    }

                    long albumId = 0;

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

                    if (TextUtils.isEmpty(albumName) && albumId > 0) {
                        localMusic.setFeeAlbumId(String.valueOf(albumId));
                    } else {
                        localMusic.setFeeAlbumId(albumName);
                    }
                    localMusic.setChecked(cursor.getInt(cursor.getColumnIndexOrThrow("is_finish_correct_song")) == 1);
                    localMusic.setFlagged(cursor.getInt(cursor.getColumnIndexOrThrow("is_need_correct_song")) == 1);
                    localMusic.setAddTime(cursor.getLong(cursor.getColumnIndexOrThrow("addedtime")));

                    int genreIndex = cursor.getColumnIndex("genre");

                    if (genreIndex > -1) {
                        localMusic.setGenre(cursor.getString(genreIndex));
                    }

                    fillMusicFromCursor(localMusic, cursor);

                    // The display name is taken from the file's musicname, not the song table's
                    // display_name.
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

                    // Applies the aik_extra data that buildColumnList includes.
                    KugouSongsDao.applyAikExtra(cursor, localMusic);

                    // 设置音源类型
                    localMusic.musicLinkSource = 1001;

                    KGFile kgFile = new KGFile();

                    // 加密相关参数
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
                    // Overwrites the fee album id copied from the song with the numeric album id
                    // as text.
                    kgFile.setFeeAlbumId(String.valueOf(localMusic.getAlbumID()));
                    kgFile.setAlbumName(localMusic.getAlbumName());
                    kgFile.setPinyinName(cursor.getString(cursor.getColumnIndexOrThrow("file_pinying_name")));
                    kgFile.setPinyinNameSimple(cursor.getString(cursor.getColumnIndexOrThrow("file_pinying_name_simple")));
                    kgFile.setPinyinSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer_pinying_name")));
                    kgFile.setPinyinSingerSimple(cursor.getString(cursor.getColumnIndexOrThrow("singer_pinying_name_simple")));
                    kgFile.setPinyinSong(cursor.getString(cursor.getColumnIndexOrThrow("song_pinying_name")));
                    kgFile.setPinyinSongSimple(cursor.getString(cursor.getColumnIndexOrThrow("song_pinying_name_simple")));
                    kgFile.setClassId(cursor.getInt(cursor.getColumnIndexOrThrow("classid")));
                    kgFile.setAddedTime(cursor.getString(cursor.getColumnIndexOrThrow("addedtime")));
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

                    // playcount exists only in the play-count projections, so the other page
                    // queries leave the count unset.
                    if (index > 0) {
                        localMusic.setPlayCount(cursor.getLong(cursor.getColumnIndexOrThrow("playcount")));
                    }

                    if (FilterUtil.isImageFile(kgFile.getFilePath())) {
                        localMusic.setFileEncryptType(1);
                        kgFile.setDataType(1);
                    }

                    // Same dedup as loadMusicsFromCursor: one entry per path, the larger _id
                    // winning and moving to the later position.
                    if (!TextUtils.isEmpty(kgFile.getFilePath()) && !hashMap.containsKey(localMusic.getFilePath())) {
                        hashMap.put(localMusic.getFilePath(), localMusic);
                        arrayList.add(localMusic);
                    } else {
                        // for a repeated path, keep the entry with the larger id
                        LocalMusic localMusic2 = hashMap.get(localMusic.getFilePath());
                        if (localMusic2 != null && localMusic2.getId() < localMusic.getId()) {
                            hashMap.put(localMusic.getFilePath(), localMusic);
                            arrayList.remove(localMusic2);
                            arrayList.add(localMusic);
                        }
                    }

                    // Time since the row-start mark is the parse cost of this row.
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
         * Sums play counts per mix id and hash over files whose mix id belongs to a local song or
         * whose hash matches a local song's hash; files without a count are dropped by "playcount
         * is not NULL". Keys are hash plus mix id, lowercased, so "ABC" and 12 give "abc12". null
         * when no cursor is obtained.
         */
        public static ArrayMap<String, Long> queryPlayCounts(String str) {
            if (DebugLog.getReportLogEnabled()) {
                PriribexUtilsCommon.startTiming(str + "_本地歌曲查询fast 查询播放量 耗时");
            }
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
                // moveToNext from the initial position reads every row starting with the first.
                while (cursor.moveToNext()) {
                    if (DebugLog.getReportLogEnabled()) {
                        long elapsedRealtime2 = SystemClock.elapsedRealtime();
                        j3 += elapsedRealtime2 - elapsedRealtime;
                        elapsedRealtime = elapsedRealtime2;
                    }

                    String str3 = "";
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
                // A read error is logged; only if logging itself throws is the cursor closed and
                // that error rethrown.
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

    /**
     * Fills the null or "" track, artist and album names of the given songs in memory (for
     * MyLocalMusicManager.fixIllegalNames, before updateFiles/updateSongs write them): when
     * fromDisplayName is set, track and artist come from the display name as
     * KugouSongsDao.parseDisplayName splits it; an empty album becomes "未知专辑". The attached file
     * takes the same track and artist. Returns false for a null or empty list.
     */
    public static boolean fixIllegalNames(List<LocalMusic> musics, boolean fromDisplayName) {
        if (musics == null || musics.isEmpty()) {
            return false;
        }
        try {
            for (LocalMusic music : musics) {
                // Null entries are skipped so one bad item does not stop the rest.
                if (music == null) continue;
                if (fromDisplayName && (TextUtils.isEmpty(music.getTrackName()) || TextUtils.isEmpty(music.getArtistName()))) {
                    KugouSongsDao.parseDisplayName(music);
                }
                if (TextUtils.isEmpty(music.getAlbumName())) {
                    music.setAlbumName("未知专辑");
                }
                KGFile file = music.getKgFile();
                if (file != null) {
                    // Keeps the file copy in step with the song names, so a later updateFiles
                    // writes the same values.
                    file.setTrackName(music.getTrackName());
                    file.setSinger(music.getArtistName());
                }
            }
            return true;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }

    /**
     * Writes the names of the songs' attached files to the file table (batchUpdateFileInfo).
     * Returns false for a null or empty array or when the batch fails.
     */
    public static boolean updateFiles(LocalMusic[] musics) {
        if (musics == null || musics.length == 0) {
            return false;
        }
        try {
            List<KGFile> files = new ArrayList<>();
            for (LocalMusic music : musics) {
                // Songs without a file are skipped; every remaining file is written whether or not
                // its names changed.
                if (music != null && music.getKgFile() != null) {
                    files.add(music.getKgFile());
                }
            }
            batchUpdateFileInfo(files);
            return true;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }

    /**
     * Writes the songs' track, artist and album names to the songs table, by sid. Returns false
     * for a null or empty list or when the batch fails.
     */
    public static boolean updateSongs(List<LocalMusic> musics) {
        if (musics == null || musics.isEmpty()) {
            return false;
        }
        try {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (LocalMusic music : musics) {
                if (music == null) continue;
                ContentValues values = new ContentValues();
                values.put("trackName", music.getTrackName());
                values.put("artistName", music.getArtistName());
                values.put("albumName", music.getAlbumName());
                // The songs row is chosen by the song's sid, bound as text.
                ops.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri).withValues(values)
                        .withSelection("_id = ?", new String[]{String.valueOf(music.getSid())}).build());
            }
            DBBatchUtil.applyBatch2(AppState.getContext(), ops);
            return true;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }
}
