package talvarix.internal;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import sdk.SdkMark;

/**
 * Base64 of a string's UTF-8 bytes, on one line, for the text fields of request headers and
 * reports (app key, model, package name, IMSI, phone number).
 */
@SdkMark(code = 58)
public final class Base64Util {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Base64Util() {
    }

    /** null for null input. */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    /** Base64 (default flags) to bytes; null for null input. */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** The UTF-8 bytes of a string (key material before encryption). */
    public static byte[] getBytes(String text) throws UnsupportedEncodingException {
        return text.getBytes("UTF-8");
    }

    /** The UTF-8 bytes of a string; null for null input. */
    public static byte[] toBytes(String text) {
        if (text == null) {
            return null;
        }
        return text.getBytes(UTF8);
    }

    /** A string from UTF-8 bytes; null for null input. */
    public static String toText(byte[] data) {
        if (data == null) {
            return null;
        }
        return new String(data, UTF8);
    }

    /** true when the two strings differ; two nulls are equal. */
    public static boolean isDifferent(String first, String second) {
        if (first == null) {
            return second != null;
        }
        return !first.equals(second);
    }
}
