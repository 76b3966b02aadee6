/*
 * Static helpers for this package. Two trace reports are sent under separate EasyTrace keys. A
 * phone number is masked for display, an AB test switch is read once and cached, and logging runs
 * as a task through ThreadUtils2.executeOnScheduler.
 */
package com.zaltatro.common.userinfo.thirdreg;

import android.text.TextUtils;

import com.zaltatro.android.app.abtest.TmeABTestEntity;
import com.zaltatro.android.app.abtest.TmeABTestManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import app.stats.EasyTraceReporter;
import app.context2.AppState;
import app.logging.Logger2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ThirdRegUtils {
    // AB test result, read once; -1 until then
    private static int cachedGroup = -1;

    /**
     * Reports event as svar1 under THIRD_REG_TRACE; reportThirdRegExtraTrace differs only in using
     * THIRD_REG_EXTRA_TRACE.
     */
    public static void reportThirdRegTrace(String event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, null, 39625368863241L).isSupported) {
            EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.THIRD_REG_TRACE).setSvar1(event));
        }
    }

    public static void reportThirdRegExtraTrace(String event) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(event, null, 39629663830538L).isSupported) {
            EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.THIRD_REG_EXTRA_TRACE).setSvar1(event));
        }
    }

    public static String encodePhoneNum(String phoneNum) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(phoneNum, null, 39616778928143L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Null or empty input skips all formatting and is returned as given.
        if (!TextUtils.isEmpty(phoneNum)) {
            String numStr = phoneNum.trim();
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("KGThirdRegHelper: encodePhoneNum before numStr = " + numStr);
            }
            int startIndex = numStr.length();
            // Only an 11-character number that is not already masked gets its middle four
            // replaced: "13812345678" becomes "138****5678", and then "+86 138****5678" below.
            if (!numStr.contains("****") && startIndex == 11) {
                numStr = numStr.substring(0, 3) + "****" + numStr.substring(startIndex - 4, startIndex);
            }
            // A number already starting with "+86" keeps its form. Any other number gets "+86 "
            // with a space, even if it carries another country code.
            if (!numStr.startsWith("+86")) {
                numStr = "+86 " + numStr;
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("KGThirdRegHelper: encodePhoneNum after numStr = " + numStr);
            }
            return numStr;
        }
        return phoneNum;
    }

    public static boolean isChangTingAbEnabled() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 39608188993549L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // The test value is read once per process. Missing test data or params count as group 0,
        // which is cached too, so later calls never read again.
        if (cachedGroup < 0) {
            TmeABTestEntity.AbTestParams testValue = TmeABTestManager.INSTANCE.getTestValue("TMEAB0ChangTing1Q");
            int group = testValue != null && testValue.getMapParams() != null ? testValue.getMapParams().optInt("button", 0) : 0;
            // Any button value other than 1, including the default 0, maps to 0, so only 1 enables
            // the switch.
            cachedGroup = group == 1 ? 1 : 0;
        }
        if (cachedGroup == 1) {
            return true;
        }
        return false;
    }

    public static void logAsync(String tag, String format, Object... args) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(tag, format, args, null, 39621073895944L).isSupported) {
            // String.format runs only inside the task and only when report logging is on;
            // Logger2.info gets the raw format and args.
            ThreadUtils2.executeOnScheduler(new Runnable() {
                @Override
                public void run() {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logInfoWithStack(tag, String.format(format, args));
                    }
                    Logger2.info(tag, format, args);
                }
            });
        }
    }
}
