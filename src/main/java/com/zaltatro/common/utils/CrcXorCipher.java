/*
 * Masks and frames a byte payload and checks it on the way back. packFrame computes a check value
 * over the plain body with CRC32 and XORs the body in place with a byte stream drawn from
 * crcTable, starting at that value. It then prepends a ten-byte header holding flags, length and
 * the check value. unpackFrame reads the check value back, and xorAndVerify XORs the body with the
 * same stream, which restores the plain bytes because XOR undoes itself. It then recomputes the
 * check and compares, so both sides must use the same table and starting value.
 */
package com.zaltatro.common.utils;

import java.util.zip.CRC32;

public class CrcXorCipher {
    /**
     * Only the low 8 bits of each entry are used, and the index is taken modulo 1024, so the table
     * needs at least 1024 entries.
     */
    private static short[] crcTable = new short[]{0, 0, 0, 0, 150, 48, 7, 119, 44, 97, 14, 238, 186, 81, 9, 153, 25, 196, 109, 7, 143,
            244, 106, 112, 53, 165, 99, 233, 163, 149, 100, 158, 50, 136, 219, 14, 164, 184, 220, 121, 30, 233, 213,
            224, 136, 217, 210, 151, 43, 76, 182, 9, 189, 124, 177, 126, 7, 45, 184, 231, 145, 29, 191, 144, 100, 16,
            183, 29, 242, 32, 176, 106, 72, 113, 185, 243, 222, 65, 190, 132, 125, 212, 218, 26, 235, 228, 221, 109, 81,
            181, 212, 244, 199, 133, 211, 131, 86, 152, 108, 19, 192, 168, 107, 100, 122, 249, 98, 253, 236, 201, 101,
            138, 79, 92, 1, 20, 217, 108, 6, 99, 99, 61, 15, 250, 245, 13, 8, 141, 200, 32, 110, 59, 94, 16, 105, 76,
            228, 65, 96, 213, 114, 113, 103, 162, 209, 228, 3, 60, 71, 212, 4, 75, 253, 133, 13, 210, 107, 181, 10, 165,
            250, 168, 181, 53, 108, 152, 178, 66, 214, 201, 187, 219, 64, 249, 188, 172, 227, 108, 216, 50, 117, 92,
            223, 69, 207, 13, 214, 220, 89, 61, 209, 171, 172, 48, 217, 38, 58, 0, 222, 81, 128, 81, 215, 200, 22, 97,
            208, 191, 181, 244, 180, 33, 35, 196, 179, 86, 153, 149, 186, 207, 15, 165, 189, 184, 158, 184, 2, 40, 8,
            136, 5, 95, 178, 217, 12, 198, 36, 233, 11, 177, 135, 124, 111, 47, 17, 76, 104, 88, 171, 29, 97, 193, 61,
            45, 102, 182, 144, 65, 220, 118, 6, 113, 219, 1, 188, 32, 210, 152, 42, 16, 213, 239, 137, 133, 177, 113,
            31, 181, 182, 6, 165, 228, 191, 159, 51, 212, 184, 232, 162, 201, 7, 120, 52, 249, 0, 15, 142, 168, 9, 150,
            24, 152, 14, 225, 187, 13, 106, 127, 45, 61, 109, 8, 151, 108, 100, 145, 1, 92, 99, 230, 244, 81, 107, 107,
            98, 97, 108, 28, 216, 48, 101, 133, 78, 0, 98, 242, 237, 149, 6, 108, 123, 165, 1, 27, 193, 244, 8, 130, 87,
            196, 15, 245, 198, 217, 176, 101, 80, 233, 183, 18, 234, 184, 190, 139, 124, 136, 185, 252, 223, 29, 221,
            98, 73, 45, 218, 21, 243, 124, 211, 140, 101, 76, 212, 251, 88, 97, 178, 77, 206, 81, 181, 58, 116, 0, 188,
            163, 226, 48, 187, 212, 65, 165, 223, 74, 215, 149, 216, 61, 109, 196, 209, 164, 251, 244, 214, 211, 106,
            233, 105, 67, 252, 217, 110, 52, 70, 136, 103, 173, 208, 184, 96, 218, 115, 45, 4, 68, 229, 29, 3, 51, 95,
            76, 10, 170, 201, 124, 13, 221, 60, 113, 5, 80, 170, 65, 2, 39, 16, 16, 11, 190, 134, 32, 12, 201, 37, 181,
            104, 87, 179, 133, 111, 32, 9, 212, 102, 185, 159, 228, 97, 206, 14, 249, 222, 94, 152, 201, 217, 41, 34,
            152, 208, 176, 180, 168, 215, 199, 23, 61, 179, 89, 129, 13, 180, 46, 59, 92, 189, 183, 173, 108, 186, 192,
            32, 131, 184, 237, 182, 179, 191, 154, 12, 226, 182, 3, 154, 210, 177, 116, 57, 71, 213, 234, 175, 119, 210,
            157, 21, 38, 219, 4, 131, 22, 220, 115, 18, 11, 99, 227, 132, 59, 100, 148, 62, 106, 109, 13, 168, 90, 106,
            122, 11, 207, 14, 228, 157, 255, 9, 147, 39, 174, 0, 10, 177, 158, 7, 125, 68, 147, 15, 240, 210, 163, 8,
            135, 104, 242, 1, 30, 254, 194, 6, 105, 93, 87, 98, 247, 203, 103, 101, 128, 113, 54, 108, 25, 231, 6, 107,
            110, 118, 27, 212, 254, 224, 43, 211, 137, 90, 122, 218, 16, 204, 74, 221, 103, 111, 223, 185, 249, 249,
            239, 190, 142, 67, 190, 183, 23, 213, 142, 176, 96, 232, 163, 214, 214, 126, 147, 209, 161, 196, 194, 216,
            56, 82, 242, 223, 79, 241, 103, 187, 209, 103, 87, 188, 166, 221, 6, 181, 63, 75, 54, 178, 72, 218, 43, 13,
            216, 76, 27, 10, 175, 246, 74, 3, 54, 96, 122, 4, 65, 195, 239, 96, 223, 85, 223, 103, 168, 239, 142, 110,
            49, 121, 190, 105, 70, 140, 179, 97, 203, 26, 131, 102, 188, 160, 210, 111, 37, 54, 226, 104, 82, 149, 119,
            12, 204, 3, 71, 11, 187, 185, 22, 2, 34, 47, 38, 5, 85, 190, 59, 186, 197, 40, 11, 189, 178, 146, 90, 180,
            43, 4, 106, 179, 92, 167, 255, 215, 194, 49, 207, 208, 181, 139, 158, 217, 44, 29, 174, 222, 91, 176, 194,
            100, 155, 38, 242, 99, 236, 156, 163, 106, 117, 10, 147, 109, 2, 169, 6, 9, 156, 63, 54, 14, 235, 133, 103,
            7, 114, 19, 87, 0, 5, 130, 74, 191, 149, 20, 122, 184, 226, 174, 43, 177, 123, 56, 27, 182, 12, 155, 142,
            210, 146, 13, 190, 213, 229, 183, 239, 220, 124, 33, 223, 219, 11, 212, 210, 211, 134, 66, 226, 212, 241,
            248, 179, 221, 104, 110, 131, 218, 31, 205, 22, 190, 129, 91, 38, 185, 246, 225, 119, 176, 111, 119, 71,
            183, 24, 230, 90, 8, 136, 112, 106, 15, 255, 202, 59, 6, 102, 92, 11, 1, 17, 255, 158, 101, 143, 105, 174,
            98, 248, 211, 255, 107, 97, 69, 207, 108, 22, 120, 226, 10, 160, 238, 210, 13, 215, 84, 131, 4, 78, 194,
            179, 3, 57, 97, 38, 103, 167, 247, 22, 96, 208, 77, 71, 105, 73, 219, 119, 110, 62, 74, 106, 209, 174, 220,
            90, 214, 217, 102, 11, 223, 64, 240, 59, 216, 55, 83, 174, 188, 169, 197, 158, 187, 222, 127, 207, 178, 71,
            233, 255, 181, 48, 28, 242, 189, 189, 138, 194, 186, 202, 48, 147, 179, 83, 166, 163, 180, 36, 5, 54, 208,
            186, 147, 6, 215, 205, 41, 87, 222, 84, 191, 103, 217, 35, 46, 122, 102, 179, 184, 74, 97, 196, 2, 27, 104,
            93, 148, 43, 111, 42, 55, 190, 11, 180, 161, 142, 12, 195, 27, 223, 5, 90, 141, 239, 2, 45};

    /**
     * Unmasks body[offsetBody, offsetBody+lengthBody) in place, then returns whether the
     * complemented CRC32 of the whole array equals crc; the array stays unmasked even when the
     * result is false.
     */
    public static boolean xorAndVerify(byte[] body, int offsetBody, int lengthBody, long crc) {
        long crcBodyIdx = crc;
        long tmpChar;
        for (int i = 0; i < lengthBody; i++) {
            tmpChar = body[offsetBody + i] & 0xFF;
            // The stream position starts at crc and wraps every 1024 bytes: with crc = 1030 the
            // first byte uses entry 6, the next entry 7, and the byte after entry 1023 uses entry
            // 0.
            tmpChar ^= (crcTable[(int) (crcBodyIdx % 1024)] & 0xFF);
            body[offsetBody + i] = (byte) (tmpChar & 0xFF);
            crcBodyIdx++;
        }

        CRC32 crc32 = new CRC32();
        // The check covers the whole array, not just the slice; every caller in this file passes
        // offset 0 and the full length, so the two coincide.
        crc32.update(body, 0, body.length);
        // XOR with 0xffffffff complements the 32-bit CRC, staying within 0 to 2^32-1; xorWithCrc
        // produces the same form.
        long bodyCheckcode = crc32.getValue() ^ 0xffffffffL;
        if (bodyCheckcode == crc) {
            return true;
        }
        return false;
    }

    /**
     * Computes the complemented CRC32 of the plain array first because the masking stream is keyed
     * on it, then masks the slice in place and returns that value for the header.
     */
    public static long xorWithCrc(byte[] body, int offsetBody, int lengthBody) {
        CRC32 crc32 = new CRC32();
        crc32.update(body, 0, body.length);
        long bodyCheckcode = crc32.getValue() ^ 0xffffffffL;
        long crcBodyIdx = bodyCheckcode;
        long tmpChar;
        for (int i = 0; i < lengthBody; i++) {
            tmpChar = body[offsetBody + i] & 0xFF;
            tmpChar ^= (crcTable[(int) (crcBodyIdx % 1024)] & 0xFF);
            body[offsetBody + i] = (byte) (tmpChar & 0xFF);
            crcBodyIdx++;
        }
        return bodyCheckcode;
    }

    public static boolean unpackFrame(byte[] rec, byte[] body) {
        byte[] length = new byte[4];
        System.arraycopy(rec, 2, length, 0, length.length);

        byte[] checkCode = new byte[4];
        System.arraycopy(rec, 6, checkCode, 0, checkCode.length);
        // bytesToInt yields a signed int; masking with 0xFFFFFFFFL turns a negative result back
        // into the unsigned 32-bit value that xorAndVerify compares, which the int cast in
        // packFrame reinterpreted as signed.
        long bodyCheckcode2 = (long) ByteConvertUtils.bytesToInt(checkCode)  & 0xFFFFFFFFL ;

        // body must already be sized to the payload length and rec must hold at least 10 +
        // body.length bytes, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(rec, 10, body, 0, body.length);

        return xorAndVerify(body, 0, body.length, bodyCheckcode2);
    }

    /**
     * Returns null for a null body. The caller's array is masked in place and keeps the masked
     * bytes afterwards; a 5-byte body yields a 15-byte frame.
     */
    public static byte[] packFrame(byte[] body) {
        if (null != body) {
            // header: 2 flag bytes, 4-byte length, 4-byte checksum
            byte[] frame = new byte[10 + body.length];
            // Byte 0 is 1 and byte 1 is 0 in every frame; unpackFrame does not read them.
            frame[0] = 0x01;
            frame[1] = 0x0;
            //content Length
            byte[] byteLength = ByteConvertUtils.intToBytes(body.length);
            System.arraycopy(byteLength, 0, frame, 2, byteLength.length);
            //content CRC
            long crc = xorWithCrc(body, 0, body.length);
            byte[] bytesCrc = ByteConvertUtils.intToBytes((int) crc);
            System.arraycopy(bytesCrc, 0, frame, 6, bytesCrc.length);
            //content Data
            System.arraycopy(body, 0, frame, 10, body.length);
            return frame;
        }
        return null;
    }

}
