/*
 * Reports whether a numeric format type and subtype pair is supported: only type 5 with subtype 3,
 * 20 or 22 returns true, unless SwordProxy answers first.
 */
package com.zaltatro.svplayer.media;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VideoFormatSupport {
    public static boolean supportsFormat(int type, int subType) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(type, subType, null, 589638881304629L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (type == 5) {
            return subType == 3 || subType == 20 || subType == 22;

        }
        return false;
    }
}
