/*
 * Decodes a base-62 string into a long by summing each character's index in ALPHABET times 62
 * raised to the power of its place from the right.
 */
package com.zaltatro.common.datacollect.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 提供base62解码
 *
 **/
public class Base62Decoder {
    private static int BASE = 62;
    private static String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    public static long decodeBase62(String base62String) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(base62String, null, 430072255481901L);
            if (swordProxyResult.isSupported) {
                return (Long) swordProxyResult.result;
            }
        }
        String str = base62String.replace("^0*", "");
        long res = 0;
        for (int i = 0; i < str.length(); i++) {
            // Example: "1Z" gives 1*62 + 35 = 97. A character missing from ALPHABET adds -1 times
            // its place value.
            res = (long) (res + (long) ALPHABET.indexOf(str.charAt(i)) * Math.pow(BASE, str.length() - i - 1));
        }
        return res;
    }
}
