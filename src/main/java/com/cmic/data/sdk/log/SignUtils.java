/*
 * Hashes strings or byte arrays with a MessageDigest and renders the digest as hex text;
 * LogPacket.Header2.computeSign uses digestString for the packet sign. digestString returns null
 * for empty input or when hashing fails, and encodes through toHex(byte[]). digestBytes encodes
 * every digest byte through appendHex and returns null only when the algorithm is unavailable.
 */
package com.cmic.data.sdk.log;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

@SdkMark(code = 108)
public class SignUtils {

    static {
        SdkLoadIndicator_108.trigger();
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Lookup table used by the {@link #toHex(byte[])} method.
     */
    static char hexChars[] = {};

    /**
     * Digests the UTF-8 bytes of the value and returns the result as hex, or null on failure.
     */
    static public String digestString(String value) {

        if (TextUtils.isEmpty(value)) {
            return null;
        }
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("");
            m.update(value.getBytes("UTF-8"));
        } catch (Throwable t) {
            return null;
        }
        return toHex(m.digest());
    }

    /**
     * Requires a digest of at least 16 bytes, or the loop throws ArrayIndexOutOfBoundsException to
     * the caller of digestString. Each byte is sign-extended into j, and masking with 15 after >>>
     * 4 keeps the index in 0 to 15; for example, byte 0xAB gives indexes 10 and 11.
     */
    static private String toHex(byte[] bytes) {

        // only the first 16 bytes are encoded
        int numChars = 32;
        int i, j;
        int chI = 0;

        char[] tmp = new char[numChars];
        for (i = 0; i < 16; i++) {
            j = bytes[i];
            tmp[chI++] = hexChars[(j >>> 4) & 15];
            tmp[chI++] = hexChars[j & 15];
        }
        String rst = new String(tmp);
        return rst;
    }

    /**
     * Encodes length bytes starting at offset, two characters per byte, so the output length is
     * always 2 * length.
     */
    private static String toHex(byte[] array, int offset, int length) {
        StringBuffer buf = new StringBuffer(2 * length);
        for (int i = offset, end = offset + length; i < end; i++) {
            appendHex(array[i], buf);
        }
        return buf.toString();
    }

    private static void appendHex(byte b, StringBuffer buf) {
        // Masking with 0xf0 before shifting removes sign extension, so byte -1 maps to index 15
        // twice and appends "ff".
        char c0 = HEX_DIGITS[(b & 0xf0) >> 4];
        char c1 = HEX_DIGITS[b & 0xf];
        buf.append(c0);
        buf.append(c1);
    }

    /**
     * Unlike digestString, this accepts an empty array and encodes the whole digest, whatever its
     * length.
     */
    static public String digestBytes(byte[] bytes) {
        MessageDigest m = null;
        String rStr = null;
        try {
            m = MessageDigest.getInstance("");
            m.update(bytes);
            byte hashValue[] = m.digest();
            rStr = toHex(hashValue, 0, hashValue.length);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return rStr;
    }
}
