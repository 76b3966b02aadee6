/*
 * Encodes text as a fixed header followed by Base64 and reverses it; decrypt returns "" for empty
 * input, input lacking the header, or Base64 that fails to decode.
 */
package com.lordaren.statistic.internal.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

public class EncryptionUtil {

    private static final String TAG = "EncryptionUtil";
    private static final String HEADER = "5EUk9J";

    public static String decrypt(String src) {
        if (TextUtils.isEmpty(src) || !src.startsWith(HEADER)) {
            return "";
        }

        byte[] decryptBytes = null;

        try {
            // replaceFirst takes a regex; the header holds no metacharacters, so this removes the
            // leading header.
            decryptBytes = Base64.decode(src.replaceFirst(HEADER, ""), Base64.DEFAULT);
        } catch (Exception e) {
            Log.e(TAG, "[statistic-sdk] decrypt failed " + e.getMessage());
        }

        if (null == decryptBytes) {
            return "";
        }
        return new String(decryptBytes);

    }

    public static String encrypt(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }

        // Bytes use the platform default charset here, matching new String in decrypt.
        return HEADER + Base64.encodeToString(src.getBytes(), Base64.DEFAULT);
    }
}
