/*
 * Produces an authorization header value for a TVSRequest. The request serialized to JSON plus a
 * UTC timestamp is signed with HMAC-SHA256, under a key from SigningKeyProvider. The lowercase hex
 * signature and the timestamp go into a fixed header template.
 */
package app.tvs;

import com.google.gson.GsonBuilder;
import com.zaltatro.android.voicehelper.dingdang.model.TVSRequest;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import reflect.AccessibilityCompatUtils;

public class TvsSigner {
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
    /**
     * Each byte becomes exactly two lowercase hex digits. 0xFF & drops the sign, so -1 gives "ff",
     * and 10 gives "a", padded to "0a".
     */
    private static String toHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() < 2)
                buffer.append(0);
            buffer.append(hex.toLowerCase());
        }
        return buffer.toString();
    }

    public static String buildAuthHeader(TVSRequest request) {
        // The zone is set on the shared formatter before each format, so the trailing Z in the
        // output matches UTC.
        timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timestamp = timestampFormat.format(new Date());
        // disableHtmlEscaping writes characters such as <, > and = as-is rather than as unicode
        // escapes. The timestamp is appended directly after the JSON, with no separator.
        String payload = new GsonBuilder().disableHtmlEscaping().create().toJson(request) + timestamp;
        String signature;
        try {
            signature = hmacSha256Hex(payload);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            signature = null;
        }
        return "TVS-HMAC-SHA256-BASIC CredentialKey=YOUR_CREDENTIAL_KEY, Datetime=" + timestamp + ", Signature=" + signature;
    }

    public static String hmacSha256Hex(String message) throws NoSuchAlgorithmException, InvalidKeyException {
        byte[] data = message.getBytes(Charset.forName("UTF-8"));
        byte[] keyBytes = SigningKeyProvider.getKey().getBytes(Charset.forName("UTF-8"));
        Mac mac = Mac.getInstance("HmacSHA256");
        // Mac.init is invoked by reflection
        AccessibilityCompatUtils.wrap(mac).call("init", new Object[] {new SecretKeySpec(keyBytes, "HmacSHA256")});
        // init must have run before doFinal, which otherwise throws IllegalStateException.
        return toHex(mac.doFinal(data));
    }
}
