/*
 * Splits a byte array into two copies at a rounded fraction of its length, returning null for null
 * or empty input or for a ratio outside the open range (0, 1).
 */
package app.priretro;

import com.zaltatro.common.utils.DebugLog;

import java.util.Arrays;

public class ByteArraySplitter {

    public static byte[][] splitByRatio(byte[] inputBytes, double ratio) {
        if (inputBytes == null || inputBytes.length == 0 ||
                ratio <= 0 || ratio >= 1) {
            return null;
        }
        byte[][] result = new byte[2][];
        int totalLength = inputBytes.length;
        // For 307200 bytes at 0.9375, round(288000) gives parts of 288000 and 19200 bytes.
        int firstPartLength = (int) Math.round(totalLength * ratio);

        result[0] = Arrays.copyOfRange(inputBytes, 0, firstPartLength);
        result[1] = Arrays.copyOfRange(inputBytes, firstPartLength, totalLength);
        DebugLog.logDebugPair("splitByteArray", "splitByteArray totalLength:"+totalLength +
                " firstPartLength:"+firstPartLength+" secondPartLength:"+(totalLength-firstPartLength));
        return result;
    }
}
