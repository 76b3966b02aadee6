package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import appconfig.ConfigManager2;
import app.context2.AppState;
import app.author.SongAuthorLinkDao;
import app.account3.Base64Decoder;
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
import logging.Logger2;
import pathconfig.LocalMusicPathConfig;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 本地音乐文件的数据操作类
 */
public class LocalMusicDao {
    private static String cachedColumns;
    private static String cachedQuery;
    private static HashSet<String> cachedNames;
    private static String cachedSelectString = null;

    private static final ArrayList<LocalMusic> emptyList = new ArrayList(0);
    private static int batchSize = 500;
    public static ArrayList<KGSong> kgSongs = new ArrayList(0);
    public static LocalDbUpdateEntity updateEntity = new LocalDbUpdateEntity();
    public static ArrayList<LocalMusic> localMusicList = new ArrayList();
    public static final ArrayList<SongClassification> EMPTY_ALBUM_LIST = new ArrayList(0);
    private static ArrayList<LocalMusic> cachedMusics = new ArrayList(0);
    private static boolean cacheLoaded = false;

    public static ArrayList<LocalMusic> getLocalMusicWithFile(int isDelete) {
        return getLocalMusicWithFile(isDelete, -1);
    }

    /**
     * A value of -1 or lower leaves that filter out. needAnd records whether WHERE was already
     * written, so the second condition gets AND instead of a second WHERE. The album-edit filter
     * applies only when updateEntity supports it.
     */
    public static ArrayList<LocalMusic> getLocalMusicWithFile(@IntRange(from = Integer.MIN_VALUE) int isDelete, @IntRange(from = Integer.MIN_VALUE) int isEditAlbumInfo) {
        ArrayList<LocalMusic> retList = null;

        try {
            String sql = "SELECT " + getBaseColumnsWithEdit() + " FROM localmusic LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid LEFT JOIN file ON file.fileid=localmusic.fileid";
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
                // A query error is swallowed and leaves cursor null. If anything in the outer
                // block throws, retList stays null and null is returned.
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

    public static ArrayList<LocalMusic> getByPlayCount(boolean sortByPlayCount) {
        ArrayList musics = null;
        Cursor cursor;

        try {
            // The LEFT JOIN keeps songs with no playcount row. Their count is NULL, which SQLite
            // orders lowest, so they come after every counted song, newest first.
            String sql = "SELECT " + getBaseColumnsWithEdit() + ",playcount.playcount FROM localmusic LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid LEFT JOIN file ON file.fileid=localmusic.fileid LEFT JOIN playcount ON playcount.fileid = file.fileid WHERE localmusic.is_user_add = 1 AND localmusic.is_delete = 0  " + " ORDER BY playcount.playcount DESC, localmusic._id DESC";
            cursor = null;

            try {
                cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicSyncUri, (String[]) null, sql, (String[]) null, (String) null);
            } catch (Exception queryError) {
                LocalMusicUtil.logError("audio", "ByPlayCount: " + queryError.getMessage());
            }

            if (cursor != null) {
                // Three outcomes: a non-empty list clears the sync flag; an empty but successful
                // read returns the shared emptyList; a failed read sets the flag. A null cursor or
                // an exception sets the flag and falls back to cachedMusics.
                QueryResult2 result = loadMusicsFromCursor((Cursor) cursor);
                musics = result.musics;
                if (musics != null && musics.size() != 0) {
                    // Rows already arrive ordered by play count; counts are copied onto the items
                    // only when asked, and before updateFileInfo runs.
                    if (sortByPlayCount) {
                        fillPlayCounts(musics);
                    }

                    updateFileInfo(musics);
                    setSyncState(false);
                    return musics;
                }

                if (result.failed) {
                    setSyncState(true);
                } else {
                    setSyncState(false);
                }

                // emptyList is one static instance handed to every caller.
                return emptyList;
            }

            setSyncState(true);
        } catch (Exception e) {
            setSyncState(true);
            LocalMusicUtil.logError("audio", "ByPlayCount: " + e.getMessage());
            DebugLog.reportException(e);
        }

        return cachedMusics;
    }

    /**
     * Only user-added, undeleted songs, newest first by _id.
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
        int row = AppState.getContext().getContentResolver().update(LocalMusicTable.localMusicItemUri, values, "songid = ?", new String[]{String.valueOf(evleLioID)});
        return row > 0;
    }

    public static ArrayList<LocalMusic> getByWeight() {
        ArrayList musics = null;
        Cursor cursor;

        try {
            // Lowest weight first; ties are broken newest first.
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

    public static ArrayList<LocalMusic> queryByTime(String sql) {
        ArrayList musics = null;
        Cursor cursor;

        try {
            // The key comes from the current stack trace hash, so start and stop calls from one
            // call share timer names. Each stop label must match its start label exactly.
            String traceKey = "" + DebugLog.currentStackTrace().hashCode();
            if (DebugLog.getReportLogEnabled()) {
                PriribexUtilsCommon.startTiming(traceKey + "_本地歌曲查询 从新到旧 sql 耗时");
            }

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
     * Ids of 0 or less, or a call with neither a name nor an image, change nothing and return
     * false. The name goes to the file entity and the image URL to the song class table, both in
     * one batch keyed by mix_id. True means the batch ran, not that any row matched.
     */
    public static boolean updateMixInfo(long mixId, String songname, String imgPath) {
        if (mixId <= 0L) {
            return false;
        } else {
            boolean nameEmpty = TextUtils.isEmpty(songname);
            boolean imgEmpty = TextUtils.isEmpty(imgPath);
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

                    DBBatchUtil.applyBatch2(AppState.getContext(), ops);
                    return true;
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    return false;
                }
            }
        }
    }

    public static ArrayList<SongClassification> getClassification(int type, int sortType) {
        ArrayList<SongClassification> list = null;
        switch (type) {
            case 1: {
                ArrayList<SongClassification> list2;
                boolean isMatchWindow = LocalMusicMatchManager.isMatchWindow();
                // The merged author-link path is used while the match window is active or when
                // singer info by mix id is on. Otherwise the plain singer list is used.
                if (!isMatchWindow && !CommonSettingPrefs.getInstance().isSingerInfoByMixIdEnabled()) {
                    Logger2.info("LocalMusicDao", "getSongClassificationFromLocalMusicSoryByArtist: ");
                    list2 = getSingerList();
                } else {
                    Logger2.info("LocalMusicDao", "getLocalSingerInfoByMixIds: ");
                    ArrayList<SongClassification> loprFromAuthor = queryArtistList();
                    list2 = mergeMusicLists(SongAuthorLinkDao.instance.getAllSingers(), loprFromAuthor);
                }

                ArrayList<SongClassification> emptyNameList = null;
                // Empty-name entries are gathered first and removed after the loop. Removing
                // inside the for-each would throw ConcurrentModificationException.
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
                list = getSongClassification();
                String competeDirEncrypted = ConfigManager2.getInstance().getString(CommonConfigKeys.competeDirEncrypted).trim();
                // The config value is Base64 text that decodes to "name:path" pairs joined by ';'.
                // It is looked up below by show name to give known folders a display name.
                Map<String, String> folMap = parseFolderMap(new String(Base64Decoder.decode(competeDirEncrypted)));
                ArrayList<String> preList = MusicFileQualityUtils.getStoragePaths();

                for (SongClassification sc : list) {
                    if (sc == null) {
                        continue;
                    }

                    // Strip the leading "/mnt" mount prefix: "/mnt/sdcard/Music".split("/mnt")
                    // gives ["", "/sdcard/Music"], so the second part is kept. If "/mnt" appears
                    // again later in the path, only the text up to that second "/mnt" is kept.
                    String name = sc.getName();
                    // strip the "/mnt" mount prefix from the path
                    if (name.startsWith("/mnt")) {
                        String[] parts = name.split("/mnt");
                        if (parts.length > 1) {
                            name = parts[1];
                        } else {
                            name = parts[0];
                        }
                    }

                    sc.setShowName(name);
                    // With no folder name, use the last non-empty path segment, so
                    // "/sdcard/Music/" gives "Music". A folder-map entry for the show name
                    // replaces that segment, and the final setFolderName always stores whichever
                    // name won.
                    if (TextUtils.isEmpty(sc.getFolderName())) {
                        // fall back to the last non-empty path segment, unless the folder map has a name for it
                        String[] segments = name.split("/");

                        for (int i = segments.length - 1; i >= 0; --i) {
                            if (!TextUtils.isEmpty(segments[i])) {
                                name = segments[i];
                                break;
                            }
                        }

                        String name_originalName = folMap.get(sc.getShowName());
                        if (!TextUtils.isEmpty(name_originalName)) {
                            sc.setFolderName(name_originalName);
                            name = name_originalName;
                        }

                        sc.setFolderName(name);
                    }

                    sc.setStatus(getTitleCharType(sc.getFolderName()));
                    // The folder-name halves and their sort keys go into title, sortKey, sourceUrl
                    // and summary. The full path's halves and keys go into originalName, coverUrl,
                    // ownerName and shortName below.
                    String[] arrFoldTitle = NameSplitter.split(sc.getFolderName());
                    String mdTitle = NameSplitter.toSortKey(arrFoldTitle[0].toCharArray());
                    String name_mdTitle = NameSplitter.toSortKey(arrFoldTitle[1].toCharArray());
                    sc.setTitle(arrFoldTitle[0]);
                    sc.setSortKey(arrFoldTitle[1]);
                    sc.setSourceUrl(mdTitle);
                    sc.setSummary(name_mdTitle);
                    String[] storageInfo = LocalMusicUtil.splitByPrefix(sc.getName(), preList);
                    int storageId = 0;

                    // storageId stays 0 when the path matches no storage prefix or the second part
                    // is not a number.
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
                list = getLocalAlbumList();
                ArrayList<LocalMusic> nameList = getLocalMusicWithFileIfUpdating();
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

                // Grouped unknown-album entries get ids 1..n in the order name list, album "0",
                // album "-1".
                int lastIndex = 1;

                for (SongClassification sc : temp) {
                    sc.setId(lastIndex);
                    ++lastIndex;
                }

                list.addAll(temp);
                // One summary "未知专辑" entry with album id 0 counts every unknown track. For
                // example, 3 + 2 + 1 songs across the three lists give 6 tracks. It is added only
                // when at least one of those lists has songs.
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

                if (list.size() > 0) {
                    List<SongClassification> list3 = new ArrayList();

                    // Sort keys for name and sub name are recomputed for every non-null entry
                    // before the batch update, so stored keys match current names. Null entries
                    // are left out of the update but stay in the sorted list.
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
                        batchUpdateAlbumInfo(list3);
                    }

                    sortArtistList(list);
                }
                break;
            }
            default:
                break;
        }

        return list;
    }

    /**
     * The id is bound as an argument; the first matching row is returned, or null if none.
     */
    public static LocalMusic getById(long id) {
        Cursor cursor = null;

        try {
            cursor = AppState.getContext().getContentResolver().query(LocalMusicTable.localMusicItemUri, (String[])null, "_id=?", new String[]{"" + id}, "_id");
        } catch (Exception queryError) {
        }

        List<LocalMusic> list = readMusicList(cursor);
        return list != null && list.size() > 0 ? (LocalMusic)list.get(0) : null;
    }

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

    public static Map<String, String> parseFolderMap(String bdFolStrs) {
        Map<String, String> folderMap = new HashMap<>();

        try {
            HashSet<String> set = (HashSet) LocalMusicPathConfig.getPathSets().get(1);
            if (!TextUtils.isEmpty(bdFolStrs)) {
                String[] allFols = bdFolStrs.split(";");
                folderMap.clear();

                for (String fol : allFols) {
                    // Only entries with exactly one ':' are used, so a name or path that contains
                    // ':' is dropped. Each path is keyed under every root in path set 1, with "//"
                    // collapsed. For example, root "/sdcard/" plus "/abc" gives the key
                    // "/sdcard/abc".
                    String[] mpfol = fol.split(":");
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
     * Null entries are skipped and the trailing comma is dropped. Ids 3 and 7 give "select * from
     * localmusic where _id in ('3','7')". With no non-null entries the clause is "in ()".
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
        // An empty result is returned as null, not as an empty list.
        return list != null && list.size() > 0 ? list : null;
    }

    /**
     * The trailing comma lets this be put directly before the next column. It is empty when the
     * file table has no crypt_type column, so the SELECT still parses.
     */
    @NonNull
    public static String getCryptTypeSelect() {
        return !KGFileDao.hasCryptTypeColumn() ? "" : "file.crypt_type,";
    }

    /**
     * failed separates a read that broke from one that found no rows. Callers set the sync flag
     * only on failure.
     */
    private static class QueryResult2 {
        public boolean failed;
        public ArrayList<LocalMusic> musics;
        public long parseTime;
        public long endTime;

        private QueryResult2() {
            this.parseTime = 0L;
            this.endTime = 0L;
        }
    }
}
