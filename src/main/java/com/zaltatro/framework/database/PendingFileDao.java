/*
 * Writes and deletes pending download rows through the content resolver at
 * PendingFileContract.contentPathUri. bulkAddFiles maps each DownloadTask that has a file user key
 * to a ContentValues row in buildContentValues and hands the batch to DBBatchUtil; deleteAllFiles
 * clears the table; deleteFilesByKeyAndSongId builds one SQL selection matching either the given
 * file keys or the listed songid values.
 */
package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.common.filemanager.entity.DownloadTaskFile;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.utils.DBBatchUtil;

import app.context2.AppState;

import java.util.ArrayList;
import java.util.List;

public class PendingFileDao {

    /**
     * 批量添加任务
     */
    public static int bulkAddFiles(DownloadTask[] files) {
        try {
            // Null or empty input returns -1, the same value as a caught exception, while 0 means
            // every task was skipped for lacking a file key.
            if (files == null || files.length == 0) {
                return -1;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logWithCaller("PendingFileDao_bulkAddFile" + files.length);
            }

            List<ContentValues> initValueList = buildContentValues(files);
            if (!initValueList.isEmpty()) {
                ContentValues[] initValues = initValueList.toArray(new ContentValues[0]);
                // The result of DBBatchUtil.bulkInsertWithCallback is passed straight back to the
                // caller.
                return DBBatchUtil.bulkInsertWithCallback(AppState.getContext(), PendingFileContract.contentPathUri, initValues, null, true);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * 清空全量数据
     */
    public static void deleteAllFiles() {
        try {
            AppState.getContext().getContentResolver().delete(PendingFileContract.contentPathUri, null, null);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
    }

    /**
     * 批量删除列表
     */
    public static void deleteFilesByKeyAndSongId(DownloadTaskFile[] files) {
        if (files == null || files.length == 0) {
            return;
        }
        // Each key is quoted with DatabaseUtils.sqlEscapeString, so keys k1 and it's become
        // fileuserkey in ('k1','it''s'); a null key becomes the quoted text 'null'.
        StringBuilder resultFileKey = new StringBuilder("fileuserkey").append(" in (");
        String resultFileKeyStr = "";
        for (KGFile downloadTaskFile : files) {
            String filekey = downloadTaskFile.getFileUserKey();
            if (!TextUtils.isEmpty(resultFileKeyStr)) {
                resultFileKeyStr += ",";
            }
            resultFileKeyStr += DatabaseUtils.sqlEscapeString(String.valueOf(filekey));
        }
        resultFileKey.append(resultFileKeyStr).append(")");

        StringBuilder resultSongId = new StringBuilder("songid").append(" in (");
        String resultSongIdStr = "";
        for (DownloadTaskFile downloadTaskFile : files) {
            // The songid list is filled from getDownloadedSize, and negative values are left out
            // of it.
            long songid = downloadTaskFile.getDownloadedSize();
            if (songid < 0) {
                continue;
            }
            if (!TextUtils.isEmpty(resultSongIdStr)) {
                resultSongIdStr += ",";
            }
            resultSongIdStr += songid;
        }
        resultSongId.append(resultSongIdStr).append(")");

        StringBuilder all = new StringBuilder();
        // With key k1 and values 5 and 9 the selection reads fileuserkey in ('k1') or (songid in
        // (5,9)), so a row matching either list is deleted; when every value is negative the
        // second part is written as songid in ().
        all.append(resultFileKey.toString())
        .append(" or ").append("(").append(resultSongId.toString()).append(")")
        ;

        // Unlike the other two methods, this call has no try block, so a resolver exception
        // reaches the caller.
        AppState.getContext().getContentResolver().delete(PendingFileContract.contentPathUri, all.toString(), null);
    }


    @NonNull
    private static List<ContentValues> buildContentValues(DownloadTask[] files) {
        List<ContentValues> initValues = new ArrayList<>();
        for (DownloadTask downloadTask : files) {
            // Null tasks and tasks with an empty file user key are skipped, which is how the
            // returned list can end up empty.
            if (downloadTask == null || TextUtils.isEmpty(downloadTask.getFileUserKey())) {
                continue;
            }
            ContentValues value = new ContentValues();
            value.put("filename", downloadTask.getFileName());
            value.put("fileuserkey", downloadTask.getFileUserKey());
            value.put("songhash", downloadTask.getSongHash());
            value.put("mixid", Long.valueOf(downloadTask.getMixId()));
            value.put("songid", Long.valueOf(downloadTask.getSongId()));
            value.put("filesize", Long.valueOf(downloadTask.getFileSize()));
            initValues.add(value);
        }
        return initValues;
    }
}
