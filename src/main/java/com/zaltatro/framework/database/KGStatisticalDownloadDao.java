/*
 * Keeps download statistics entries keyed by file hash in the table behind
 * KugouMedia.StatisticalDownloadProfile.subUri. FileEntry fields are stored in generic columns:
 * filekey, mediasource, ext1 to ext3, add_date and modified_date. Every lookup loads all rows
 * ordered by _id and scans them in memory for the hash.
 */
package com.zaltatro.framework.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.context2.AppState;

import com.zaltatro.android.common.entity.FileEntry;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;

import java.util.ArrayList;

public abstract class KGStatisticalDownloadDao {

    /**
     * Only the hash is set. The other columns get whatever the new FileEntry returns for its unset
     * fields.
     */
    public static long insertDownloadRecord(String fileHash) {
        FileEntry file = new FileEntry();
        file.setHash(fileHash);

        return insertDownloadRecord(file);
    }

    /**
     * Stores quality in mediasource, url in ext1, path in ext2, title in ext3, size in add_date
     * and duration in modified_date. getRecordsFromCursor reads them back the same way. Returns -1
     * on a null URI or any exception.
     */
    private static long insertDownloadRecord(FileEntry file) {
        long insertId = -1;

        try {
            ContentValues values = new ContentValues();
            values.put("filekey", file.getHash());
            values.put("mediasource", file.getQuality());
            values.put("ext1", file.getUrl());
            values.put("ext2", file.getPath());
            values.put("ext3", file.getTitle());
            values.put("add_date", file.getSize());
            values.put("modified_date", file.getDuration());

            Uri durl;
            durl = AppState.getContext().getContentResolver().insert(
                    KugouMedia.StatisticalDownloadProfile.subUri, values);

            if (durl != null) {
                insertId = ContentUris.parseId(durl);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return insertId;
    }

    /**
     * 判断是否存在
     */
    public static boolean checkExistByFilekey(String fileHash) {
        ArrayList<FileEntry> list = getRecords();
        try {
            for (FileEntry fe : list) {
                // A row with a null hash throws here. The method then reports the exception and
                // returns false, even if a later row would match.
                if (fe.getHash().equals(fileHash)) {
                    return true;
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }

        return false;
    }

    /**
     * 根据filKey删除
     */
    public static void deleteRecordByFileKey(String fileKey) {
        // Deletes rows for a single key, with quotes doubled. A null key becomes the text "null".
        String where = "filekey" +
                " in ('" + String.valueOf(fileKey).replace("'", "''") + "')";
        ContentResolver cr = AppState.getContext().getContentResolver();
        cr.delete(KugouMedia.StatisticalDownloadProfile.subUri, where, null);
    }

    /**
     * 根据ID删除
     */
    public static void deleteRecordByID(String ids) {
        // ids goes into the IN list as given, so it must already be a comma-separated id list such
        // as "3,7".
        String where = "_id" +
                " in (" + ids + ")";
        ContentResolver cr = AppState.getContext().getContentResolver();
        cr.delete(KugouMedia.StatisticalDownloadProfile.subUri, where, null);
    }

    /**
     * Returns an empty list if the query or any column read fails.
     */
    private static ArrayList<FileEntry> getRecords() {
        ArrayList<FileEntry> list = new ArrayList<FileEntry>();

        Cursor c = null;

        try {

            c = AppState.getContext().getContentResolver().query(
                    KugouMedia.StatisticalDownloadProfile.subUri, null, null, null, "_id");
            list = getRecordsFromCursor(c);
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return list;
    }

    private static ArrayList<FileEntry> getRecordsFromCursor(Cursor c) {
        ArrayList<FileEntry> list = new ArrayList<FileEntry>();
        if (c != null) {
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                FileEntry file = new FileEntry();
                // The row's _id is kept in the FileEntry type field. getColumnIndexOrThrow makes a
                // missing column throw, which getRecords turns into an empty list.
                file.setType(c.getInt(c.getColumnIndexOrThrow("_id")));
                file.setHash(c.getString(c.getColumnIndexOrThrow("filekey")));
                file.setQuality(c.getInt(c.getColumnIndexOrThrow("mediasource")));
                file.setUrl(c.getString(c.getColumnIndexOrThrow("ext1")));
                file.setPath(c.getString(c.getColumnIndexOrThrow("ext2")));
                file.setTitle(c.getString(c.getColumnIndexOrThrow("ext3")));
                file.setSize(c.getLong(c.getColumnIndexOrThrow("add_date")));
                file.setDuration(c.getLong(c.getColumnIndexOrThrow("modified_date")));
                list.add(file);
            }
            c.close();
        }
        return list;
    }

    /**
     * Returns the url stored in ext1 for the first row with this hash. Returns "" when no row
     * matches or the scan throws.
     */
    public static String getSourceIfExist(String fileHash) {
        ArrayList<FileEntry> list = getRecords();
        try {
            for (FileEntry fe : list) {
                if (fe.getHash().equals(fileHash)) {
                    return fe.getUrl();
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return "";
    }
}
