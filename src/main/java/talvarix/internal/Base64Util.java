package talvarix.internal;

import android.util.Base64;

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
}
