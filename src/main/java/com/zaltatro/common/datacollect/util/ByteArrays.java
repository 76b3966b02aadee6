/*
 * Builds and reads big-endian binary buffers. Each append method returns a fresh array of the old
 * length plus the new bytes, with raw copied first and the encoded value after it; raw itself is
 * left unchanged, so callers must keep the returned array. appendInt, appendLong and appendShort
 * get their bytes from intToBytes, longToBytes and shortToBytes, and appendInts chains appendInt.
 * readInt reverses intToBytes. Every method first asks SwordProxy and returns its result when the
 * call is reported supported.
 */
package com.zaltatro.common.datacollect.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class ByteArrays {

    public static byte[] appendByte(byte[] raw, byte value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(raw, value, null, 430042190710318L);
            if (swordProxyResult.isSupported) {
                return (byte[]) swordProxyResult.result;
            }
        }
        // Wraps the single byte so it can use the same copy step; the result is one byte longer
        // than raw.
        byte[] valueBytes = new byte[] { value };
        byte[] bytes = Arrays.copyOf(raw, raw.length + 1);
        System.arraycopy(valueBytes, 0, bytes, raw.length, valueBytes.length);
        return bytes;
    }

    public static byte[] appendInt(byte[] raw, int value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(raw, value, null, 430025010841130L);
            if (swordProxyResult.isSupported) {
                return (byte[]) swordProxyResult.result;
            }
        }
        byte[] valueBytes = intToBytes(value);
        byte[] bytes = Arrays.copyOf(raw, raw.length + valueBytes.length);
        System.arraycopy(valueBytes, 0, bytes, raw.length, valueBytes.length);
        return bytes;
    }

    public static byte[] appendLong(byte[] raw, long value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(raw, value, null, 430029305808427L);
            if (swordProxyResult.isSupported) {
                return (byte[]) swordProxyResult.result;
            }
        }
        byte[] valueBytes = longToBytes(value);
        byte[] bytes = Arrays.copyOf(raw, raw.length + valueBytes.length);
        System.arraycopy(valueBytes, 0, bytes, raw.length, valueBytes.length);
        return bytes;
    }

    public static byte[] appendString(byte[] raw, String value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(raw, value, null, 430037895743021L);
            if (swordProxyResult.isSupported) {
                return (byte[]) swordProxyResult.result;
            }
        }
        // Stays empty if the encoding lookup throws, in which case the result is just a copy of
        // raw.
        byte[] valueBytes = new byte[0];
        try {
            // Encodes as UTF-8, so a non-ASCII character takes more than one byte; "é" adds two.
            valueBytes = value.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] bytes = Arrays.copyOf(raw, raw.length + valueBytes.length);
        System.arraycopy(valueBytes, 0, bytes, raw.length, valueBytes.length);
        return bytes;
    }

    public static byte[] appendShort(byte[] raw, short value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(raw, value, null, 430033600775724L);
            if (swordProxyResult.isSupported) {
                return (byte[]) swordProxyResult.result;
            }
        }
        byte[] valueBytes = shortToBytes(value);
        byte[] bytes = Arrays.copyOf(raw, raw.length + valueBytes.length);
        System.arraycopy(valueBytes, 0, bytes, raw.length, valueBytes.length);
        return bytes;
    }

    public static byte[] appendBytes(byte[] raw, byte[] value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(raw, value, null, 430046485677615L);
            if (swordProxyResult.isSupported) {
                return (byte[]) swordProxyResult.result;
            }
        }
        // Appends value as is; an empty value yields a plain copy of raw.
        byte[] bytes = Arrays.copyOf(raw, raw.length + value.length);
        System.arraycopy(value, 0, bytes, raw.length, value.length);
        return bytes;
    }

    public static byte[] appendInts(byte[] raw, int[] value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(raw, value, null, 430050780645416L);
            if (swordProxyResult.isSupported) {
                return (byte[]) swordProxyResult.result;
            }
        }
        byte[] currentRaw = raw;
        // Each element appends four bytes and allocates a new array, so n ints give raw.length +
        // 4n bytes.
        for (int i : value) {
            currentRaw = appendInt(currentRaw, i);
        }
        return currentRaw;
    }

    public static int readInt(byte[] data, int off) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(data, off, null, 430016420906536L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        // Needs four bytes from off. With null data or fewer than four bytes left, it returns 0,
        // which a caller cannot tell apart from a stored zero.
        if (data == null || data.length - 1 < off + 3) return 0;
        // Reassembles the big-endian int. Masking with 0xff stops sign extension, so
        // {0x00,0x00,0x01,0x02} reads as 258 and {0xFF,0xFF,0xFF,0xFE} reads as -2.
        return (((data[off] & 0xff) << 24) | ((data[off + 1] & 0xff) << 16) |
                ((data[off + 2] & 0xff) << 8) | (data[off + 3] & 0xff));
    }

    public static byte[] intToBytes(int n) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(n, null, 430012125938735L);
            if (swordProxyResult.isSupported) {
                return (byte[]) swordProxyResult.result;
            }
        }
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Shifts by 24, 16, 8 and then 0, putting the most significant byte first: 258 becomes
            // {0x00,0x00,0x01,0x02}.
            b[i] = (byte) (n >> (32 - (i + 1) * 8) & 0xFF);
        }
        return b;
    }

    public static byte[] longToBytes(long n) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(n, null, 430020715873833L);
            if (swordProxyResult.isSupported) {
                return (byte[]) swordProxyResult.result;
            }
        }
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Uses the same scheme with shifts from 56 down to 0, giving eight big-endian bytes.
            b[i] = (byte) (n >> (64 - (i + 1) * 8) & 0xFF);
        }
        return b;
    }

    public static byte[] shortToBytes(short n) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(n, null, 430007830971438L);
            if (swordProxyResult.isSupported) {
                return (byte[]) swordProxyResult.result;
            }
        }
        byte[] b = new byte[2];
        for (int i = 0; i < 2; i++) {
            // The short is sign-extended when widened before shifting, but the 0xFF mask keeps
            // each byte correct: (short) -2 gives {0xFF, 0xFE}.
            b[i] = (byte) (n >> (16 - (i + 1) * 8) & 0xFF);
        }
        return b;
    }
}
