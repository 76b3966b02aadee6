/*
 * Forwards a string to the AutoApmStatsPrimary singleton through getStringValue and ignores the
 * returned value, unless SwordProxy handles the call first when SwordSwitches.switches5 is set.
 */
package com.zaltatro.common.userCenter;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ApmReporter {
    public static void report(String value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, null, 486267608420393L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        AutoApmStatsPrimary.getInstance().getStringValue(value);
    }
}
