/*
 * Reads incentive-free records for a mix id and user id from a content provider and turns each
 * cursor row into an IncentiveFreeRecord. queryEntries builds the selection, sorts by expiry with
 * the latest first, and hands the cursor to readEntries, which closes it. findEntry and
 * hasValidEntry use the first row, the one with the latest expiry. Whether the optional ad_ids
 * column exists is probed once and kept in a static flag that readEntries checks for each row.
 */
package app.incentive2;

import app.artist.CollectionUtils;
import app.context2.AppState;
import app.incentive.IncentiveFreeRecord;
import app.lbook.DateUtils2;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.database.utils.MediaStoreQueryUtil;

import java.util.ArrayList;
import java.util.List;

public class IncentiveFreeCache {
    /**
     * Null means unprobed, or the probe threw or got no cursor; hasAdIdsColumn then probes again
     * on its next call.
     */
    private static Boolean adIdsSupported = null;

    public static boolean isValid(IncentiveFreeRecord entity) {
        return entity != null && entity.getExpireTimeMs() > DateUtils2.currentTimeMillis();
    }

    public static boolean hasValidEntry(String mixId, long userId) {
        List<IncentiveFreeRecord> entries = queryEntries(mixId, userId, false);

        if (!CollectionUtils.isNotEmpty(entries)) {
            return false;
        } else {
            IncentiveFreeRecord entry = entries.get(0);
            // Expiry is checked again even though the query already dropped rows whose expire_time
            // is not after the current time.
            return entry.getExpireTimeMs() > DateUtils2.currentTimeMillis();
        }

    }

    /**
     * 探测 ad_ids 字段是否存在
     */
    public static void probeAdIdsColumn(){
        Cursor cursor = null;
        try {
            // The sort order carries a limit 0 clause, because only the column set is needed, not
            // rows.
            cursor = AppState.getContext().getContentResolver().
                    query(IncentiveFreeColumns.incentiveFreeUri, null,
                    null, null, IncentiveFreeColumns._ID + " limit 0");
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex("ad_ids");
                if (columnIndex > 0) {
                    adIdsSupported = true;
                } else {
                    adIdsSupported = false;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    public static boolean hasAdIdsColumn(){
        if (adIdsSupported == null) {
            probeAdIdsColumn();
        }

        return adIdsSupported == null ? false : adIdsSupported;
    }

    public static IncentiveFreeRecord findEntry(String mixId, long userId) {
        List<IncentiveFreeRecord> lst = queryEntries(mixId, userId, false);

        return CollectionUtils.isNotEmpty(lst) ? lst.get(0) : null;
    }

    public static List<IncentiveFreeRecord> queryEntries(String mixId, long userId, boolean contain) {
        if (TextUtils.isEmpty(mixId)) {
            return new ArrayList<IncentiveFreeRecord>();
        }
        StringBuilder selection = new StringBuilder();
        long curTime = DateUtils2.currentTimeMillis();
        // mix_id matches case-insensitively and is quoted by sqlEscapeString. For mixId "ab",
        // userId 7, contain false and a current time of 1000, the selection reads: mix_id ='ab'
        // COLLATE NOCASE AND expire_time > 1000 AND user_id = 7.
        selection.append("mix_id").append(" =").append(DatabaseUtils.sqlEscapeString(mixId)).append(" COLLATE NOCASE").append(" AND ");
        // When contain is true the expiry filter is dropped, so expired rows are returned too.
        if (!contain) {
            selection.append("expire_time").append(" > ").append(curTime).append(" AND ");
        }
        selection.append("user_id").append(" = ").append(userId);

        Cursor cursor = null;

        try {
            try {
                cursor = MediaStoreQueryUtil.query(AppState.getContext(),
                        IncentiveFreeColumns.incentiveFreeUri, null,
                        selection.toString(), null, "expire_time desc");
            } catch (Exception e) {
                // 查询失败时按空结果处理
                IoCloseUtils.closeCursor(cursor);
            }

            // If the query threw, cursor is still null and readEntries returns an empty list.
            return readEntries(cursor);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return new ArrayList<IncentiveFreeRecord>();
    }

    public static ArrayList<IncentiveFreeRecord> readEntries(Cursor cursor) {
        ArrayList<IncentiveFreeRecord>  entries = new ArrayList<IncentiveFreeRecord> ();

        if (cursor != null) {
            try {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    IncentiveFreeRecord entity = new IncentiveFreeRecord();
                    entity.setMixId(cursor.getString(cursor.getColumnIndexOrThrow("mix_id")));
                    if (hasAdIdsColumn()) {
                        entity.setAdIds(cursor.getString(cursor.getColumnIndexOrThrow("ad_ids")));
                    }
                    entity.setStartTimeMs(cursor.getLong(cursor.getColumnIndexOrThrow("start_time")));
                    entity.setExpireTimeMs(cursor.getLong(cursor.getColumnIndexOrThrow("expire_time")));
                    entity.setUserId(cursor.getLong(cursor.getColumnIndexOrThrow("user_id")));

                    entries.add(entity);
                }
            } finally {
                // The cursor is closed here, so callers must not use it after this returns.
                IoCloseUtils.closeCursor(cursor);
            }
        }

        return entries;
    }

}
