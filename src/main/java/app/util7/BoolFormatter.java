package app.util7;

/**
 * Text forms the device-info collectors report: a flag as "1"/"0" (as their own checks write it)
 * and bytes as lower-case hex.
 */
public class BoolFormatter {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String format(boolean value) {
        return value ? "1" : "0";
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
