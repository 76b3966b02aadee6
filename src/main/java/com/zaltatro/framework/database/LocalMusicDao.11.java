package com.zaltatro.framework.database;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import app.context2.AppState;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalDbUpdateEntity;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LocalMusicDao {

    private static String cachedColumns;
    private static String cachedSelection;
    private static HashSet<String> cachedPathSet;
    public static LocalDbUpdateEntity updateEntity = new LocalDbUpdateEntity();
    private static String cachedSelectString = null;
    private static final ArrayList<LocalMusic> emptyList = new ArrayList<LocalMusic>(0);
    private static int batchSize = 500;
    public static ArrayList<KGSong> kgSongs = new ArrayList<KGSong>(0);
    public static ArrayList<LocalMusic> localMusicList = new ArrayList<LocalMusic>();
    public static final ArrayList<SongClassification> EMPTY_ALBUM_LIST = new ArrayList<SongClassification>(0);
    private static ArrayList<LocalMusic> cachedMusics = new ArrayList<LocalMusic>(0);
    private static boolean cacheLoaded = false;

    private static class QueryResult2 {

        public ArrayList<LocalMusic> musics;
        /**
         * Passed to updateSyncState when the parsed list is empty, so an empty result is not by
         * itself recorded as a failure.
         */
        public boolean failed;
        public long parseTime = 0L;
        public long endTime = 0L;
    }

    public static class LocalMusicQuery {

        private static String columnsCache;

        public static class CursorPageInfo {

            public final int pageIndex;
            public final int pageStartPos;
            public final int pageEndPos;
            /**
             * Filled by queryPageIds from the id-only cursor; both stay 0 until then.
             */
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
        private static final String columnList = "file.fileid,file.fileuserkey,file.filehash,file.filesize,file.extname,file.filepath,file.parentpath,file.source,file.musicname,file.musichash,file.qualitytype,file.bitrate,file.classid,file.duration as file_duration,file.singer,file.songname,"
                + "file.albumname,file.file_pinying_name,file.singer_pinying_name,file.song_pinying_name,file.file_pinying_name_simple,file.singer_pinying_name_simple,file.song_pinying_name_simple,"
                + "file.addedtime," + getMggHashColumn() + getCryptTypeSelect() + "file.is_form_yueku,"
                + buildColumnList();
        // Counts the distinct file paths of user-added, not deleted local songs
        private static final String countSql = "SELECT COUNT (DISTINCT( file.filepath)) AS locCount FROM localmusic "
                + "LEFT JOIN kugou_songs ON kugou_songs._id = localmusic.songid "
                + "LEFT JOIN file ON file.fileid=localmusic.fileid" + whereClause();

        private static String selectIdSql() {
            return "SELECT localmusic._id FROM localmusic LEFT JOIN kugou_songs ON kugou_songs._id = " + "localmusic.songid LEFT JOIN file ON file.fileid=localmusic.fileid";
        }

        private static String selectColumnsSql() {
            return "SELECT " + LocalMusicDao.getUserAddedCount() + " FROM localmusic LEFT JOIN kugou_songs ON kugou_songs._id = "
                    + "localmusic.songid LEFT JOIN file ON file.fileid=localmusic.fileid";
        }

        private static String selectWithPlayCountSql() {
            return "SELECT " + LocalMusicDao.getUserAddedCount() + ",playcount.playcount FROM localmusic LEFT JOIN kugou_songs ON kugou_songs._id = "
                    + "localmusic.songid LEFT JOIN file ON file.fileid=localmusic.fileid LEFT JOIN playcount ON playcount.fileid = file.fileid";
        }

        private static String orderAscSql() {
            return "   ORDER BY localmusic._id ASC ";
        }

        private static String orderDescSql() {
            return "   ORDER BY localmusic._id DESC ";
        }

        /**
         * The leading space is required because this is appended straight after the join clause;
         * the ORDER BY strings are padded for the same reason.
         */
        private static String whereClause() {
            return " WHERE localmusic.is_user_add = 1 AND localmusic.is_delete = 0";
        }

        private static String buildPageWhere(String tag, CursorPageInfo pageInfo) {
            String whereSql = whereClause();
            String pageSql = "";
            boolean isPageInfoValid = isPageInfoValid(pageInfo);
            if (isPageInfoValid) {
                // The bounds go through min and max because under a descending id order the page's
                // first id is the larger one. BETWEEN is inclusive, so both boundary rows belong
                // to this page.
                pageSql = " AND localmusic._id BETWEEN " + Math.min(pageInfo.startId, pageInfo.endId)
                        + " AND " + Math.max(pageInfo.startId, pageInfo.endId);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfo(tag + "_本地歌曲查询fast 查询sql 第" + pageInfo.pageIndex
                            + "页数据, thread  = " + Thread.currentThread().getName() + " pageSql =  "
                            + pageSql);
                }

            }
            // With invalid page info no range is added, and the query covers every user-added, not
            // deleted song.
            return whereSql + pageSql;
        }

        /**
         * The page index is 1-based, positions are 0-based cursor positions, and the end position
         * is inclusive, so a one-row page has equal start and end.
         */
        public static boolean isPageInfoValid(CursorPageInfo pageInfo) {
            return pageInfo != null && pageInfo.pageIndex > 0 && pageInfo.pageStartPos >= 0 && pageInfo.pageEndPos >= pageInfo.pageStartPos;
        }

        // Sort types 2 and 22 join the play count table; 7 and 22 read ids in ascending order
        private static String buildPageSqlByInfo(int sortType, String tag, CursorPageInfo pageInfo) {
            String pageSql;
            // Whatever the sort type, rows inside a page are ordered only by localmusic._id. Sort
            // type 1 and unknown types fall to the descending default.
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
            String sql;
            switch (sortType) {
                case 0:
                    sql = selectColumnsSql() + whereClause() + " ORDER BY localmusic._id DESC";
                    break;
                case 1:
                    sql = selectColumnsSql() + whereClause() + "  ORDER BY file.file_pinying_name";
                    break;
                case 2:
                    // The play count table is left joined, so songs without a count still appear.
                    // SQLite treats a null count as smaller than any value, so those songs come
                    // last here and first under sort type 22.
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
                    // Sort types 13 and 14 have no ORDER BY, so SQLite guarantees no row order,
                    // and the split between successive LIMIT/OFFSET pages is not fixed by the
                    // query.
                    sql = selectColumnsSql() + whereClause();
                    break;
                case 22:
                    sql = selectWithPlayCountSql() + whereClause() + "   ORDER BY playcount.playcount ASC, localmusic._id DESC";
                    break;
                default:
                    sql = selectColumnsSql() + whereClause() + "  ORDER BY file.file_pinying_name";
                    break;
            }
            // Example: page 40, pageSize 20 gives LIMIT 20 OFFSET 40, the rows at positions 40 to
            // 59.
            sql += " LIMIT " + pageSize + " OFFSET " + page;
            return sql;
        }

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
            // Paging applies only when both page and pageSize are positive; otherwise the full
            // sorted result is returned. Here page is 1-based, unlike in buildSortedLimitSql.
            if (pageSize > 0 && page > 0) {
                int limitOffset = (page - 1) * pageSize;
                // The extra rows run into the start of the next page. Example: page 3, pageSize
                // 50, extra 5 gives LIMIT 55 OFFSET 100, the rows at positions 100 to 154.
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
         * The row order for each sort type must match buildPageSqlByInfo (7 and 22 ascending, all
         * others descending). Otherwise the cursor positions read by queryPageIds would not map to
         * the id ranges the page queries later select.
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

        public static void updatePlayCount(String tag, List<LocalMusic> musics) {
            if (DebugLog.getReportLogEnabled()) {
                PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 更新播放量 耗时");
            }
            boolean notEmpty = ListUtil.isNotEmpty(musics);
            // The index ends at the last visited position and is logged as the end point. It stays
            // -1 for an empty list.
            int index = -1;
            if (notEmpty) {
                ArrayMap<String, Long> playCounts = queryCount(tag);
                if (playCounts == null) {
                    return;
                }
                for (LocalMusic music : musics) {
                    index++;
                    if (music != null && music.getKGFile() != null) {
                        KGFile file = music.getKGFile();
                        // The key is the file hash directly followed by the extension name. Each
                        // entry is removed once used, so when several songs share a key only the
                        // first in list order gets the count, and the rest keep the count they
                        // already had.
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
                DebugLog.logInfo(tag + "_本地歌曲查询fast 更新播放量,总数 = " + ListUtil.getSize(musics) + ",结束点 = " + index);
                PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 更新播放量 耗时");
            }
        }

        /**
         * Returns up to pageSize rows starting at row offset page. A failed query yields the
         * pending list, and an empty parse result yields the cached list.
         */
        public static ArrayList<LocalMusic> queryLocalMusicPage(int sortType, int page, int pageSize) {
            String sql = buildSortedLimitSql(sortType, page, pageSize);
            // The pending list is what the method returns only when the query itself fails and the
            // cursor is null.
            ArrayList<LocalMusic> queryArrayList = LocalMusicDao.getPendingLocalMusics();
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(LocalMusicUris.localMusicSyncUri, null, sql, null, null);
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
                // An empty parse result falls back to the cached list. qr.failed is passed on as
                // the sync state, so an empty result is recorded as a failure only when parsing
                // reported one.
                if (ListUtil.isEmpty(queryArrayList)) {
                    LocalMusicDao.updateSyncState(qr.failed);
                    return LocalMusicDao.getLocalMusicCache();
                } else {
                    LocalMusicDao.updateSyncState(false);
                }
            }
            return queryArrayList;
        }

        public static int queryLocalMusicCount() {
            // Because paths are counted distinctly, this can be lower than the number of rows the
            // page queries return for the same filter.
            String sql = countSql;
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().query(LocalMusicUris.localMusicSyncUri, null, sql, null, null);
            } catch (Throwable e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("LocalMusicDao", "exception: " + e.getMessage());
                }
            }
            // The count is 0 when the query fails, returns no row or throws while reading. Once a
            // cursor is obtained it is closed on every path.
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
         * Has the same fallbacks as queryLocalMusicPage, but page is 1-based and extra rows are
         * appended to each page.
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
                cursor = AppState.getContext().getContentResolver().query(LocalMusicUris.localMusicSyncUri, null, sql, null, null);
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
         * pageInfo is expected to carry ids filled by queryPageIds for the same sort type. Rows
         * are matched by id range, not by position, and the ordering within the page comes only
         * from localmusic._id.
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
                cursor = AppState.getContext().getContentResolver().query(LocalMusicUris.localMusicSyncUri, null, sql, null, null);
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
         * Fills startId and endId of the given infos in place and returns the same list. A null or
         * empty list is returned as is.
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
                cursor = AppState.getContext().getContentResolver().query(LocalMusicUris.localMusicSyncUri, null, sql, null, null);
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
                        // Invalid infos are skipped. A position past the end of the id cursor
                        // leaves that id unchanged, which is 0 on a new instance. An exception
                        // while reading ends the loop silently, leaving the later pages unfilled.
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
    }
}
