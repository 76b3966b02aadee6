/*
 * Converts between byte arrays and hexadecimal text. toHex writes two uppercase digits per byte
 * and fromHex reads two digits per byte, so fromHex(toHex(b)) gives back b.
 */
package com.zaltatro.common.datacollect.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HexCodec {
    public static String toHex(byte[] data) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, null, 430712205618730L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        StringBuffer sb = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // Masking with 255 makes each byte unsigned, and the zero pad keeps two digits: 10
            // becomes "0A" and -1 becomes "FF".
            String hex = Integer.toHexString(data[i] & 255);
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }
        return sb.toString().toUpperCase();
    }

    public static byte[] fromHex(String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(str, null, 430716500586027L);
            if (swordProxyResult.isSupported) {
                return (byte[]) swordProxyResult.result;
            }
        }
        // Null or one-character input yields an empty array. With an odd length the last digit is
        // dropped, so "ABC" gives {0xAB}.
        if (str == null || str.length() < 2) {
            return new byte[0];
        }
        String str2 = str.toLowerCase();
        int byteLen = str2.length() / 2;
        byte[] buffer = new byte[byteLen];
        for (int i = 0; i < byteLen; i++) {
            // A non-hex character makes parseInt throw NumberFormatException.
            buffer[i] = (byte) (Integer.parseInt(str2.substring(i * 2, (i * 2) + 2), 16) & 255);
        }
        return buffer;
    }
}
