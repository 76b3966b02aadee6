/*
 * Static helpers that convert between byte arrays, hex text and integers. The hex formatters read
 * only the first i bytes and emit two uppercase digits per byte. The integer helpers pack or
 * unpack fixed 2- or 4-byte little- or big-endian layouts.
 */
package app.voice;

public class ByteUtils {
    /**
     * Parses pairs of hex digits into bytes, and a trailing odd character is dropped: "A1F" gives
     * {0xA1}. At the first pair that fails to parse, it returns the array filled so far with the
     * rest left zero. A null string throws before the try is reached.
     */
    public static byte[] hexToBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];
        int i = 0;
        int i2 = 0;
        while (true) {
            try {
                int i3 = i + 1;
                int i4 = i3 * 2;
                // i4 is the end index of the next pair; once it passes the string length, every
                // full pair has been read.
                if (i4 <= str.length()) {
                    bytes[i2] = Integer.valueOf(str.substring(i * 2, i4), 16).byteValue();
                    i2++;
                    i = i3;
                } else {
                    return bytes;
                }
            } catch (Exception unused) {
                return bytes;
            }
        }
    }

    public static String toSpacedHex(byte[] bytes, int i) {
        StringBuilder sb = new StringBuilder();
        for (int i2 = 0; i2 < i; i2++) {
            // Masking with 255 treats the byte as unsigned, so -1 prints as ff rather than
            // ffffffff.
            String hexString = Integer.toHexString(bytes[i2] & 255);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            sb.append(hexString);
            sb.append(" ");
        }
        // trim drops the trailing space, so {0x0A, 0xFF} with i = 2 gives "0A FF".
        return sb.toString().toUpperCase().trim();
    }

    /**
     * Same digits as toSpacedHex but without separators: {0x0A, 0xFF} gives "0AFF".
     */
    public static String toHex(byte[] bytes, int i) {
        StringBuilder sb = new StringBuilder();
        for (int i2 = 0; i2 < i; i2++) {
            String hexString = Integer.toHexString(bytes[i2] & 255);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            sb.append(hexString);
        }
        return sb.toString().toUpperCase().trim();
    }

    /**
     * Reads the first i bytes from last to first and joins them with colons: {0x01, 0x02, 0x03}
     * with i = 3 gives "03:02:01".
     */
    public static String toReversedColonHex(byte[] bytes, int i) {
        StringBuilder sb = new StringBuilder();
        for (int i2 = i - 1; i2 >= 0; i2--) {
            String hexString = Integer.toHexString(bytes[i2] & 255);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            sb.append(hexString);
            if (i2 > 0) {
                sb.append(":");
            }
        }
        return sb.toString().toUpperCase().trim();
    }

    /**
     * Reads bytes 0 to 3 as a little-endian int, shifting in from the highest index down: {0x01,
     * 0, 0, 0} gives 1. An array shorter than four bytes throws ArrayIndexOutOfBoundsException.
     */
    public static int bytesToIntLE(byte[] bytes) {
        int i = 0;
        for (int i2 = 3; i2 >= 0; i2--) {
            i = (i << 8) | (bytes[i2] & 255);
        }
        return i;
    }

    /**
     * Keeps only the low 16 bits, low byte first: 0x1234 gives {0x34, 0x12}.
     */
    public static byte[] intToBytes2LE(int i) {
        byte[] bytes = new byte[2];
        for (int i3 = 0; i3 < 2; i3++) {
            bytes[i3] = (byte) (i & 255);
            i >>= 8;
        }
        return bytes;
    }

    public static String toDottedDigits(long j) {
        byte[] bytes = new byte[2];
        bytes[1] = (byte) (j & 255);
        bytes[0] = (byte) ((j >> 8) & 255);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() == 1) {
                sb.append("0.");
                sb.append(Integer.parseInt(hexString, 16));
                sb.append(".");
            } else {
                sb.append(Integer.parseInt(String.valueOf(hexString.charAt(0)), 16));
                sb.append(".");
                sb.append(Integer.parseInt(String.valueOf(hexString.charAt(1)), 16));
                sb.append(".");
            }
        }
        // Removes the final dot; one is always there because both branches end with one.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public static byte[] intToBytes4LE(int i) {
        byte[] bytes = new byte[4];
        for (int i2 = 0; i2 < 4; i2++) {
            bytes[i2] = (byte) (i & 255);
            i >>= 8;
        }
        return bytes;
    }

    /**
     * Big-endian, highest byte first: 0x01020304 gives {1, 2, 3, 4}, where intToBytes4LE gives {4,
     * 3, 2, 1}.
     */
    public static byte[] intToBytes4BE(int i) {
        byte[] bytes = new byte[4];
        for (int i2 = 3; i2 >= 0; i2--) {
            bytes[i2] = (byte) (i & 255);
            i >>= 8;
        }
        return bytes;
    }

    /**
     * Only the low 32 bits of j are written, and any higher bits are discarded.
     */
    public static byte[] longToBytes4LE(long j) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) (j & 255);
            j >>= 8;
        }
        return bytes;
    }
}
