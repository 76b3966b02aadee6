/*
 * Reads, bulk-inserts and deletes rows of the local folder table through the app's content
 * resolver. Each row's weight and file_path columns map to a SongClassification's count and name.
 * Deleting folders turns each item's name into a path and sends one delete per path in a single
 * batch. Errors are reported or printed and then swallowed, so callers never see an exception.
 * getAllFolders can return null when the query itself throws.
 */
package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.common.utils.IoCloseUtils;

import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.utils.DBBatchUtil;

import java.util.ArrayList;
import java.util.List;

public class CacheKey {
    /**
     * Each folder's name is used as its file path, so a folder only matches a row whose file_path
     * equals that name.
     */
    public static void deleteFolders(List<SongClassification> localFolderInfo) {
        List<String> paths = new ArrayList<String>();
        for (int i = 0; i < localFolderInfo.size(); i++) {
            paths.add(localFolderInfo.get(i).getName());
        }
        deleteByPaths(paths);
    }


    /**
     * Builds the selection "file_path = ? " once and adds one delete operation per path, each
     * binding its own path. An empty list gives an empty batch.
     */
    public static void deleteByPaths(List<String> paths) {
        StringBuilder where = new StringBuilder();
        where.append("file_path");
        where.append(" = ");
        where.append("? ");
        try {
            ArrayList<ContentProviderOperation> actions = new ArrayList<ContentProviderOperation>();
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                actions.add(ContentProviderOperation.newDelete(LocalFolderContract.localFolderTableUri)
                        .withSelection(where.toString(), new String[]{String.valueOf(path)})
                        .build());
            }
            // All deletes go to the provider in one applyBatch2 call. Any exception from building
            // or applying the batch is only reported.
            DBBatchUtil.applyBatch2(AppState.getContext(), actions);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }


    /**
     * Returns null if the query throws before the cursor is read. Returns an empty list if the
     * resolver returns a null cursor.
     */
    public static List<SongClassification> getAllFolders() {
        ContentResolver resolver = AppState.getContext().getContentResolver();
        Cursor c = null;
        List<SongClassification> itemList = null;

        try {
            c = resolver.query(LocalFolderContract.localFolderTableUri,
                    null, null, null, null);
            itemList = readFromCursor(c);
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            // Closing in finally releases the cursor even when the query or the read failed.
            IoCloseUtils.closeCursor(c);
        }

        return itemList;
    }


    /**
     * Weight is always written. file_path is written only for a non-empty name, so an item with an
     * empty name produces a row without that column.
     */
    private static ContentValues toContentValues(SongClassification genreItem) {
        ContentValues values = new ContentValues();
        values.put("weight", genreItem.getCount());
        if (!TextUtils.isEmpty(genreItem.getName())) {
            values.put("file_path", genreItem.getName());
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("LocalFolderDao", "getContentValues weight: " + genreItem.getCount() + " name: " + genreItem.getName());
        }
        return values;
    }


    /**
     * Walks every row from the first. If a read throws partway, the exception is reported and the
     * items read so far are still returned.
     */
    private static List<SongClassification> readFromCursor(Cursor c) {
        List<SongClassification> itemList = new ArrayList<SongClassification>();

        if (c != null) {
            try {
                // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never
                // runs.
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    SongClassification item = new SongClassification();
                    item.setCount(c.getInt(c.getColumnIndexOrThrow("weight")));
                    item.setName(c.getString(c.getColumnIndexOrThrow("file_path")));
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("LocalFolderDao", "getFromCursor weight: " + item.getCount() + " name: " + item.getName());
                    }
                    itemList.add(item);
                    c.moveToNext();
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return itemList;
    }


    /**
     * Converts each folder to ContentValues in list order and sends all of them in one bulkInsert.
     * A null list or a failing insert is caught and only printed.
     */
    public static void insertFolders(List<SongClassification> folders) {
        try {
            int length = folders.size();
            ContentValues[] mavs = new ContentValues[length];
            for (int i = 0; i < length; i++) {
                mavs[i] = toContentValues(folders.get(i));
            }

            AppState.getContext().getContentResolver().bulkInsert(LocalFolderContract.localFolderTableUri, mavs);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
