// Stand-in for the China Mobile auth SDK's common library (com.cmic.tyrz_android_common), which no
// registry serves: its digest helper: the MD5 hex of a string.
package com.cmic.tyrz_android_common.utils;

public class EncUtil {
    public static String getMD5String(String text) {
        return MD5STo16Byte.getMD5Str32(text);
    }
}
