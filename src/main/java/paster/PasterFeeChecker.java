/*
 * Answers whether the paster_fee_opt content provider holds a row for a given radio_id.
 * hasRadioRecord first makes sure the table has a radio_id column, probing once and caching the
 * answer in a static flag. It then runs a selection query and treats any returned row as a match.
 * Each method first asks the proxy, and when the proxy reports the call as supported, its result
 * replaces the local logic.
 */
package paster;

import android.database.Cursor;

import androidx.annotation.IntRange;

import app.context2.AppState;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.database.utils.MediaStoreQueryUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 查询 paster_fee_opt 表中是否存在指定 radio_id 的记录
 */
public class PasterFeeChecker {
    /**
     * Null means not yet probed. isRadioIdColumnPresent sets it to FALSE after a failed probe, so
     * the probe is not retried.
     */
    private static Boolean radioIdColumnPresent;

    private static void queryRadioIdColumn() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 393204257199653L).isSupported) {
            return;
        }
        Cursor cursor = null;
        try {
            // The sort-order argument carries a limit 0 clause, which asks for no rows; only the
            // cursor's column metadata is read.
            cursor = AppState.getContext().getContentResolver().query(PasterFeeColumns.pasterFeeOptContentUri, null, null, null, "radio_id limit 0");
            if (cursor != null) {
                radioIdColumnPresent = cursor.getColumnIndex("radio_id") > 0;
            }
        } catch (Exception e) {
            // On failure the flag stays null, and isRadioIdColumnPresent turns that into FALSE.
            e.printStackTrace();
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
    }

    private static String buildRadioIdSelection(@IntRange(from = -2147483648L) long radioId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(radioId, null, 393178487395367L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Example: 42 gives the selection "radio_id=42".
        return "radio_id=" + radioId;
    }

    public static boolean hasRadioRecord(@IntRange(from = -2147483648L) long radioId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(radioId, null, 393182782363168L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Ids of zero or below return false without any query, as they do when the column is
        // missing.
        if (radioId <= 0 || !isRadioIdColumnPresent()) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = MediaStoreQueryUtil.query(AppState.getContext(), PasterFeeColumns.pasterFeeOptContentUri, null, buildRadioIdSelection(radioId), null, null);
            // One or more matching rows means a record exists.
            if (cursor.getCount() <= 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any query failure is reported and treated as no record.
            DebugLog.reportException(e);
            return false;
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
    }

    public static boolean isRadioIdColumnPresent() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 393199962232356L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The probe runs only while the flag is unset, so later calls return the cached answer.
        if (radioIdColumnPresent == null) {
            queryRadioIdColumn();
        }
        if (radioIdColumnPresent == null) {
            radioIdColumnPresent = Boolean.FALSE;
        }
        return radioIdColumnPresent;
    }
}
