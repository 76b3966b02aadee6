/*
 * Converts between primitive values and little-endian byte arrays, parses hex strings into bytes,
 * and scales dp values to pixels using the display density. Every packing method puts the least
 * significant byte at index 0.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public class ByteConvertUtils {
    public static int bytesToInt(byte[] paramArrayOfByte) {
        // Reads the first four bytes with index 0 lowest, so the array must have at least four
        // elements. Masking with 0xFF stops sign extension, so {0x04, 0x03, 0x02, 0x01} gives
        // 0x01020304.
        return 0xFF & paramArrayOfByte[0] | (paramArrayOfByte[1] & 0xFF) << 8 | (paramArrayOfByte[2] & 0xFF) << 16 | (paramArrayOfByte[3] & 0xFF) << 24;
    }

    public static short bytesToShort(byte[] paramArrayOfByte) {
        return (short)(((short)(paramArrayOfByte[0] & 0xFF)) | (short)((short)(paramArrayOfByte[1] & 0xFF) << 8));
    }

    /**
     * 将指定的dp数，转成px 。
     */
    public static int dpToPx(Context context, int i) {
        DisplayMetrics localDisplayMetrics = context.getResources().getDisplayMetrics();
        int j;
        if (i >= 0)
            j = 1;
        else
            j = -1;
        // Adds half a pixel away from zero before the int cast truncates. 3 dp at density 2.75
        // gives 8.25 + 0.5 = 8.75, so 8; -3 dp gives -8.75, so -8.
        return (int) (i * localDisplayMetrics.density + j * 0.5F);
    }

    public static byte[] doubleToBytes(double d) {

        byte[] arrayOfByte = new byte[8];
        long l = Double.doubleToLongBits(d);
        for (int i = 0; i < 8; i++) {
            // byteValue keeps only the low 8 bits of the long, so the sign-preserving shift does
            // not affect the bytes taken.
            arrayOfByte[i] = new Long(l).byteValue();
            l >>= 8;
        }

        return arrayOfByte;
    }

    public static int roundFloat(float paramFloat) {
        return SystemUtils.dipToPx(paramFloat);
    }

    public static byte[] hexStringToBytes(String paramString) {
        if (TextUtils.isEmpty(paramString))
            return null;

        // Two characters make one byte, so "1fff" yields two bytes. A null or empty string returns
        // null instead of an array.
        byte[] arrayOfByte = new byte[paramString.length() / 2];
        int i = 0;
        int j = 2;
        int k = 0;
        while (i < paramString.length()) {
            arrayOfByte[k] = ((byte)hexPairToByte(paramString.substring(i, j)));
            i += 2;
            j += 2;
            k++;
        }
        return arrayOfByte;
    }

    public static int hexPairToByte(String paramString) {
        int i = 0;
        int j = 0;

        try {
            String str = paramString.toLowerCase();
            i = Integer.parseInt(str.substring(0, 1), 16);
            j = Integer.parseInt(str.substring(1, 2), 16);
            // The result lies in 0..255. For example, "1F" lowercases to digits 1 and 15, giving
            // 31, and the caller's byte cast turns "ff" (255) into -1. Any unparseable character
            // returns 0.
            int k = 16 * i + j;
            return k;
        } catch (Exception localException) {
            return 0;
        }
    }

    public static byte[] intToBytes(int paramInt) {
        byte[] arrayOfByte = new byte[4];
        for (int i = 0; i < 4; i++) {
            arrayOfByte[i] = new Integer(paramInt & 0xFF).byteValue();
            paramInt >>= 8;
        }
        return arrayOfByte;
    }

    public static byte[] longToBytes(long paramLong) {
        byte[] arrayOfByte = new byte[8];
        for (int i = 0; i < 8; i++) {
            arrayOfByte[i] = new Long(paramLong & 0xFF).byteValue();
            paramLong >>= 8;
        }
        return arrayOfByte;
    }

    public static byte[] shortToBytes(short paramShort) {
        byte[] arrayOfByte = new byte[2];
        for (int i = 0; i < 2; i++) {
            arrayOfByte[i] = new Integer(paramShort & 0xFF).byteValue();
            paramShort = (short)(paramShort >> 8);
        }
        return arrayOfByte;
    }

}
