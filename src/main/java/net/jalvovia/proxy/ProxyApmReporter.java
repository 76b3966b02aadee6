/*
 * Gathers timing and error details for one proxy channel into an ApmRecord and submits them to
 * ApmMgrDelegate under HTTP_PROXY_CHANNEL, but only in a process that falls inside a 1% sample.
 * Callers stamp markStartTime, then optionally call markError and setUserDefined, then call
 * reportRecord. reportRecord copies the start time, adds the error fields on failure and the user
 * data in every case, and ends the record. The sampling decision is made once and shared by every
 * method, so an unsampled process leaves records untouched and sends nothing.
 */
package net.jalvovia.proxy;

import android.os.SystemClock;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;
import java.security.SecureRandom;

/**
 * 代理模块埋点
 */
public class ProxyApmReporter {
    // 是否命中 1% 采样, 首次使用时确定
    private static Boolean sampled = null;

    /**
     * Mutable holder that the mark and set methods fill in and reportRecord reads; its fields keep
     * their defaults when the process is not sampled.
     */
    public static class ApmRecord {
        public long startTime;
        public String result;
        public String errorCode;
        public int position;
        public String userData;
    }

    /**
     * The first call draws one SecureRandom float, and a value below 0.01 means sampled. The
     * cached Boolean then fixes the answer for the rest of the process.
     */
    private static boolean shouldReport() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 404749129463333L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (sampled == null) {
            sampled = Boolean.valueOf(new SecureRandom().nextFloat() < 0.01f);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("HttpProxyServer-ChannelProxyApmUtils", "isPickedUp = " + sampled);
            }
        }
        return sampled.booleanValue();
    }

    public static void reportRecord(ApmRecord apmRecord, boolean success) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(apmRecord, success, null, 404766309333025L).isSupported) {
            return;
        }
        if (shouldReport()) {
            // The start time is copied here from the record, so markStartTime must have run
            // earlier, or 0 is sent.
            ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.HTTP_PROXY_CHANNEL, apmRecord.startTime);
            // The parameters te, position and fs are added only on failure, and they carry
            // whatever markError stored.
            if (!success) {
                ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.HTTP_PROXY_CHANNEL, false);
                ApmMgrDelegate.getInstance().addParam(ApmDataEnum.HTTP_PROXY_CHANNEL, "te", apmRecord.result);
                ApmMgrDelegate.getInstance().addParam(ApmDataEnum.HTTP_PROXY_CHANNEL, "position", "" + apmRecord.position);
                ApmMgrDelegate.getInstance().addParam(ApmDataEnum.HTTP_PROXY_CHANNEL, "fs", apmRecord.errorCode);
            }
            ApmMgrDelegate.getInstance().addParam(ApmDataEnum.HTTP_PROXY_CHANNEL, "userdefined", apmRecord.userData);
            ApmMgrDelegate.getInstance().recordEnd(ApmDataEnum.HTTP_PROXY_CHANNEL, -2L);
        }
    }

    /**
     * Picks a single error class in priority order: E4 first, then E1 with code 10002, then the
     * exception. When both flags are false and the exception is null, the record is left
     * unchanged.
     */
    public static void markError(ApmRecord apmRecord, boolean isE4Error, boolean isE1Error, Exception exc) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(apmRecord, isE4Error, isE1Error, exc, null, 404762014365728L).isSupported) {
            return;
        }
        if (shouldReport()) {
            if (isE4Error) {
                apmRecord.result = "E4";
                apmRecord.errorCode = "1";
                apmRecord.position = 1;
            } else if (isE1Error) {
                apmRecord.result = "E1";
                apmRecord.errorCode = "10002";
                apmRecord.position = 1;
            } else if (exc != null) {
                apmRecord.result = "E1";
                // The checks run from specific to general. ClosedByInterruptException is a kind of
                // IOException, but any other IOException falls through to 10003.
                if (exc instanceof UnresolvedAddressException) {
                    apmRecord.errorCode = "10004";
                } else if (exc instanceof UnsupportedAddressTypeException) {
                    apmRecord.errorCode = "10005";
                } else if (exc instanceof ClosedByInterruptException) {
                    apmRecord.errorCode = "10006";
                } else if (exc instanceof InterruptedException) {
                    apmRecord.errorCode = "10007";
                } else {
                    apmRecord.errorCode = "10003";
                }
                apmRecord.position = 1;
            }
        }
    }

    public static void setUserDefined(ApmRecord apmRecord, String userData) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(apmRecord, userData, null, 404757719397927L).isSupported) {
            return;
        }
        if (shouldReport()) {
            apmRecord.userData = userData;
        }
    }

    public static void markStartTime(ApmRecord apmRecord) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(apmRecord, null, 404753424430630L).isSupported) {
            return;
        }
        if (shouldReport()) {
            // elapsedRealtime is monotonic and counts deep sleep, so the start time is unaffected
            // by wall-clock changes.
            apmRecord.startTime = SystemClock.elapsedRealtime();
        }
    }
}
