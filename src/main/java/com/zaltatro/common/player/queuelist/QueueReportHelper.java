/*
 * Records play-queue outcomes as APM events under a report key chosen by the caller.
 * reportSuccess, reportErrorCode and reportException all pass through reportResult. reportResult
 * writes a state detail (1 for success, 0 for failure), adds the fields of a NetApmData on
 * failure, and then records the event. Error codes are wrapped into a NetApmData by
 * createErrorInfo, and exceptions by Utils.buildErrorApmData. Each method returns early when
 * SwordProxy reports that it handled the call.
 */
package com.zaltatro.common.player.queuelist;

import androidx.annotation.IntRange;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.network.Utils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;

public class QueueReportHelper {
    private static void reportResult(String reportKey, boolean isSuccess, NetApmData errorData) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(reportKey, isSuccess, errorData, null, 459810609482793L).isSupported) {
            return;
        }
        // On success errorData is never read, which is why reportSuccess can pass null. On failure
        // it is dereferenced by every getter below, so it must be non-null.
        if (isSuccess) {
            AutoApmStatsPrimary.getInstance().recordWithDetail(reportKey, "state", String.valueOf(1));
        } else {
            AutoApmStatsPrimary.getInstance().recordWithDetail(reportKey, "state", String.valueOf(0));
            AutoApmStatsPrimary.getInstance().recordWithDetail(reportKey, "te", errorData.getTe());
            AutoApmStatsPrimary.getInstance().recordWithDetail(reportKey, "position", String.valueOf(errorData.getPosition()));
            AutoApmStatsPrimary.getInstance().recordWithDetail(reportKey, "fs", errorData.getFs());
            AutoApmStatsPrimary.getInstance().recordWithDetail(reportKey, "para2", errorData.getPara2());
        }
        // Runs for both outcomes, after all details for this key have been attached.
        AutoApmStatsPrimary.getInstance().recordEvent(reportKey);


    }

    public static void reportErrorCode(String key, @IntRange(from = 0) int errorCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, errorCode, null, 459806314515496L).isSupported) {
            return;
        }
        reportResult(key, false, createErrorInfo(errorCode));
    }

    public static void reportException(String key, Throwable throwable) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, throwable, null, 459802019547695L).isSupported) {
            return;
        }
        NetApmData errorData = Utils.buildErrorApmData(throwable);
        reportResult(key, false, errorData);
    }

    public static void reportSuccess(String key) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(key, null, 459797724580398L).isSupported) {
            return;
        }
        reportResult(key, true, null);
    }

    private static NetApmData createErrorInfo(@IntRange(from = 0) int errorCode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(errorCode, null, 459814904450090L);
            if (result.isSupported) {
                return (NetApmData) result.result;
            }
        }
        // The numeric code becomes the second constructor argument as a string, e.g. errorCode 404
        // gives new NetApmData("E4", "404", 1).
        String para = String.valueOf(errorCode);
        NetApmData errorData = new NetApmData("E4", para, 1);
        return errorData;
    }

    public static void finishReport(String key) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(key, null, 459793429613101L).isSupported) {
            return;
        }
        // Only reads the stored string value for the key and does nothing with it.
        AutoApmStatsPrimary.getInstance().getStringValue(key);
    }
}
