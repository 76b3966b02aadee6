/*
 * Stores and looks up simplified/traditional Chinese word pairs through the content resolver.
 * bulkInsertConvertData wipes the table with clearData, then inserts the list in batches; it calls
 * queryCount only for log lines. findByTraditional reads rows back through readEntries and
 * readEntry. toContentValues and readEntry mirror each other: a WordEntry's value maps to the
 * simplified column, its key to the traditional column, and its ambiguous flag to 1 or 0.
 */
package app.elrenor;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.database.utils.MediaStoreQueryUtil;

import app.context2.AppState;
import app.segment.WordEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Api for 繁简体
 */
public class ElreNorDao {

    /**
     * Null or empty input returns false at once and leaves the table untouched.
     */
    public static boolean bulkInsertConvertData(List<WordEntry> data) {
        if (data == null || data.isEmpty()) {
            return false;
        }
        DebugLog.logErrorBoth("ElreNorDao", "ElreNor===bulkInsertConvertData size:" + queryCount());
        // clearData runs inside this log argument, so the delete of all existing rows happens
        // here. Removing the line would stop the table being cleared.
        DebugLog.logErrorBoth("ElreNorDao", "ElreNor===clearData:" + clearData() + "|size:" + queryCount());
        int length = data.size();
        final int batchSize = 2000;
        // For 4500 entries, insertCount is 3 and lastCount is 500, giving batches 0-1999,
        // 2000-3999 and 4000-4499. For an exact multiple such as 4000, the third batch is an empty
        // array.
        int insertCount = length / batchSize + 1;
        int lastCount = length % batchSize;

        DebugLog.logErrorBoth("ElreNorDao", "ElreNor===length:" + length + "|insertCount:" + insertCount + "|lastCount:" + lastCount);

        ContentValues[] contents;
        int curBatchIndex = 0;
        int curIndex;
        try {
            for (int i = 0; i < insertCount; i++) {
                if (i == insertCount - 1) {
                    contents = new ContentValues[lastCount];
                } else {
                    contents = new ContentValues[batchSize];
                }
                curIndex = 0;
                curBatchIndex = i * batchSize;
                while (curIndex < contents.length) {

                    // curBatchIndex is the first list index of batch i, so batch element curIndex
                    // is data.get(i*2000 + curIndex).
                    contents[curIndex] = toContentValues(data.get(curBatchIndex + curIndex));
                    curIndex++;
                }
                AppState.getContext().getContentResolver().bulkInsert(ElreNorContract.CONTENT_URI, contents);
            }
            DebugLog.logErrorBoth("ElreNorDao", "ElreNor===end bulkInsert true size:" + queryCount());
            // An exception in any batch lands in the catch and yields false. Batches already sent
            // stay in the table.
            return true;
        } catch (Exception e) {
            DebugLog.logErrorPair("devuser", "exception:" + e.getMessage());
            DebugLog.reportException(e);
        }
        DebugLog.logErrorBoth("ElreNorDao", "ElreNor===end bulkInsert false size:" + queryCount());
        return false;
    }

    public static boolean clearData() {
        try {
            AppState.getContext().getContentResolver().delete(ElreNorContract.CONTENT_URI, null, null);
        } catch (Exception e) { }
        // Returns true whether or not the delete threw.
        return true;
    }


    public static int queryCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            // Projects count(*), so the single result row holds the total in column 0. count stays
            // 0 if the cursor is null or the query throws.
            final String[] columns = {"count(*)"};
            cursor = MediaStoreQueryUtil.query(AppState.getContext(), ElreNorContract.CONTENT_URI,
                    columns, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }

        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    private static WordEntry readEntry(Cursor cursor) {
        WordEntry entry = new WordEntry();
        entry.setValue(cursor.getString(cursor.getColumnIndexOrThrow("column_zh_simple")));
        entry.setKey(cursor.getString(cursor.getColumnIndexOrThrow("column_zh_traditional")));
        entry.setAmbiguous(cursor.getInt(cursor.getColumnIndexOrThrow("column_is_polysemous")) == 1);
        return entry;
    }

    private static ContentValues toContentValues(WordEntry entry) {
        ContentValues initialValues = new ContentValues();
        if (!TextUtils.isEmpty(entry.getValue())) {
            initialValues.put("column_zh_simple", entry.getValue());
        }
        if (!TextUtils.isEmpty(entry.getKey())) {
            initialValues.put("column_zh_traditional", entry.getKey());
        }
        initialValues.put("column_is_polysemous", entry.isAmbiguous() ? 1 : 0);
        return initialValues;
    }

    private static List<WordEntry> readEntries(Cursor cursor) {
        List<WordEntry> listOfEntries = new ArrayList<>();
        if (null != cursor) {
            try {
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop is
                // skipped and the list is empty. An exception midway keeps the entries read so
                // far.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    listOfEntries.add(readEntry(cursor));
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return listOfEntries;
    }


    public static WordEntry findByTraditional(String traditional) {
        Cursor cursor = null;
        try {
            String selection = "column_zh_traditional =?";
            String[] selectionArgs = new String[]{traditional};
            // Ordering by _ID makes the returned entry the matching row with the lowest id. The
            // method returns null when no row matches or the query fails.
            cursor = AppState.getContext().getContentResolver().query(ElreNorContract.CONTENT_URI, null, selection, selectionArgs, ElreNorContract._ID);
            List<WordEntry> listOfEntries = readEntries(cursor);
            return (null == listOfEntries || listOfEntries.isEmpty()) ? null : listOfEntries.get(0);
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return null;
    }

}
