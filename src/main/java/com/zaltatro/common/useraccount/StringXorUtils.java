/*
 * Masks a string reversibly by XORing each character with a fixed char, and applies mask 1 to the
 * app identifier from SystemUtils.
 */
package com.zaltatro.common.useraccount;

import app.context2.AppState;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StringXorUtils {
    public static String getObfuscateDeviceId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 439555543412781L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Mask 1 flips the lowest bit of each char, so 'a' (0x61) becomes '`' (0x60); running
        // xorString again with mask 1 restores the input.
        return xorString(SystemUtils.getAppIdentifier(AppState.getContext()), (char) 1);
    }

    /**
     * Output has the same length as the input, and XOR with the same mask undoes itself. A null
     * original throws.
     */
    public static String xorString(String original, char mask) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(original, mask, null, 439559838380078L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // XOR every character with the mask
        char[] chars = new char[original.length()];
        for (int i = 0; i < original.length(); i++) {
            chars[i] = (char) (original.charAt(i) ^ mask);
        }
        return new String(chars);
    }
}
