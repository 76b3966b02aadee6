/*
 * Reports a URL scheme the page cannot handle: it logs the scheme with a stack trace when logging
 * is on, then sends it to the ERM exception reporter.
 */
package com.zaltatro.android.useraccount.vippage;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @ClassName: HttpSchemeReporter
 * @Description: Http协议的链接，不支持
 */
public class HttpSchemeReporter {

    public static void reportUnsupportedScheme(final String scheme) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(scheme, null, 108207406131729L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("HttpUnsupportedSchemeExceptionStatisticsSend", scheme);
        }
        // Any exception from the reporter is swallowed so a failed report does not interrupt the
        // caller.
        try {
            ERM.getInstance().report(11313806, scheme);
        } catch (Exception e) {
        }
    }
}
