/*
 * Reads and writes novel chapter download tasks through the app's content resolver, always against
 * the single table URI NovelDownloadTaskTable.contentUriWithName. Writes come in two kinds:
 * single-column updates keyed by download key or book, and whole-task updates. Whole-task updates
 * send buildContentValues output through a batch of ContentProviderOperations, matched on book id,
 * chapter id, content hash and user. Queries build WHERE clauses from small StringBuilder helpers
 * (a downloadstate IN list, url null or non-null tests). Their cursors become DownloadNovelTask
 * objects in readTasks or file ids in readFileIds. Download state is an integer where 3 marks
 * success, and pending work is any other listed state with append_state 0; every query catches and
 * reports exceptions, while several plain updates and deletes let provider exceptions reach the
 * caller.
 */
package app.novel.download;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.artist.CollectionUtils;
import app.context2.AppState;
import app.download3.DownloadTaskHelper;
import app.download7.DownloadNovelTask;
import app.lbook.LBookLogger;

import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.database.utils.MediaStoreQueryUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 小说下载任务 DAO
 * 
 * 负责小说下载任务的持久化操作
 * 
 */
public class NovelDownloadTaskDao {

    
    /**
     * 用文件信息中的 fileId 更新下载任务
     * 
     * @param task 下载任务
     * @param fileInfo 文件信息
     * @param userId 用户 ID
     * @return 更新数量
     */
    public static int updateTaskFileId(DownloadNovelTask task, KGFile fileInfo, @IntRange(from = 0) long userId) {
        // A missing task or file, or a fileId of zero or below, returns -1 before anything is
        // written, so only a positive file id ever reaches the row.
        if (task == null || fileInfo == null || fileInfo.getFileId() <= 0) {
            return -1;
        }
        // The id is copied onto the task because the batch update reads every value from the task,
        // not from fileInfo.
        task.setFileId(fileInfo.getFileId());
        List<DownloadNovelTask> tasks = new ArrayList<>();
        tasks.add(task);
        // The whole value set from buildContentValues is written (filesize, downloadstate, fileid,
        // iscover and any non-empty urls), so the task's other fields must already hold what the
        // row should keep.
        return updateTasks(tasks, userId);
    }
    
    /**
     * Stores a chapter task with the new KGFile built for it: the file's size, and its id once the
     * file has one. The task's row (book, chapter, content hash, user) is updated.
     */
    public static int insertTaskWithFileSize(DownloadNovelTask task, KGFile fileInfo, @IntRange(from = 0) long userId) {
        // A null task or file returns -1 with no write.
        if (task == null || fileInfo == null) {
            return -1;
        }
        // The size is always copied, even when the file has no id yet.
        task.setFileSize(fileInfo.getFileSize());
        // A file id of zero or below leaves the task's current fileId in place, and that value is
        // still written by the update.
        if (fileInfo.getFileId() > 0) {
            task.setFileId(fileInfo.getFileId());
        }
        List<DownloadNovelTask> tasks = new ArrayList<>();
        tasks.add(task);
        // The row is found by book_id, book_cid, content_hash and the given userId, so those task
        // fields must be set; if none match, nothing changes.
        return updateTasks(tasks, userId);
    }

    /**
     * 更新任务追加完成状态
     *
     * @param userId     用户 ID
     * @param fileKey    文件键（downloadkey）
     * @param appendDone 是否追加完成
     */
    public static void updateAppendState(@IntRange(from = 0) long userId, String fileKey, boolean appendDone) {
        // An empty key returns before any provider call, so nothing is written.
        if (TextUtils.isEmpty(fileKey)) {
            return;
        }
        ContentValues values = new ContentValues();
        // Stored as the text "1" or "0"; queryPendingTasks and countPendingTasks select only rows
        // whose append_state equals 0.
        values.put("append_state", appendDone ? "1" : "0");
        // When appendDone is false the stored error code is left as it was.
        if (appendDone) {
            // 追加完成后将错误码重置为 -1
            values.put("download_error_code", -1);
        }
        // Both user and key must match, so a row with the same key under another user is not
        // changed.
        String where = "user_id = ? AND downloadkey = ?";
        String[] args = new String[]{String.valueOf(userId), fileKey};
        // Provider exceptions are printed and swallowed, so the caller gets no signal of failure
        // and the updated count shows only in the log.
        try {
            int updated = AppState.getContext().getContentResolver().update(NovelDownloadTaskTable.contentUriWithName, values, where, args);
            // The log line is built only while debug logging is on.
            if (DebugLog.anyLogEnabled) {
                LBookLogger.logNovelProgress(NovelDownloadTaskDao.class.getSimpleName(), "updateDownloadTaskAppendState:count:" + updated + ":fileKey=" + fileKey + ":AppendState=" + appendDone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新下载进度
     * 
     * @param taskInfo 任务信息
     * @param fileKey 文件键
     */
    public static void updateProgress(KGDownloadingInfo taskInfo, String fileKey) {
        // A null info returns without writing; fileKey is not checked.
        if (taskInfo == null) {
            return;
        }
        ContentValues psViews = new ContentValues();
        // Only the two size columns change; downloadstate and the pause flag stay as stored.
        psViews.put("filesize", taskInfo.getFileSize());
        psViews.put("downloadsize", taskInfo.getDownloadSize());
        // Unlike updateDownloadState, the match is on downloadkey alone, so every user's row with
        // that key gets these sizes.
        String selection = "downloadkey =? ";
        String[] whereArgs = {fileKey};
        // Exceptions from the resolver are not caught here and reach the caller.
        AppState.getContext().getContentResolver().update(
                NovelDownloadTaskTable.contentUriWithName, psViews, selection, whereArgs);
    }

    /**
     * 更新下载状态
     * 
     * @param userId 用户 ID
     * @param taskInfo 任务信息
     * @param fileKey 文件键
     * @param errCode 错误码
     */
    public static void updateDownloadState(@IntRange(from = 0) long userId, KGDownloadingInfo taskInfo, String fileKey,
                                           @IntRange(from = -1 << 31) int errCode) {
        // A null info returns without writing anything.
        if (taskInfo == null) {
            return;
        }
        // -1 means the status_code column is left out of the update (see the check below); only
        // some failure codes set it.
        int statusCode = -1;
        int state;
        // Stays 0 except on success, so addtime is only rewritten when a download finishes.
        long addTime = 0L;
        ContentValues psViews = new ContentValues();
        psViews.put("filesize", taskInfo.getFileSize());
        // Maps the in-memory state to the stored integer: waiting 6, downloading 2, stopped 5,
        // succeeded 3, failed 1 or 5, anything else 1.
        switch (taskInfo.getDownloadState2()) {
            case FILE_DOWNLOAD_STATE_WAITING:
                state = 6;
                break;
            case FILE_DOWNLOAD_STATE_DOWNLOADING:
                state = 2;
                break;
            case FILE_DOWNLOAD_STATE_STOP:
                state = 5;
                break;
            case FILE_DOWNLOAD_STATE_SUCCEEDED:
                state = 3;
                // Success stamps the current time; rows in state 3 are the ones
                // countDownloadedTasks, sumDownloadedSize and markSucceeded deal with.
                addTime = System.currentTimeMillis();
                break;
            case FILE_DOWNLOAD_STATE_FAILED:
                // A failure whose code DownloadTaskHelper treats as special is stored as 5, the
                // same value as stopped, rather than 1.
                if (DownloadTaskHelper.isSpecialErrorCode(errCode)) {
                    state = 5;
                } else {
                    state = 1;
                }
                // Example: errCode 120 gives status_code 4, errCode 19 gives status_code 6, and a
                // code such as 7 leaves status_code as stored while state still becomes 1 or 5.
                if (errCode == 18 || errCode == 120) {
                    statusCode = 4;
                } else if (errCode == 19 || errCode == 121) {
                    statusCode = 6;
                }
                break;
            // Any state not listed above is stored as 1, the same as an ordinary failure.
            default:
               state = 1;
        }
        
        // Every state but 5 clears is_pause; a stop or special failure leaves the stored pause
        // flag as it was.
        if (state != 5) {
            psViews.put("is_pause", 0);
        }
        
        psViews.put("downloadstate", state);
        // The error code is written for every state, success included, so it always replaces the
        // previous value.
        psViews.put("download_error_code", errCode);
        if (statusCode >= 0) {
            psViews.put("status_code", statusCode);
        }
        if (addTime > 0) {
            psViews.put("addtime", addTime);
        }
        
        // Matched on user and key together, as in updateAppendState.
        String selection = "user_id = ? AND downloadkey = ?";
        String[] whereArgs = new String[]{String.valueOf(userId), fileKey};
        // Provider exceptions are printed and swallowed, so callers cannot tell a failed write
        // from a row count of 0.
        try {
            int updated = AppState.getContext().getContentResolver().update(
                    NovelDownloadTaskTable.contentUriWithName, psViews, selection, whereArgs);
            if (DebugLog.anyLogEnabled) {
                LBookLogger.logNovelProgress(NovelDownloadTaskDao.class.getSimpleName(), "updateDownloadTaskState:count:" + updated + ":fileKey=" + fileKey + ":state=" + state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置追加完成状态
     * 将 append_state 设为 "0"，不删除记录
     * 
     * @param userId 用户 ID
     * @param bookId 书籍 ID
     * @return 更新数量
     */
    public static int resetAppendState(@IntRange(from = 0) long userId, String bookId) {
        // No argument checks; every task of this book for the user is reset whatever its download
        // state, and rows keep their urls and state.
        String selection = "user_id = ? AND book_id = ?";
        String[] selectionArgs = {String.valueOf(userId), bookId};
        ContentValues values = new ContentValues();
        // After this, tasks not in state 3 that have a url come back into queryPendingTasks and
        // countPendingTasks.
        values.put("append_state", "0");
        return AppState.getContext().getContentResolver().update(
                NovelDownloadTaskTable.contentUriWithName, values, selection, selectionArgs);
    }
    
    /**
     * 删除书籍的所有任务（硬删除）
     * 
     * @param bookId 书籍 ID
     * @param userId 用户 ID
     */
    public static void deleteByBook(String bookId, @IntRange(from = 0) long userId) {
        // An empty bookId or a userId of zero or below deletes nothing, so rows stored under user
        // 0 are never removed here.
        if (TextUtils.isEmpty(bookId) || userId <= 0) {
            return;
        }
        // Rows of the same book under other users are kept.
        String session = "user_id = ? AND book_id = ?";
        String[] whereArgs = {String.valueOf(userId), bookId};
        AppState.getContext().getContentResolver().delete(
                NovelDownloadTaskTable.contentUriWithName, session, whereArgs);
    }
    
    /**
     * 删除指定任务（硬删除）
     * 
     * @param fileKey 文件键
     */
    public static void deleteByKey(String fileKey) {
        // An empty key returns without a provider call.
        if (TextUtils.isEmpty(fileKey)) {
            return;
        }
        // Matches the key alone, for all users, and case-sensitively, unlike the NOCASE lookup in
        // queryTaskByKey.
        String selection = "downloadkey =? ";
        String[] arrList = {fileKey};
        AppState.getContext().getContentResolver().delete(
                NovelDownloadTaskTable.contentUriWithName,
                selection, arrList);
    }
    
    /**
     * 批量删除任务（硬删除）
     * 
     * @param fileKeylist 文件键列表
     */
    public static void deleteByKeys(ArrayList<String> fileKeylist) {
        // A null or empty list returns before building a clause that would otherwise read "in ()".
        if (fileKeylist == null || fileKeylist.size() <= 0) {
            return;
        }
        // For three keys the clause becomes "downloadkey in (?,?,?)", with each key bound as one
        // argument in list order.
        String session = "downloadkey" + " in (";
        String inWhere = "";
        String[] whereArgs = new String[fileKeylist.size()];
        int index = 0;
        for (String fileKey : fileKeylist) {
            // inWhere is empty only on the first pass, so the comma goes before the second and
            // later placeholders.
            if (!TextUtils.isEmpty(inWhere)) {
                inWhere += ",";
            }
            inWhere += "?";
            // String.valueOf turns a null element into the text "null", so the args array never
            // holds null.
            whereArgs[index++] = String.valueOf(fileKey);
        }
        session += inWhere + ")";
        AppState.getContext().getContentResolver().delete(
                NovelDownloadTaskTable.contentUriWithName, session, whereArgs);
    }
    
    /**
     * 标记下载完成
     * 
     * @param fileId 文件 ID
     * @param userId 用户 ID
     */
    public static void markSucceeded(@IntRange(from = -1) long fileId, @IntRange(from = 0) long userId) {
        // No checks on either id; a fileId of -1 matches rows whose fileid is stored as -1.
        ContentValues values = new ContentValues();
        // 3：下载成功
        values.put("downloadstate", 3);
        // Only downloadstate changes here; addtime and download_error_code are not touched, unlike
        // the success path of updateDownloadState.
        String selection = "fileid =?  AND user_id = ?";
        // Both ids are bound as text through string concatenation.
        String[] whereArgs = new String[] {fileId+"", userId+""};
        AppState.getContext().getContentResolver().update(NovelDownloadTaskTable.contentUriWithName, values, selection, whereArgs);
    }
    
    /**
     * 查询链接均为空的任务
     * 
     * @param bookId 书籍 ID
     * @param userId 用户 ID
     * @param limit 限制数量（小于 0 表示不限制）
     * @return 任务列表，查询失败返回 null
     */
    public static List<DownloadNovelTask> queryNoTrackerTasks(String bookId, @IntRange(from = 0) long userId, @IntRange(from = -1) int limit) {
        // Invalid arguments return null, which callers can tell apart from an empty result list.
        if (TextUtils.isEmpty(bookId) || userId <= 0) {
            return null;
        }
        StringBuilder session = new StringBuilder();
        // userId is a long and is written into the clause text; bookId is bound, so the args array
        // holds only bookId.
        session.append("book_id").append(" = ?").append(" and ").append("user_id").append(" = ").append(userId);
        // Keeps only rows whose two url columns are both null; appendNoFilter returns the builder
        // unchanged.
        session = appendNullUrlCondition(session);
        session = appendNoFilter(session);
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logNovelDownload(NovelDownloadTaskDao.class.getSimpleName(), "getAllDownloadNoTrackerTasks sql = " + session);
        }
        Cursor cursor = null;
        try {
            // The limit rides on the sort-order argument, so limit 30 gives "_id limit 30"; a
            // negative limit adds nothing and returns every match, while 0 returns no rows.
            String orderBy = "_id";
            if (limit >= 0) {
                orderBy += " limit " + limit;
            }
            cursor = AppState.getContext().getContentResolver()
                    .query(NovelDownloadTaskTable.contentUriWithName,
                            null,
                            session.toString(), new String[]{bookId}, orderBy);
            // readTasks returns an empty list rather than null for an empty cursor, so null here
            // comes only from an exception or bad arguments.
            return readTasks(cursor);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
    }

    /**
     * Passes a fixed limit of 30, so at most the 30 lowest _id rows come back.
     */
    public static List<DownloadNovelTask> queryAllNoTrackerTasks(String bookId, @IntRange(from = 0) long userId) {
        return queryNoTrackerTasks(bookId, userId, 30);
    }

    /**
     * 查询某本书所有任务的 fileId
     * 
     * @param bookId 书籍 ID
     * @param userId 用户 ID
     * @return fileId 列表，查询失败返回 null
     */
    public static List<Long> queryFileIds(String bookId, @IntRange(from = 0) long userId) {
        // No argument checks; a null bookId becomes the text "null" through String.valueOf.
        StringBuilder session = new StringBuilder();
        session.append("book_id").append(" = ?").append(" and ").append("user_id").append(" = ").append(userId);
        Cursor cursor = null;
        try {
            String orderBy = "_id";
            cursor = AppState.getContext().getContentResolver().query(
                    NovelDownloadTaskTable.contentUriWithName,
                    null,
                    session.toString(), new String[]{String.valueOf(bookId)}, orderBy);
            // One id per matching task in _id order; duplicates are kept when several tasks share
            // a file.
            return readFileIds(cursor);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
    }

    /**
     * 查询未下载成功、未追加且链接不为空的任务列表
     * 
     * @param bookId 书籍 ID
     * @param userId 用户 ID
     * @param limit 限制数量
     * @return 任务列表，参数无效或查询失败返回 null
     */
    public static List<DownloadNovelTask> queryPendingTasks(String bookId, @IntRange(from = 0) long userId, @IntRange(from = 0) int limit) {
        // 除下载成功（3）以外的状态
        List<Integer> downloadStatusList = new ArrayList<>();
        // With this list buildStateSelection yields "downloadstate in ( 2 , 1 , 6 , 4 , 5)".
        downloadStatusList.add(2);
        downloadStatusList.add(1);
        downloadStatusList.add(6);
        downloadStatusList.add(4);
        downloadStatusList.add(5);
        // An empty bookId or a userId of zero or below returns null without querying.
        if (TextUtils.isEmpty(bookId) || userId <= 0 || !CollectionUtils.isNotEmpty(downloadStatusList)) {
            return null;
        }
        StringBuilder session = buildStateSelection(downloadStatusList);
        // append_state = 0 leaves out tasks marked done by updateAppendState(true) until
        // resetAppendState clears them.
        session.append(" and ").append("book_id").append(" = ?")
                .append(" and ").append("user_id").append(" = ").append(userId)
                .append(" and ").append("append_state").append(" = ").append("0");
        // At least one url must be present, the opposite of the url test in queryNoTrackerTasks.
        session = appendNonNullUrlCondition(session);
        session = appendNoFilter(session);
        Cursor cursor = null;
        try {
            String orderBy = "_id";
            // Any non-negative limit is added to the sort order, so a limit of 0 returns an empty
            // list.
            if (limit >= 0)
                orderBy += " limit " + limit;
            cursor = AppState.getContext().getContentResolver()
                    .query(NovelDownloadTaskTable.contentUriWithName,
                            null,
                            session.toString(), new String[]{bookId}, orderBy);
            return readTasks(cursor);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
    }
    
    /**
     * 根据下载键查询任务
     * 
     * @param userId 用户 ID
     * @param fileKey 下载键
     * @return 任务信息，查询失败返回 null
     */
    public static DownloadNovelTask queryTaskByKey(@IntRange(from = 0) long userId, String fileKey) {
        // An empty key returns null with no query.
        if (TextUtils.isEmpty(fileKey)) {
            return null;
        }
        // COLLATE NOCASE makes the key match ignore case, so "ABC" finds a row stored as "abc";
        // userId goes into the text, not the args.
        String selection = "user_id = " + userId + " and downloadkey =?  COLLATE NOCASE";
        String orderBy = "_id";
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    NovelDownloadTaskTable.contentUriWithName,
                    null,
                    selection, new String[]{fileKey}, orderBy);
            // When several rows match, only the one with the lowest _id is returned.
            List<DownloadNovelTask> list = readTasks(cursor);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            // Exceptions are reported and the method falls through to return null.
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return null;
    }
    
    /**
     * 查询指定书籍与章节的任务列表
     * 
     * @param bookId 书籍 ID
     * @param bookCid 章节
     * @param userId 用户 ID
     * @return 任务列表
     */
    public static List<DownloadNovelTask> queryTasksByBookCid(String bookId, @IntRange(from = 0) int bookCid, @IntRange(from = 0) long userId) {
        // No argument checks; bookCid and userId are written into the clause, only bookId is
        // bound.
        StringBuilder session = new StringBuilder();
        session.append("book_id").append(" = ?").append(" and ")
                .append("book_cid").append(" = ").append(bookCid).append(" and ")
                .append("user_id").append(" = ").append(userId);
        Cursor cursor = null;
        try {
            String orderBy = "_id";
            cursor = AppState.getContext().getContentResolver().query(
                    NovelDownloadTaskTable.contentUriWithName,
                    null,
                    session.toString(), new String[]{String.valueOf(bookId)}, orderBy);
            // May return an empty list; null comes only after a reported exception.
            return readTasks(cursor);
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return null;
    }
    
    // ============ 私有方法 ============
    /**
     * Cursor 转 DownloadNovelTask列表
     *
     * @param cursor 数据集
     * @return List<DownloadNovelTask> 任务信息列表
     */
    private static List<DownloadNovelTask> readTasks(Cursor cursor) {
        // A null cursor yields an empty list, never null.
        List<DownloadNovelTask> DownloadNovelTasks = new ArrayList<>();
        ArrayList<String> errorFileKeys = new ArrayList<>();
        // The try wraps the whole loop, so an exception part way through returns the tasks read so
        // far rather than null.
        try {
            if (cursor != null) {
                // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body
                // never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DownloadNovelTask task = new DownloadNovelTask();
                    // Each column is looked up by name per row; a missing column throws and stops
                    // reading at that row.
                    task.setUserId(cursor.getLong(cursor.getColumnIndexOrThrow("user_id")));
                    task.setDownloadSize(cursor.getLong(cursor.getColumnIndexOrThrow("downloadsize")));
                    task.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("filesize")));
                    task.setDownloadState(cursor.getInt(cursor.getColumnIndexOrThrow("downloadstate")));
                    task.setDownloadKey(cursor.getString(cursor.getColumnIndexOrThrow("downloadkey")));
                    task.setAddTime(cursor.getLong(cursor.getColumnIndexOrThrow("addtime")));
                    task.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                    // iscover and is_pause are stored as integers and only exactly 1 reads as
                    // true.
                    task.setCover(1 == cursor.getInt(cursor.getColumnIndexOrThrow("iscover")));
                    task.setStatusCode(cursor.getInt(cursor.getColumnIndexOrThrow("status_code")));
                    task.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("res_url")));
                    task.setBackupUrl(cursor.getString(cursor.getColumnIndexOrThrow("res_backup_url")));
                    task.setBookId(cursor.getString(cursor.getColumnIndexOrThrow("book_id")));
                    task.setBookCid(cursor.getInt(cursor.getColumnIndexOrThrow("book_cid")));
                    task.setPrivilege(cursor.getInt(cursor.getColumnIndexOrThrow("privilege")));
                    task.setContentHash(cursor.getString(cursor.getColumnIndexOrThrow("content_hash")));
                    task.setYinwenInfo(cursor.getString(cursor.getColumnIndexOrThrow("yinwen_info")));
                    task.setErrorCode(cursor.getInt(cursor.getColumnIndexOrThrow("download_error_code")));
                    task.setPause(1 == cursor.getInt(cursor.getColumnIndexOrThrow("is_pause")));
                    DownloadNovelTasks.add(task);
                    cursor.moveToNext();
                }
                if (errorFileKeys.size() > 0) {
                    deleteByKeys(errorFileKeys);
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return DownloadNovelTasks;
    }

    /**
     * Same cursor walk as readTasks but reads only fileid; on an exception it returns the ids
     * collected before it.
     */
    private static List<Long> readFileIds(Cursor cursor) {
        List<Long> fileIds = new ArrayList<>();
        try {
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    fileIds.add(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return fileIds;
    }

    /**
     * 通用附加条件（不附加任何条件）
     *
     * @param session 原 Where 语句
     * @return StringBuilder Where 语句
     */
    private static StringBuilder appendNoFilter(StringBuilder session) {
        // Returns the builder as given, so calls to it leave the clause unchanged.
        return session;
    }
    
    /**
     * 追加链接为空的条件
     *
     * @param session 原 Where 语句
     * @return StringBuilder Where 语句
     */
    private static StringBuilder appendNullUrlCondition(StringBuilder session) {
        // Adds " and res_url is null and res_backup_url is null", so only rows with neither url
        // pass.
        session.append(" and ").append("res_url").append(" is null").append(" and ").append("res_backup_url").append(" is null");
        return session;
    }
    
    /**
     * 追加链接不为空的条件
     *
     * @param session 原 Where 语句
     * @return StringBuilder Where 语句
     */
    private static StringBuilder appendNonNullUrlCondition(StringBuilder session) {
        // The parentheses keep the OR inside; without them "... and res_url is not null or
        // res_backup_url is not null" would match any row with a backup url, whatever its book or
        // user.
        session.append(" and (").append("res_url").append(" is not null").append(" or ").append("res_backup_url").append(" is not null").append(")");
        return session;
    }
    
    // ============ 私有方法 ============
    /**
     * 将任务转换为 ContentValues
     * 
     * @param task DownloadNovelTask
     * @return ContentValues 任务 ContentValues
     */
    private static ContentValues buildContentValues(DownloadNovelTask task) {
        // Returns null for a null task; batchUpdateTasks only calls it with non-null tasks.
        if (task == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("filesize", task.getFileSize());
        values.put("downloadstate", task.getDownloadState());
        // An empty url is not put, so the stored url stays rather than being cleared; filesize,
        // downloadstate, fileid and iscover are always written.
        if (!TextUtils.isEmpty(task.getUrl())) {
            values.put("res_url", task.getUrl());
        }
        if (!TextUtils.isEmpty(task.getBackupUrl())) {
            values.put("res_backup_url", task.getBackupUrl());
        }
        values.put("fileid", task.getFileId());
        // The boolean is stored as 1 or 0, which readTasks reads back with the same 1 test.
        values.put("iscover", task.isCover() ? 1 : 0);
        return values;
    }
    
    /**
     * 构建下载状态条件
     * 
     * @param downloadStatusList 下载状态列表
     * @return StringBuilder 条件语句
     */
    private static StringBuilder buildStateSelection(List<Integer> downloadStatusList) {
        // A null or empty list returns an empty builder.
        StringBuilder session = new StringBuilder();
        if (CollectionUtils.isNotEmpty(downloadStatusList)) {
            // A single value gives a plain equality, e.g. "downloadstate = 3".
            if (downloadStatusList.size() == 1) {
                session.append("downloadstate").append(" = ").append(downloadStatusList.get(0));
            } else {
                session.append("downloadstate").append(" in ( ");
                for (Integer downloadStatus : downloadStatusList) {
                    // The separator is dropped only for the value whose last position is the list
                    // end, so values are expected to be distinct; for 2,1,6 the text is "( 2 , 1 ,
                    // 6)".
                    if (downloadStatusList.lastIndexOf(downloadStatus) == downloadStatusList.size() - 1) {
                        session.append(downloadStatus);
                    } else {
                        session.append(downloadStatus).append(" , ");
                    }
                }
                session.append(")");
            }
        }
        return session;
    }
    
    /**
     * 查询某书已下载成功的任务数量
     *
     * @param bookId 书籍 ID
     * @param userId 用户 ID
     * @return int 数量，参数无效或查询出错时返回 -1
     */
    public static int countDownloadedTasks(String bookId, @IntRange(from = 0) long userId) {
        // Invalid arguments return -1, the same value as a query error.
        if (TextUtils.isEmpty(bookId) || userId <= 0) {
            return -1;
        }
        StringBuilder session = new StringBuilder();
        // 3：下载成功
        session.append("downloadstate").append(" = ").append(3)
                .append(" and ").append("book_id").append(" = ?")
                .append(" and ").append("user_id").append(" = ").append(userId);
        session = appendNoFilter(session);
        Cursor cursor = null;
        try {
            String orderBy = "_id";
            // Rows are fetched and counted on the client, with no count() in the SQL.
            cursor = AppState.getContext().getContentResolver().query(
                    NovelDownloadTaskTable.contentUriWithName,
                    null,
                    session.toString(), new String[]{bookId}, orderBy);
            // Any exception is reported and the method returns -1 after the cursor is closed.
            return cursor.getCount();
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return -1;
    }
    
    /**
     * 统计某书已下载文件大小总和
     *
     * @param bookId 书籍 ID
     * @param userId 用户 ID
     * @return long 总大小（字节），参数无效时返回 -1
     */
    public static long sumDownloadedSize(String bookId, @IntRange(from = 0) long userId) {
        // Invalid arguments return -1, while a query error returns 0 (see totalSize).
        if (TextUtils.isEmpty(bookId) || userId <= 0) {
            return -1;
        }
        StringBuilder session = new StringBuilder();
        // 3：下载成功
        session.append("downloadstate").append(" = ").append(3)
                .append(" and ").append("book_id").append(" = ?")
                .append(" and ").append("user_id").append(" = ").append(userId);
        session = appendNoFilter(session);
        StringBuilder columns = new StringBuilder();
        // The projection is the single expression " sum (filesize) as sum_filesize", so the
        // provider returns one aggregate row.
        columns.append(" sum (").append("filesize").append(") as ").append("sum_filesize");
        Cursor cursor = null;
        // Starts at 0, so an exception or a cursor with no row both give 0 rather than -1.
        long totalSize = 0;
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    NovelDownloadTaskTable.contentUriWithName, 
                    new String[]{columns.toString()},
                    session.toString(), new String[]{bookId}, null);
            if (cursor != null && cursor.moveToNext()) {
                totalSize = cursor.getLong(cursor.getColumnIndex("sum_filesize"));
            }
        } catch (Exception e) {
            // The exception is printed only while debug logging is on and is otherwise dropped.
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return totalSize;
    }

    /**
     * 统计某本书指定 fileId 的任务数量
     *
     * @param bookId 书籍 ID
     * @param fileId 文件 ID
     * @return 引用该文件的任务数量，查询出错时返回 -1
     */
    public static int countTasksByFileId(String bookId, @IntRange(from = -1) long fileId) {
        // Not filtered by user, so every user's tasks for that book and file are counted; no
        // argument checks.
        Cursor cursor = null;
        try {
            cursor = MediaStoreQueryUtil.query(
                    AppState.getContext(),
                    NovelDownloadTaskTable.contentUriWithName,
                    null,
                    "book_id =?  AND fileid = ?",
                    new String[]{bookId, String.valueOf(fileId)},
                    null);
            // Any exception is reported and -1 is returned.
            return cursor.getCount();
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return -1;
    }

    /**
     * 统计未下载成功、未追加且链接不为空的任务数量
     *
     * @param bookId 书籍 ID
     * @param userId 用户 ID
     * @return 任务数量，参数无效或查询出错时返回 -1
     */
    public static int countPendingTasks(String bookId, @IntRange(from = 0) long userId) {
        // Invalid arguments return -1 without querying.
        if (TextUtils.isEmpty(bookId) || userId <= 0) {
            return -1;
        }
        // 除下载成功（3）以外的状态
        List<Integer> downloadStatusList = new ArrayList<>();
        downloadStatusList.add(2);
        downloadStatusList.add(1);
        downloadStatusList.add(6);
        downloadStatusList.add(4);
        downloadStatusList.add(5);
        // The same five states as queryPendingTasks, giving "downloadstate in ( 2 , 1 , 6 , 4 ,
        // 5)".
        StringBuilder session = buildStateSelection(downloadStatusList);
        session.append(" and ").append("book_id").append(" = ?")
                .append(" and ").append("user_id").append(" = ").append(userId)
                .append(" and ").append("append_state").append(" = ").append("0");
        // With the url and append tests this is the same clause as queryPendingTasks, so the count
        // equals what an unlimited queryPendingTasks would return.
        session = appendNonNullUrlCondition(session);
        session = appendNoFilter(session);
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logNovelDownload(NovelDownloadTaskDao.class.getSimpleName(), "getNoTrackerTasksCount sql = " + session);
        }
        Cursor cursor = null;
        try {
            cursor = MediaStoreQueryUtil.query(
                    AppState.getContext(),
                    NovelDownloadTaskTable.contentUriWithName,
                    null,
                    session.toString(), new String[]{bookId}, null);
            // Any exception is reported and -1 is returned.
            return cursor.getCount();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return -1;
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
    }

    /**
     * 查询某本书是否存在未完成状态（非成功）的任务
     *
     * @param bookId 书籍 ID
     * @param userId 用户 ID
     * @return true 存在未完成的任务，false 全部为成功状态或查询出错
     */
    public static boolean hasUnfinishedTasks(String bookId, @IntRange(from = 0) long userId) {
        // Invalid arguments return false, the same as a query error, so false does not prove every
        // task succeeded.
        if (TextUtils.isEmpty(bookId) || userId <= 0) {
            return false;
        }
        StringBuilder session = new StringBuilder();
        // 3：下载成功
        session.append("downloadstate").append(" !=").append(3)
                .append(" and ").append("book_id").append(" = ?")
                .append(" and ").append("user_id").append(" = ").append(userId);
        Cursor cursor = null;
        try {
            cursor = MediaStoreQueryUtil.query(
                    AppState.getContext(),
                    NovelDownloadTaskTable.contentUriWithName,
                    null,
                    session.toString(), new String[]{bookId}, null);
            // true as soon as one non-successful task exists for that user and book.
            return cursor.getCount() > 0;
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return false;
    }

    /**
     * 批量更新任务
     *
     * @param tasks 待更新任务列表
     * @param userId 用户 ID
     * @return 更新数量
     */
    public static int updateTasks(List<DownloadNovelTask> tasks, @IntRange(from = 0) long userId) {
        // A null or empty list returns -1; otherwise the list is copied into an array for
        // batchUpdateTasks.
        if (CollectionUtils.isNotEmpty(tasks)) {
            DownloadNovelTask[] array = new DownloadNovelTask[tasks.size()];
            tasks.toArray(array);
            return batchUpdateTasks(array, userId);
        }
        return -1;
    }
    
    /**
     * 批量更新任务
     * 
     * @param tasks 待更新任务数组
     * @param userId 用户 ID
     * @return 更新数量
     */
    public static int batchUpdateTasks(DownloadNovelTask[] tasks, @IntRange(from = 0) long userId) {
        // A null or empty array returns -1 with no provider call.
        if (!CollectionUtils.isArrayNotEmpty(tasks)) {
            return -1;
        }
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            ContentValues values;
            for (int i = 0; i < tasks.length; i++) {
                DownloadNovelTask task = tasks[i];
                // Null entries are skipped, so they add no operation.
                if (task != null) {
                    values = buildContentValues(task);
                    // Rows are found by book, chapter, content hash and user; the task's own user
                    // id field is not used, only the userId argument.
                    StringBuilder selection = new StringBuilder()
                            .append("book_id").append(" =? ")
                            .append(" AND ").append("book_cid").append(" = ? ")
                            .append(" AND ").append("content_hash").append(" = ? ")
                            .append(" AND ").append("user_id").append(" = ?");
                    // String.valueOf turns a null bookId or content hash into the text "null".
                    String[] selectionArgs = {
                            String.valueOf(task.getBookId()),
                            String.valueOf(task.getBookCid()),
                            String.valueOf(task.getContentHash()),
                            String.valueOf(userId)
                    };
                    // One update per task, with all of them applied together in a single batch
                    // call.
                    operations.add(ContentProviderOperation.newUpdate(NovelDownloadTaskTable.contentUriWithName).withValues(values).withSelection(selection.toString(), selectionArgs).build());
                }
            }
            // Returns the size of the result list the batch helper gives back.
            return DBBatchUtil.applyBatch2(AppState.getContext(), operations).size();
        } catch (Exception e) {
            // Any exception is printed and -1 is returned.
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 批量更新任务暂停状态
     * 
     * @param isPause 为 true 时 is_pause 置 0，否则置 1
     * @param userId 用户 ID
     * @return 更新数量
     */
    public static int updatePauseState(boolean isPause, @IntRange(from = 0) long userId) {
        // Applies to every task of the user across all books.
        String selection = "user_id = ?";
        ContentValues values = new ContentValues();
        // updatePauseState(true, uid) writes is_pause 0, which readTasks then reads back as not
        // paused.
        values.put("is_pause", !isPause ? 1 : 0);
        String[] selectionArgs = {String.valueOf(userId)};
        return AppState.getContext().getContentResolver().update(
                NovelDownloadTaskTable.contentUriWithName, values, selection, selectionArgs);
    }

    /**
     * 更新下载任务错误码
     * <p>
     * 将指定书籍、用户下链接均为空的任务的错误码更新为指定值。
     *
     * @param bookId 书籍 ID
     * @param userId 用户 ID
     * @param errorCode 错误码
     * @return 更新数量
     */
    public static int updateDownloadErrorCode(String bookId, @IntRange(from = 0) long userId,
                                               @IntRange(from = -1 << 31) int errorCode) {
        // No argument checks; userId goes into the clause text and bookId is the one bound
        // argument.
        StringBuilder session = new StringBuilder();
        session.append("book_id").append(" = ?")
                .append(" and ").append("user_id").append(" = ").append(userId);
        // Only tasks whose two url columns are both null get the new code, the same rows
        // queryNoTrackerTasks finds without a limit.
        session = appendNullUrlCondition(session);
        ContentValues values = new ContentValues();
        values.put("download_error_code", errorCode);
        // Exceptions from the resolver are not caught and reach the caller.
        return AppState.getContext().getContentResolver().update(
                NovelDownloadTaskTable.contentUriWithName, values, session.toString(),
                new String[]{String.valueOf(bookId)});
    }
}
