/*
 * Forwards selected error ids, together with a location string, to ERM under one fixed report id;
 * any other id is dropped.
 */
package com.zaltatro.jalmerex.utils;

import com.zaltatro.common.exceptionreport.ERM;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ErrorReporter {
    public static void reportError(int eid, String location) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(Integer.valueOf(eid), location, null, 312063733834785L).isSupported) {
            // Whitelist check: eid 801 is reported, while eid 800 is silently ignored.
            if (eid == 985 || eid == 984 || eid == 987 || eid == 986 || eid == 801 || eid == 802 || eid == 803 || eid == 804 || eid == 805 || eid == 806 || eid == 901) {
                ERM.getInstance().report(11972153, eid, location);
            }
        }
    }
}
