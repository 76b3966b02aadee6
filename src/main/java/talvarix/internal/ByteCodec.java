package talvarix.internal;

import android.util.Base64;

import sdk.SdkMark;

/**
 * Bytes to text and back, for bytes kept in text columns (GourdItem's encrypted url) or written to
 * the log: Base64 on one line.
 */
@SdkMark(code = 58)
public final class ByteCodec {
    private ByteCodec() {
    }

    /** null for null input. */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** null for null input; throws IllegalArgumentException for text that is not Base64. */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
