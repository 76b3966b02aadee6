/*
 * Stores and reads per-user recently played program rows in the program_recentplay table through
 * the app's content resolver, building raw SQL for the richer queries. Optional columns are probed
 * once with an empty query and cached in static Boolean flags, and the column-mapping code skips
 * any optional column whose flag is false, so rows from an older schema still map. Writes go
 * through insertOrUpdate, which either updates the current user's row for a list id or trims old
 * rows and inserts a new one. insertOrUpdateChapter adds chapter progress on top and can copy a
 * user-0 row to the current user. List reads all funnel into queryProgramList, whose grouping
 * keeps one row per list id and prefers the highest user_id; insertOrUpdate and
 * insertOrUpdateChapter post a ProgramChangedEvent on the default EventBus.
 */
package com.zaltatro.framework.database.localprogram;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.artist.CollectionUtils;
import com.zaltatro.android.common.entity.RecentPlayProgram;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.database.audiobook.AudioBookSelreTraDao;
import com.zaltatro.framework.database.audiobook.AudioBookSelreTraProfile;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import events.ProgramChangedEvent;
import app.lbook.LBookLogger;
import program.database.schema.RecentPlayColumns;
import app.user.CommonEnvManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RecentPlayProgramDao {


    private static final Log LOG = LogFactory.getLog(RecentPlayProgramDao.class);

    /**
     * Tri-state caches for optional columns: null means not yet probed, and true or false is the
     * probe result. Each has...Flag accessor probes on first use. If the probe throws or returns
     * no cursor, the field stays null, so the accessor answers false and probes again on the next
     * call. Once set, a value is kept for the life of the process and shared by every caller.
     */
    private static Boolean hasBookIdColumn = null;
    private static Boolean hasBookCidColumn = null;
    private static Boolean hasExtSourceFromColumn = null;
    private static Boolean hasAlbumTypeColumn = null;
    private static Boolean hasSpecialTagColumn = null;
    private static Boolean hasSortTypeColumn = null;
    private static Boolean hasSourceFromColumn = null;
    private static Boolean hasAudioIndexColumn = null;

    /**
     * Returns the first row for programId, or null when programId is not positive, no row matches,
     * or the query throws. With useConfig and a positive userId, both the shared user-0 row and
     * the user's own row qualify. Grouping by list_id with max(user_id) makes SQLite return the
     * columns of the row with the larger user_id, so for userId 42 the user's own row wins over
     * the user-0 row. Otherwise only rows with exactly that userId match. Audiobook and tag
     * columns are not read.
     */
    public static RecentPlayProgram queryFirstByUserAndListId(boolean useConfig, @IntRange(from = 0) final long userId, @IntRange(from = 0) final int programId) {
        if (programId <= 0) {
            return null;
        }
        String sql;
        if (useConfig && userId > 0) {
            sql = "select *,max ( user_id )  from ( select * from program_recentplay where user_id in (0," + userId + " ) and list_id = " + programId + ") group by list_id";
        } else {
            sql = "select * from program_recentplay where user_id = " + userId + " and list_id = " + programId;
        }
        Cursor cursor = null;
        try {
            // The whole SELECT statement goes in the selection argument of globalClassUri rather
            // than classContentUri; the projection and sort order are left null.
            cursor = AppState.getContext().getContentResolver().query(RecentPlayProgramContract.globalClassUri, null, sql, null, null);
            List<RecentPlayProgram> recentProgramAll = new ArrayList<>();
            if (cursor != null) {
                // On an empty cursor moveToFirst leaves it after the last row, so the loop body
                // never runs and null is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    RecentPlayProgram recentProgramEne = readRecordFromCursor(false, false, cursor);
                    recentProgramAll.add(recentProgramEne);
                    if (DebugLog.anyLogEnabled && recentProgramEne != null) {
                        LBookLogger.logMixIdOpt("RecentPlayProgramDao", "getRecentProgramAll:" + programId + "|" + recentProgramEne);
                    }
                    cursor.moveToNext();
                }
            }
            if (CollectionUtils.isNotEmpty(recentProgramAll)) {
                return recentProgramAll.get(0);
            }
            return null;
        } catch (Exception e) {
            DebugLog.logInfoWithStack("RecentPlayProgramDao", "====Exception====" + e.toString());
            DebugLog.reportException(e);
            return null;
        } finally {
            // closeCursor in finally runs on every exit path, including the returns inside try and
            // catch.
            IoCloseUtils.closeCursor(cursor);
        }
    }

    /**
     * Column list for queryProgramList without the tag join: every program_recentplay column plus,
     * when the audio hash column exists, position and duration from the audiobook table, which
     * readRecordFromCursor reads when requestAudioBookConfig is set.
     */
    private static String buildSelectFields() {
        String audioColumns = buildAudioBookColumns();
        return "program_recentplay. * " + (TextUtils.isEmpty(audioColumns)? "" : " ," + audioColumns);
    }


    /**
     * Same as buildSelectFields but also selects pro_sec_tag_id, which exists only when
     * queryProgramList adds the inner join on program_tags_info.
     */
    private static String buildSelectFieldsWithTags() {
        String audioColumns = buildAudioBookColumns();
        return "program_recentplay. * ," + audioColumns + ", program_tags_info.pro_sec_tag_id";
    }

    /**
     * Reads the current user's rows joined with tag info; userFiltered is false, so user-0 rows
     * are not included. Results are filtered by uploadStatus when it is zero or more and the
     * upload_status column exists, and a limit of 0 or below falls back to 200 rows.
     */
    public static List<RecentPlayProgram> getRecentPlayPrograms(@IntRange(from = 0) long userId, @IntRange(from = 0) int uploadStatus,
                                                                @IntRange(from = -1) int limit) {
        return queryPrograms(false, true, uploadStatus, limit, 0, "", false);
    }

    /**
     * Lazily probed accessor, and the same pattern repeats for each optional column below: probe
     * while the cached value is null, then answer false for as long as it stays null.
     */
    private static boolean hasAlbumTypeColumnFlag() {
        if (hasAlbumTypeColumn == null) {
            detectAlbumTypeColumn();
        }
        return hasAlbumTypeColumn == null ? false : hasAlbumTypeColumn;
    }

    private static boolean hasAudioIndexColumnFlag() {
        if (hasAudioIndexColumn == null) {
            detectAudioIndexColumn();
        }
        return hasAudioIndexColumn == null ? false : hasAudioIndexColumn;
    }

    private static boolean hasExtSourceFromColumnFlag() {
        if (hasExtSourceFromColumn == null) {
            detectExtSourceFromColumn();
        }
        return hasExtSourceFromColumn == null ? false : hasExtSourceFromColumn;
    }

    private static boolean hasBookCidColumnFlag() {
        if (hasBookCidColumn == null) {
            detectBookCidColumn();
        }
        return hasBookCidColumn == null ? false : hasBookCidColumn;
    }

    private static boolean hasBookIdColumnFlag() {
        if (hasBookIdColumn == null) {
            detectBookIdColumn();
        }
        return hasBookIdColumn == null ? false : hasBookIdColumn;
    }

    private static boolean hasSortTypeColumnFlag() {
        if (hasSortTypeColumn == null) {
            detectSortTypeColumn();
        }
        return hasSortTypeColumn == null ? false : hasSortTypeColumn;
    }

    private static boolean hasSourceFromColumnFlag() {
        if (hasSourceFromColumn == null) {
            detectSourceFromColumn();
        }
        return hasSourceFromColumn == null ? false : hasSourceFromColumn;
    }

    private static boolean hasSpecialTagColumnFlag() {
        if (hasSpecialTagColumn == null) {
            detectSpecialTagColumn();
        }
        return hasSpecialTagColumn == null ? false : hasSpecialTagColumn;
    }

    /**
     * Writes recent under the current user with getTrackCount() as the list_id key. A null recent,
     * or a value of 0 or less, returns -1 with only a warning and no event. If the current user
     * already has a row for that list id, it is updated and the result is the number of rows
     * changed. Otherwise old rows are trimmed first, and the insert returns the new row id parsed
     * from the returned URI. A failing update or insert is reported and leaves -1, but the
     * ProgramChangedEvent is still posted.
     */
    public static long insertOrUpdate(RecentPlayProgram recent) {
        long result = -1;
        if (null != recent && recent.getTrackCount() > 0) {
            if (DebugLog.anyLogEnabled) {
                LBookLogger.logFeeSource("RecentPlayProgramDao", "insertOrUpdate:" + recent.toString());
            }
            // Built before the existence check so both branches write identical values, including
            // user_id set to the current user.
            ContentValues values = buildContentValues(recent);
            if (existsForCurrentUser(String.valueOf(recent.getTrackCount()))) {
                String selection = "list_id =? " + buildCurrentUserClause();
                try {
                    result = AppState.getContext().getContentResolver().update(RecentPlayProgramContract.classContentUri, values, selection,
                            new String[]{"" + recent.getTrackCount()});
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            } else {
                // Runs only on the insert path, dropping the current user's rows beyond the 200
                // most recently played before the new one is added; see trimOverflowRecords for
                // the bounds per call.
                trimOverflowRecords();
                try {
                    Uri uri = AppState.getContext().getContentResolver().insert(RecentPlayProgramContract.classContentUri, values);
                    if (uri != null) {
                        result = ContentUris.parseId(uri);
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
            EventBus.getDefault().post(new ProgramChangedEvent(recent.getTrackCountLong()));
            return result;
        } else {
            DebugLog.logWarning("RecentPlayProgramDao", "insertOrUpdate err id.");
        }
        return -1;
    }

    /**
     * @param songName    歌曲名
     * @param mixId       音频id
     * @param audioHash   音频hash
     * @param songId      歌曲id
     * @param fileId      文件id
     * @param programId   专辑id
     * @param audioIndexs 该集在专辑中所处的集序索引
     * @return 更新或插入结果
     */
    public static long insertOrUpdateChapter(String songName, @IntRange(from = 0) int mixId, String audioHash, @IntRange(from = -1) long songId, @IntRange(from = 0) long fileId, String programId, @IntRange(from = 0) int audioIndexs) {
        // A programId that does not parse, or is 0 or below, becomes 0 and takes the -1 branch at
        // the end; no event is posted then.
        int programIdInt = StringUtils2.parseIntOrDefault(programId, 0);
        long result;
        if (programIdInt > 0) {
            if (DebugLog.anyLogEnabled) {
                LBookLogger.logMixIdOpt("RecentPlayProgramDao", "insertOrUpdateChapter:" + programId + "|" + mixId + "|" + songName);
            }
            // Only chapter-progress columns go into these values, so an update leaves columns such
            // as list_name as stored. Optional columns are added only when the schema has them.
            ContentValues values = new ContentValues();
            values.put("songid", songId);
            values.put("fileid", fileId);
            if (hasAudioIndexColumnFlag()) {
                values.put("audio_index", audioIndexs);
            }

            if (RecentPlayColumns.hasSongNameColumn()) {
                values.put("song_name", songName);
            }
            if (RecentPlayColumns.hasMixIdColumn()) {
                values.put("mixid", mixId);
            }

            if (RecentPlayColumns.hasAudioHashColumn()) {
                values.put("audio_hash", audioHash);
            }
            values.put("lastplaytime", System.currentTimeMillis());
            // Update path: the current user already has a row for this list, so only progress
            // fields change. The result is the number of rows updated, or -1 if the update throws.
            if (existsForCurrentUser(programId)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RecentPlayProgramDao", "===insertOrUpdateChapter==isRecentExitsOnlyUserId 当前用户id  " + CommonEnvManager.getUserId() + "===存在本地记录");
                }
                String selection = "list_id =? " + buildCurrentUserClause();
                try {
                    result = AppState.getContext().getContentResolver().update(RecentPlayProgramContract.classContentUri, values, selection,
                            new String[]{"" + programId});
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    result = -1;
                }
            } else {
                // No row exists for the current user, so look for the shared row stored under
                // user_id 0; useConfig false with userId 0 means an exact user_id = 0 match.
                // Without such a row there is nothing to copy from, so -1 is returned before any
                // event is posted.
                RecentPlayProgram recentProgramAll = queryFirstByUserAndListId(false, 0, StringUtils2.parseIntOrDefault(programId, 0));
                //执行插入逻辑
                if (recentProgramAll == null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("RecentPlayProgramDao", "===insertOrUpdateChapter==插入失败 本地不存在该专辑记录 ");
                    }
                    return -1;
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RecentPlayProgramDao", "===insertOrUpdateChapter==插入这条记录====songName:::" + songName + "===mixId:::" + mixId + "====audioHash:::" + audioHash);
                    DebugLog.logInfoWithStack("RecentPlayProgramDao", "===insertOrUpdateChapter==插入这条记录===本地旧纪录----recentProgramAll:::" + recentProgramAll.toString());
                }
                // readRecordFromCursor fills lastSyncTime from the user_id column, so this tests
                // that the row found is the user-0 row. Its progress fields are overwritten, and
                // insertOrUpdate then saves it. buildContentValues stamps the current user id, so
                // this inserts the current user's own copy after trimming, and insertOrUpdate
                // posts its own event in addition to the one below.
                if (recentProgramAll.getLastSyncTime() == 0) {
                    if (hasAudioIndexColumnFlag()) {
                        recentProgramAll.setAudioIndex(audioIndexs);
                    }
                    if (RecentPlayColumns.hasSongNameColumn()) {
                        recentProgramAll.setListPath(songName);
                    }
                    if (RecentPlayColumns.hasMixIdColumn()) {
                        recentProgramAll.setMixId(mixId);
                    }
                    if (RecentPlayColumns.hasAudioHashColumn()) {
                        recentProgramAll.setAudioHash(audioHash);
                    }
                    recentProgramAll.setLastPlaytime(System.currentTimeMillis());
                    result = insertOrUpdate(recentProgramAll);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("RecentPlayProgramDao", "=======insertOrUpdateChapter==插入新数据====ret:::" + result + "===recentProgramAll:::" + recentProgramAll.toString());
                    }
                } else {
                    result = -1;
                }
            }
            // Posted for both the update and the copy path, including when they produced -1; the
            // event id is programId parsed to int.
            EventBus.getDefault().post(new ProgramChangedEvent(StringUtils2.parseIntOrDefault(programId, 0)));
            return result;
        } else {
            DebugLog.logWarning("RecentPlayProgramDao", "insertOrUpdate err id.");
            return -1;
        }
    }

    /**
     * Reports whether program_recentplay has the audio_hash column. readRecordFromCursor also uses
     * it to decide whether the joined position and duration columns are present.
     */
    public static boolean isAudioHashSupported() {
        return RecentPlayColumns.hasAudioHashColumn();
    }

    /**
     * True when a row for the list id exists under any user. It is false on no match, a null
     * cursor or an exception.
     */
    public static boolean existsForListId(String id) {
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(RecentPlayProgramContract.classContentUri, null,
                    "list_id =? ", new String[]{"" + id}, null);
            if (null != c && c.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Like existsForListId, but only rows whose user_id equals the current user id count; rows
     * under user 0 do not.
     */
    public static boolean existsForCurrentUser(String id) {
        String selection = "list_id =? " + buildCurrentUserClause();
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(RecentPlayProgramContract.classContentUri, null,
                    selection, new String[]{"" + id}, null);
            if (null != c && c.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return false;
    }

    /**
     * 更新上传状态
     */
    public static int updateUploadStatus(@IntRange(from = 0) long userId, @IntRange(from = 0) int uploadStatus, List<RecentPlayProgram> recentPlayPrograms) {
        // Returns -1 without touching the database for a null or empty list, or when the schema
        // lacks upload_status.
        if (!CollectionUtils.isNotEmpty(recentPlayPrograms)) {
            return -1;
        }
        if (!RecentPlayColumns.hasUploadStatusColumn()) {
            return -1;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            for (int i = 0; i < recentPlayPrograms.size(); i++) {
                RecentPlayProgram recentPlayProgram = recentPlayPrograms.get(i);
                if (recentPlayProgram != null) {
                    // Each operation matches on the userId argument, not the current user, and on
                    // the program's getTrackCount() used as list_id. Null entries are skipped and
                    // add no operation.
                    StringBuilder whereBuilder = new StringBuilder("user_id =? ")
                            .append(" AND ").append("list_id").append(" =? ");
                    ContentValues values = new ContentValues();
                    if (RecentPlayColumns.hasUploadStatusColumn()) {
                        values.put("upload_status", uploadStatus);
                    }
                    ContentProviderOperation operation = ContentProviderOperation
                            .newUpdate(RecentPlayProgramContract.classContentUri)
                            .withValues(values)
                            .withSelection(whereBuilder.toString(), new String[]{String.valueOf(userId), String.valueOf(recentPlayProgram.getTrackCount())})
                            .build();
                    operations.add(operation);
                }
            }
            // All operations go to DBBatchUtil.applyBatch2 in one call, and the result is the size
            // of the list it returns; any exception yields -1.
            return DBBatchUtil.applyBatch2(AppState.getContext(), operations).size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Fragment appended to an existing WHERE condition, since it starts with " and". When logged
     * in it accepts the shared user-0 rows and the current user's rows; when logged out it matches
     * only the current user id.
     */
    private static String buildUserFilterClause() {
        if (CommonEnvManager.isLoggedIn()) {
            return " and program_recentplay.user_id in ( 0 , " + CommonEnvManager.getUserId() + " ) ";
        } else {
            return buildCurrentUserClause();
        }
    }

    /**
     * Standalone variant of buildUserFilterClause with no leading " and", used when the user test
     * is the first condition of the WHERE clause.
     */
    private static String buildUserCondition() {
        if (CommonEnvManager.isLoggedIn()) {
            return "program_recentplay.user_id in ( 0 , " + CommonEnvManager.getUserId() + " ) ";
        } else {
            return "program_recentplay.user_id = " + CommonEnvManager.getUserId();
        }
    }

    /**
     * Appendable fragment that matches exactly the current user id; unlike buildUserFilterClause
     * it never adds user 0.
     */
    private static String buildCurrentUserClause() {
        return " and program_recentplay.user_id = " + CommonEnvManager.getUserId();
    }

    /**
     * Reads up to 300 of the current user's rows, newest first, and deletes every one past
     * position 200 together with their audiobook records. Example: if 250 rows come back, indexes
     * 200 to 249, the 50 least recently played, are deleted. At most 100 rows go per call, because
     * only 300 are read.
     */
    private static void trimOverflowRecords() {
        int maxCount = 200;
        int clearLength = 100;
        // userFiltered false restricts the read to the current user. The ordering by lastplaytime
        // DESC in queryProgramList puts the oldest entries at the end of the list.
        List<RecentPlayProgram> recentProgramAll = queryPrograms(false, false, -1, maxCount + clearLength, 0, "", false);
        if (recentProgramAll.size() > maxCount) {
            List<RecentPlayProgram> needDeletes = new ArrayList<>();
            for (int i = maxCount; i < recentProgramAll.size(); i++) {
                needDeletes.add(recentProgramAll.get(i));
            }
            deleteRecords(false, CommonEnvManager.getUserId(), needDeletes);
        }
    }

    /**
     * Queries with sort order "_id limit 0", so the cursor has no rows but still carries the
     * column names. The flag becomes true when getColumnIndex for album_type returns a value above
     * 0. A thrown exception or a null cursor leaves the flag null. The detect methods below follow
     * the same steps for their own column.
     */
    public static void detectAlbumTypeColumn() {
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(
                    RecentPlayProgramContract.classContentUri,
                    null, null, null, "_id limit 0");
            if (null != c) {
                hasAlbumTypeColumn = c.getColumnIndex("album_type") > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
        }
    }

    /**
     * Same empty-cursor probe, for audio_index; its flag also gates the chapter index written by
     * insertOrUpdateChapter.
     */
    public static void detectAudioIndexColumn() {
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(
                    RecentPlayProgramContract.classContentUri,
                    null, null, null, "_id limit 0");
            if (null != c) {
                hasAudioIndexColumn = c.getColumnIndex("audio_index") > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
        }
    }

    /**
     * Same empty-cursor probe, for ext_source_from.
     */
    public static void detectExtSourceFromColumn() {
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(
                    RecentPlayProgramContract.classContentUri,
                    null, null, null, "_id limit 0");
            if (null != c) {
                hasExtSourceFromColumn = c.getColumnIndex("ext_source_from") > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
        }
    }

    /**
     * Same empty-cursor probe, for book_cid.
     */
    public static void detectBookCidColumn() {
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(
                    RecentPlayProgramContract.classContentUri,
                    null, null, null, "_id limit 0");
            if (null != c) {
                hasBookCidColumn = c.getColumnIndex("book_cid") > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
        }
    }

    /**
     * Same empty-cursor probe, for book_id.
     */
    public static void detectBookIdColumn() {
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(
                    RecentPlayProgramContract.classContentUri,
                    null, null, null, "_id limit 0");
            if (null != c) {
                hasBookIdColumn = c.getColumnIndex("book_id") > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
        }
    }

    /**
     * Same empty-cursor probe, for special_tag.
     */
    public static void detectSpecialTagColumn() {
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(
                    RecentPlayProgramContract.classContentUri,
                    null, null, null, "_id limit 0");
            if (null != c) {
                hasSpecialTagColumn = c.getColumnIndex("special_tag") > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
        }
    }

    /**
     * Same empty-cursor probe, for sort_type.
     */
    public static void detectSortTypeColumn() {
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(
                    RecentPlayProgramContract.classContentUri,
                    null, null, null, "_id limit 0");
            if (null != c) {
                hasSortTypeColumn = c.getColumnIndex("sort_type") > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
        }
    }

    /**
     * Same empty-cursor probe, for source_from.
     */
    public static void detectSourceFromColumn() {
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(
                    RecentPlayProgramContract.classContentUri,
                    null, null, null, "_id limit 0");
            if (null != c) {
                hasSourceFromColumn = c.getColumnIndex("source_from") > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
        }
    }

    /**
     * Maps recent onto column names for insert or update. Several values are added only when they
     * look set: list_count above 0, list_img and anchor_name when non-empty, fee_type at 0 or
     * more, fileid and songid above 0, special_tag at 0 or more, and book_id when non-empty. A key
     * left out keeps the stored value on update and the column default on insert.
     */
    private static ContentValues buildContentValues(RecentPlayProgram recent) {
        ContentValues values = new ContentValues();
        values.put("list_id", recent.getTrackCount());
        values.put("list_name", recent.getListName());
        if (recent.getListCount() > 0) {
            values.put("list_count", recent.getListCount());
        }
        if (hasAudioIndexColumnFlag()) {
            values.put("audio_index", recent.getAudioIndex());
        }
        if (!TextUtils.isEmpty(recent.getListCover())) {
            values.put("list_img", recent.getListCover());
        }
        if (!TextUtils.isEmpty(recent.getSongName())) {
            values.put("anchor_name", recent.getSongName());
        }
        if (recent.getTotalCount() >= 0) {
            values.put("fee_type", recent.getTotalCount());
        }
        if (recent.getEndTime() > 0) {
            values.put("fileid", recent.getEndTime());
        }
        if (recent.getStartTime() > 0) {
            values.put("songid", recent.getStartTime());
        }
        if (hasSpecialTagColumnFlag()) {
            if (recent.getSourceType() >= 0) {
                values.put("special_tag", recent.getSourceType());
            }
        }
        if (hasSortTypeColumnFlag()) {
            values.put("sort_type", recent.getListId());
        }
        if (hasBookIdColumnFlag()) {
            if (!TextUtils.isEmpty(recent.getListTitle())) {
                values.put("book_id", recent.getListTitle());
            }
        }
        if (hasBookCidColumnFlag()) {
            values.put("book_cid", recent.getListSize());
        }
        if (hasSourceFromColumnFlag()) {
            values.put("source_from", recent.getListIndex());
        }
        if (hasAlbumTypeColumnFlag()) {
            values.put("album_type", recent.getListType());
        }
        if (hasExtSourceFromColumnFlag()) {
            values.put("ext_source_from", recent.getPageIndex());
        }
        if (RecentPlayColumns.hasAudioHashColumn()) {
            values.put("audio_hash", recent.getAudioHash());
        }
        if (RecentPlayColumns.hasSongNameColumn()) {
            values.put("song_name", recent.getListPath());
        }
        if (RecentPlayColumns.hasMixIdColumn()) {
            values.put("mixid", recent.getMixId());
        }
        if (RecentPlayColumns.hasUploadStatusColumn()) {
            values.put("upload_status", recent.getRepeatMode());
        }
        values.put("lastplaytime", recent.getLastPlaytime());
        // user_id always comes from the current user, not from recent, so saving a row that was
        // read under user 0 writes it under the current user.
        values.put("user_id", CommonEnvManager.getUserId());
        return values;
    }

    /**
     * Builds one program from the cursor's current row. Base columns use getColumnIndexOrThrow and
     * throw IllegalArgumentException if absent; optional columns are read only when their flag is
     * true. Position and duration exist only in queryProgramList's audiobook join, and
     * pro_sec_tag_id only in its tag join, so both booleans must be false for plain table queries.
     */
    private static RecentPlayProgram readRecordFromCursor(boolean requestAudioBookConfig, boolean requestTagConfig, Cursor cursor) {
        RecentPlayProgram program = new RecentPlayProgram();
        program.setSequence(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        program.setTrackCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_id")));
        program.setListName(cursor.getString(cursor.getColumnIndexOrThrow("list_name")));
        program.setListCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_count")));
        program.setListCover(cursor.getString(cursor.getColumnIndexOrThrow("list_img")));
        program.setAudioPath(cursor.getString(cursor.getColumnIndexOrThrow("author_name")));
        program.setSongName(cursor.getString(cursor.getColumnIndexOrThrow("anchor_name")));
        program.setTotalCount(cursor.getInt(cursor.getColumnIndexOrThrow("fee_type")));
        // lastSyncTime receives the row's user_id; insertOrUpdateChapter tests it for 0 to
        // recognise the shared user-0 row.
        program.setLastSyncTime(cursor.getLong(cursor.getColumnIndexOrThrow("user_id")));
        program.setLastPlaytime(cursor.getLong(cursor.getColumnIndexOrThrow("lastplaytime")));
        if (hasSpecialTagColumnFlag()) {
            program.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("special_tag")));
        }
        if (hasSortTypeColumnFlag()) {
            program.setListId(cursor.getInt(cursor.getColumnIndexOrThrow("sort_type")));
        }
        if (hasSourceFromColumnFlag()) {
            program.setListIndex(cursor.getInt(cursor.getColumnIndexOrThrow("source_from")));
        }
        if (hasBookCidColumnFlag()) {
            program.setListSize(cursor.getInt(cursor.getColumnIndexOrThrow("book_cid")));
        }
        if (hasBookIdColumnFlag()) {
            program.setListTitle(cursor.getString(cursor.getColumnIndexOrThrow("book_id")));
        }
        if (hasAlbumTypeColumnFlag()) {
            program.setListType(cursor.getInt(cursor.getColumnIndexOrThrow("album_type")));
        }
        if (hasExtSourceFromColumnFlag()) {
            program.setPageIndex(cursor.getInt(cursor.getColumnIndexOrThrow("ext_source_from")));
        }
        program.setStartTime(cursor.getLong(cursor.getColumnIndexOrThrow("songid")));
        if (hasAudioIndexColumnFlag()) {
            int audioIndex = cursor.getInt(cursor.getColumnIndexOrThrow("audio_index"));
            program.setAudioIndex(audioIndex);
            if (DebugLog.anyLogEnabled) {
                LBookLogger.logFeeSource("RecentPlayProgramDao", "audioIndex:" + audioIndex);
            }
        }

        if (requestAudioBookConfig) {
            if (isAudioHashSupported()) {
                program.setPlayPosition(cursor.getInt(cursor.getColumnIndexOrThrow("position")));
                program.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow("duration")));
            }
        }
        if (requestTagConfig) {
            program.setOffset(cursor.getInt(cursor.getColumnIndexOrThrow("pro_sec_tag_id")));
        }
        if (RecentPlayColumns.hasMixIdColumn()) {
            program.setMixId(cursor.getInt(cursor.getColumnIndexOrThrow("mixid")));
        }

        if (RecentPlayColumns.hasSongNameColumn()) {
            program.setListPath(cursor.getString(cursor.getColumnIndexOrThrow("song_name")));
        }
        if (RecentPlayColumns.hasAudioHashColumn()) {
            program.setAudioHash(cursor.getString(cursor.getColumnIndexOrThrow("audio_hash")));
        }

        return program;
    }


    /**
     * Returns -1 for a null or empty list; otherwise the result comes from
     * AudioBookSelreTraDao.deletePlayRecords with the same user arguments.
     */
    public static int deleteAudioBookRecords(boolean useUserConfig, @IntRange(from = 0) long userId, List<Integer> listIds) {
        if (null == listIds || listIds.size() == 0) {
            return -1;
        }
        return AudioBookSelreTraDao.deletePlayRecords(useUserConfig, userId, listIds);
    }

    /**
     * Deletes the given programs' records and their audiobook listen records.
     */
    public static boolean deleteRecords(boolean userFiltered, @IntRange(from = 0) long userId, List<RecentPlayProgram> needDeletes) {
        // A null or empty list counts as success with nothing deleted.
        if (!CollectionUtils.isNotEmpty(needDeletes)) {
            return true;
        }
        List<Integer> ids = new ArrayList<>();
        for (RecentPlayProgram track : needDeletes) {
            ids.add(track.getTrackCount());
        }

        // Program rows are deleted first, then audiobook records for the same list ids and user
        // filter. The return value reflects only the program-table delete and is true when at
        // least one row was removed.
        int delResult = deleteByListIds(userFiltered, userId, ids);
        deleteAudioBookRecords(userFiltered, userId, ids);

        return delResult > 0;
    }

    /**
     * Deletes the records whose list id is one of the given ids.
     */
    public static int deleteByListIds(boolean useUserConfig, @IntRange(from = 0) long userId, List<Integer> listIds) {
        // Builds an IN list from the ids, drops the trailing comma, then adds the user filter.
        // Example: ids [5, 9], useUserConfig true and userId 42 give "list_id in (5,9 ) AND
        // user_id in ( 0,42 ) ", while useUserConfig false gives "list_id in (5,9 ) AND user_id =
        // 42". Returns the resolver's delete count, or -1 for a null or empty list; resolver
        // exceptions are not caught here.
        if (null != listIds && listIds.size() != 0) {
            StringBuilder selection = new StringBuilder();
            selection.append("list_id");
            selection.append(" in (");
            for (int i = 0; i < listIds.size(); i++) {
                selection.append(listIds.get(i));
                selection.append(",");
            }
            selection.deleteCharAt(selection.length() - 1);
            selection.append(" )");
            if (useUserConfig && userId > 0) {
                selection.append(" AND ");
                selection.append("user_id");
                selection.append(" in ( ");
                selection.append(0);
                selection.append(",");
                selection.append(userId);
                selection.append(" ) ");
            } else {
                selection.append(" AND ");
                selection.append("user_id");
                selection.append(" = ");
                selection.append(userId);
            }

            return AppState.getContext().getContentResolver().delete(RecentPlayProgramContract.classContentUri, selection.toString(), null);
        }
        return -1;
    }

    /**
     * Selects audiobook columns only when the audio hash column exists, because only then does
     * queryProgramList add the left join on the audiobook table; otherwise it returns an empty
     * string.
     */
    private static String buildAudioBookColumns() {
        if (RecentPlayColumns.hasAudioHashColumn()) {
            return AudioBookSelreTraProfile.tableName + ".position," + AudioBookSelreTraProfile.tableName + ".duration";
        }
        return "";
    }

    /**
     * Reads every row with audiobook columns requested and closes the cursor in all cases. A null
     * cursor, as after a failed query, yields an empty list; if a row throws, the rows read before
     * it are still returned.
     */
    private static List<RecentPlayProgram> readRecordList(boolean requestTagConfig, Cursor cursor) {
        List<RecentPlayProgram> recentList = new ArrayList<>();
        if (null != cursor) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    RecentPlayProgram recent = readRecordFromCursor(true, requestTagConfig, cursor);
                    recentList.add(recent);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("RecentPlayProgramDao", "====getRecentPlayProgramFromCursor==Exception===e:::" + e.toString());
                }
            } finally {
                cursor.close();
            }
        }
        return recentList;
    }

    /**
     * Chain of entry points ending in queryPrograms with userFiltered true, no tag join, no upload
     * filter and listId -1, which applies no list id filter.
     */
    public static List<RecentPlayProgram> getRecentPrograms(long userId, int limit) {
        return getRecentProgramsPage(userId, limit, -1);
    }

    public static List<RecentPlayProgram> getRecentProgramsPage(long userId, int limit, int listId) {
        return getRecentProgramsForUser(limit, listId);
    }

    /**
     * Thin wrapper over queryProgramList that passes listId as the single-id filter, listIds as
     * the text placed inside IN ( ), and audioIndexPositive as the audio_index > 0 filter. It sets
     * no lastplaytime window, because earlySpanSecs is 0.
     */
    public static List<RecentPlayProgram> queryPrograms(boolean userFiltered, boolean requestTagConfig, @IntRange(from = -1) int uploadStatus, @IntRange(from = 0) int limit, @IntRange(from = 0) int listId, String listIds, boolean audioIndexPositive) {
        return queryProgramList(userFiltered, requestTagConfig, uploadStatus, limit, listId, listIds, audioIndexPositive, 0);
    }

    /**
     * Builds one raw SQL statement. The inner SELECT left-joins audiobook progress when the audio
     * hash column exists, inner-joins tag info when requestTagConfig is set, filters and orders by
     * lastplaytime; the outer query groups by list_id and applies the limit. A query exception is
     * logged and leads to an empty list, never null.
     */
    public static List<RecentPlayProgram> queryProgramList(boolean useConfig, boolean requestTagConfig, @IntRange(from = -1) int policy, @IntRange(from = 0) int limit, @IntRange(from = 0) int offset, String firstIncoming, boolean firstEnabled, @IntRange(from = 0) int earlySpanSecs) {
        DebugLog.logErrorWithTrace("RecentPlayProgramDao", new Exception("getRecentPlayProgramList"));
        // A limit of 0 or below means the default of 200 rows.
        if (limit <= 0) {
            limit = 200;
        }
        String fields = requestTagConfig ? buildSelectFieldsWithTags() : buildSelectFields();
        String sql = "SELECT " + fields + " FROM " + "program_recentplay";
        String temListHash = RecentPlayColumns.hasAudioHashColumn() ? "program_recentplay.audio_hash" : "";
        String hashKey = AudioBookSelreTraProfile.tableName + ".audiohash";
        // With mix id support on both tables, an audiobook row joins when either the audio hash or
        // the mix id matches; otherwise only the hash comparison is used.
        boolean supportMixId = AudioBookSelreTraDao.isMixIdSupported() && RecentPlayColumns.hasMixIdColumn();
        StringBuffer joinExpr = new StringBuffer();
        if (supportMixId) {
            String mixIdKey = AudioBookSelreTraProfile.tableName + ".mix_id";
            joinExpr.append("(").append(temListHash).append(" = ").append(hashKey).append(" or ").append(mixIdKey).append(" = ").append("program_recentplay.mixid").append(")");
        } else {
            joinExpr.append(temListHash).append(" = ").append(hashKey);
        }
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logMixIdOpt("RecentPlayProgramDao", "getRecentPlayProgramList joinSql:" + joinExpr);
        }
        // An empty temListHash means there is no audio_hash column, and then resultSql leaves out
        // the left join entirely.
        if (TextUtils.isEmpty(temListHash)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RecentPlayProgramDao", "数据库升级失败...");
            }
        }
        String audioHashUserId = AudioBookSelreTraProfile.tableName + ".user_id";
        String whereClause = "";
        // offset takes priority over firstIncoming: a positive offset filters to that single
        // list_id, and firstIncoming is then ignored. The audio_index > 0 condition is added only
        // together with one of these id filters.
        if (offset > 0 || !TextUtils.isEmpty(firstIncoming)) {
            if (offset > 0) {
                whereClause = "program_recentplay.list_id = " + offset;
            } else {
                whereClause = "program_recentplay.list_id IN ( " + firstIncoming + " )";
            }
            if (firstEnabled) {
                whereClause += " and program_recentplay.audio_index > 0";
            }
        }

        // When an id filter exists, the user condition is appended with " and"; otherwise it
        // becomes the whole clause. useConfig widens it to user 0 plus the current user when
        // logged in; without useConfig only the current user's rows match.
        if (!TextUtils.isEmpty(whereClause)) {
            whereClause += useConfig ? buildUserFilterClause() : buildCurrentUserClause();
        } else {
            if (useConfig) {
                whereClause += buildUserCondition();
            } else {
                whereClause += "program_recentplay.user_id = " + CommonEnvManager.getUserId();
            }
        }
        // A policy below 0 disables the upload status filter, as does a schema without that
        // column.
        if (policy >= 0 && RecentPlayColumns.hasUploadStatusColumn()) {
            whereClause += " and program_recentplay.upload_status = " + policy;
        }
        // Worked value: earlySpanSecs 7 keeps rows whose lastplaytime is within 7 × 86,400,000 =
        // 604,800,000 ms of now.
        if (earlySpanSecs > 0) {
            // the span is counted in days
            whereClause += " and lastplaytime >= " + (System.currentTimeMillis() - earlySpanSecs * 86400000L);
        }
        // Grouping by list_id with max(user_id) makes SQLite take the other columns from the row
        // holding the largest user_id. So when both a user-0 row and the current user's row exist
        // for a list, the user's own row is returned. The audiobook join also requires equal
        // user_id on both sides, and the inner join on program_tags_info drops programs with no
        // tag row.
        String resultSql = " select *, max(user_id) from ( " + sql + (TextUtils.isEmpty(temListHash) ? "" : " left join " + AudioBookSelreTraProfile.tableName + " on (" + joinExpr + " and program_recentplay.user_id = " + audioHashUserId + " )") + (requestTagConfig ? " inner join program_tags_info on  ( " + "program_recentplay.list_id" + " = " + "program_tags_info.pro_albumid" + " ) " : "") + (TextUtils.isEmpty(whereClause) ? "" : " WHERE " + whereClause) + " ORDER BY " + "program_recentplay.lastplaytime" + " DESC " + " ) group by list_id ORDER BY lastplaytime DESC LIMIT " + limit;
        Cursor resultCursor = null;
        try {
            resultCursor = AppState.getContext().getContentResolver().query(RecentPlayProgramContract.globalClassUri, null, resultSql, null, null);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("RecentPlayProgramDao", "==getRecentPlayProgramList==Exception==e:::" + e.toString());
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("RecentPlayProgramDao", "==getRecentPlayProgramList==secondSql==:::" + resultSql);
        }
        return readRecordList(requestTagConfig, resultCursor);
    }

    /**
     * Same listing as getRecentProgramsWithFlag, without the audio_index filter.
     */
    public static List<RecentPlayProgram> getRecentProgramsForUser(int limit, int listId) {
        return getRecentProgramsWithFlag(limit, listId, false);
    }

    /**
     * With listId 0 or less no list filter applies. With a positive listId only that list is
     * returned, and audioIndexPositive then also requires audio_index > 0. When logged in, the
     * user scope is user 0 plus the current user.
     */
    public static List<RecentPlayProgram> getRecentProgramsWithFlag(int limit, int listId, boolean audioIndexPositive) {
        return queryPrograms(true, false, -1, limit, listId, "", audioIndexPositive);
    }

    /**
     * Looks up one list for the current user and falls back to the shared user-0 row when the user
     * has none; when the current user id is 0, only user-0 rows match.
     */
    public static RecentPlayProgram findByListId(@IntRange(from = 0) int listId) {
        return queryFirstByUserAndListId(true, CommonEnvManager.getUserId(), listId);
    }

    private interface CursorProcessor<T> {
    }
}
