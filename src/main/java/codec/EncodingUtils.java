package codec;

import android.util.Base64;

/**
 * Text encodings of binary values sent to and from the server.
 */
public class EncodingUtils {

    /** The bytes of a Base64 text (standard alphabet, line breaks ignored). */
    public static byte[] decode(String value) {
        return Base64.decode(value, Base64.DEFAULT);
    }
}
