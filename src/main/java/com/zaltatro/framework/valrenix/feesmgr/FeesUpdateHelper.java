/*
 * Trims stored fee data when a refresh is due. refreshFees hands TaskExecutor a task that checks
 * isRefreshDue against the last-clear time in SettingPrefs and stamps a new time. It then deletes
 * old fees only when the store holds at least 12000 entries. FeesMgr schedules the first call five
 * minutes after it is constructed.
 */
package com.zaltatro.framework.valrenix.feesmgr;

import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.provider.FeeStatusDao;

class FeesUpdateHelper {


    static boolean shouldRefresh() {
        return isRefreshDue();
    }

    static void refreshFees() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 361911125014567L).isSupported) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (shouldRefresh()) {
                    // The time is saved before the delete runs, so a failed delete still waits for
                    // the next due day before retrying.
                    SettingPrefs.getInstance().setLastClearFeeDataTime(System.currentTimeMillis());
                    // Drops to the lowest priority for the database work, then sets background
                    // priority afterwards because the pool thread runs later tasks too.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
                    if (FeeStatusDao.getFeeCount() >= 12000) {
                        FeeStatusDao.deleteOldFees();
                    }
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                }
            }
        });
    }

    private static boolean isRefreshDue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 361906830047270L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        long lastRefreshTime = SettingPrefs.getInstance().getLastClearFeeDataTime();
        int days = MsgTimeUtils.daysBetween(lastRefreshTime, System.currentTimeMillis());
        // Due only when daysBetween reports more than one day. A result of exactly 1 is not
        // enough.
        return days > 1;
    }


}
