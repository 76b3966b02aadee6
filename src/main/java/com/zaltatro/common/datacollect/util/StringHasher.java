/*
 * Hashes a string with the polynomial h = 31*h + char, reduced modulo hashMask after every
 * character, so the result stays between 0 and hashMask - 1. An empty string gives 0.
 */
package com.zaltatro.common.datacollect.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StringHasher {
    static long hashMask = 281474976710655L;

    public static long hashString(String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(str, null, 430085140384296L);
            if (swordProxyResult.isSupported) {
                return (Long) swordProxyResult.result;
            }
        }
        long h = 0;
        char[] strA = str.toCharArray();
        if (strA.length > 0) {
            for (int x = 0; x < strA.length; x++) {
                // Since h stays below hashMask, 31*h plus a char fits in a long. Example: "ab"
                // gives 97*31 + 98 = 3105.
                h = 31 * h + strA[x];
                h %= hashMask;
            }
        }
        return h;
    }
}
