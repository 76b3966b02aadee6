package com.zaltatro.framework.database.localprogram;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zaltatro.android.common.utils.PerformanceMonitor;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.DebugLog;

import app.context2.AppState;

public class ProgramFeeDao {
    private static final String[] PROJECTION = {"book_id"};

    /**
     * Label used only in debug logs: 2 gives the single-episode label, any other value the
     * whole-book label.
     */
    private static String feeTypeName(int feeType) {
        return feeType == 2 ? "单集" : "整本";
    }

    /**
     * Goes ahead when the user id is positive and at least one of book id or mix id is positive:
     * (0, 7, 3, 2) passes and (0, 0, 3, 2) returns -1. It only inserts: when a matching row
     * exists, nothing is written and -1 is returned, as it is when the insert fails; otherwise the
     * new row id is returned.
     */
    public static long insertOrUpdate(long bookId, long mixId, long userId, int feeType) {
        if ((bookId <= 0 && mixId <= 0) || userId <= 0) {
            DebugLog.logWarning("LocalProgramFeeDao", "insertOrUpdate err params.");
            return -1L;
        }

        if (DebugLog.debugEnabled) {
            String idType = feeTypeName(feeType);
            String id = idType + ":id[" + bookId + " ," + mixId + "]";
            DebugLog.logInfoWithStack("LocalProgramFeeDao", "insertOrUpdate:" + id);
        }

        // LM-Perf-Code
        PerformanceMonitor perfMonitor = new PerformanceMonitor("LocalProgramFeeDao");
        // The monitor brackets the existence check and the insert.
        perfMonitor.start();
        ContentValues cv = new ContentValues();
        cv.put("book_id", bookId);
        cv.put("mix_id", mixId);
        cv.put("fee_type", feeType);
        cv.put("user_id", userId);

        long result = -1L;
        // For fee type 1, a non-positive book id makes the book lookup return false, so the row is
        // still inserted.
        if (!isRecordExists(bookId, mixId, userId, feeType)) {
            Uri newUri = null;
            try {
                ContentResolver resolver = AppState.getContext().getContentResolver();
                newUri = resolver.insert(ProgramFeeContract.CONTENT_URI, cv);
            } catch (IllegalArgumentException e) {
                ErrorReporter.report();
            }
            if (newUri != null) {
                result = ContentUris.parseId(newUri);
            }
        }
        // LM-Perf-Code-Start
        perfMonitor.end("insertOrUpdateInfo");
        // LM-Perf-Code-End
        return result;
    }

    public static long insertProgramFee(long bookId, long mixId, long userId) {
        return insertOrUpdate(bookId, mixId, userId, 2);
    }

    public static boolean hasBookFee(long bookId, long userId) {
        return isRecordExists(bookId, 0L, userId, 1);
    }

    /**
     * Matches book_id, fee type 1 and user id; returns false for non-positive ids or when the
     * query throws.
     */
    public static boolean isBookRecordExists(long bookId, long userId) {
        boolean exist = false;
        if (bookId <= 0 || userId <= 0) {
            DebugLog.logWarning("LocalProgramFeeDao", "isBookRecordExits err params.");
            return false;
        }

        Cursor cursor = null;
        try {
            ContentResolver resolver = AppState.getContext().getContentResolver();
            String selection = "book_id =? and fee_type =? and user_id =? ";
            String[] selectionArgs = {String.valueOf(bookId), String.valueOf(1), String.valueOf(userId)};
            cursor = resolver.query(ProgramFeeContract.CONTENT_URI, null, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                exist = true;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exist;
    }

    /**
     * Passes book id 0, which the episode lookup does not put into its query.
     */
    public static boolean hasProgramFee(long mixId, long userId) {
        return isRecordExists(0L, mixId, userId, 2);
    }

    /**
     * Matches mix_id, fee type 2 and user id; only mix id and user id reach the query. Returns
     * false for non-positive ids or when the query throws.
     */
    public static boolean isProgramRecordExists(long bookId, long mixId, long userId) {
        boolean exist = false;
        if (mixId <= 0 || userId <= 0) {
            DebugLog.logWarning("LocalProgramFeeDao", "isProgramRecordExits err params.");
            return false;
        }
        Cursor cursor = null;
        try {
            ContentResolver resolver = AppState.getContext().getContentResolver();
            String selection = "mix_id =? and fee_type =? and user_id =? ";
            String[] selectionArgs = {String.valueOf(mixId), String.valueOf(2), String.valueOf(userId)};
            cursor = resolver.query(ProgramFeeContract.CONTENT_URI, null, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                exist = true;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exist;
    }

    /**
     * Returns false at once for a non-positive user id. Otherwise fee type 1 goes to the book
     * lookup and every other value goes to the episode lookup.
     */
    public static boolean isRecordExists(long bookId, long mixId, long userId, int feeType) {
        if (userId <= 0) {
            DebugLog.logWarning("LocalProgramFeeDao", "isRecordExits err params.");
            return false;
        }
        boolean exist = (feeType == 1) ? isBookRecordExists(bookId, userId) : isProgramRecordExists(bookId, mixId, userId);
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("LocalProgramFeeDao", "isRecordExits：[" + exist +
                    " ," + feeType + " ," + bookId + ", " + mixId + " ," + userId + "]");
        }
        return exist;
    }
}
