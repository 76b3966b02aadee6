package signing;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the parameter strings of the app-store update requests (the vivo and OPPO version checks):
 * HMAC-SHA256 of the UTF-8 content under the UTF-8 secret, as lower-case hex.
 */
public final class SignHelper {

    private SignHelper() {
    }

    /** Lower-case hex HMAC-SHA256 of content under key; "" when the platform lacks the algorithm. */
    public static String sign(String content, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "HmacSHA256"));
            byte[] digest = mac.doFinal(content.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            return "";
        }
    }
}
