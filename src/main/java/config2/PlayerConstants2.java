/*
 * Holds a tag computed once at class load by NativeCrypto.decrypt, which becomes an empty string
 * on any Throwable, and a mutable deviceType that defaults to phone.
 */
package config2;

import com.zaltatro.common.player.kugouplayer.NativeCrypto;

public class PlayerConstants2 {
    public static final String tag;
    public static String deviceType = "phone";

    static {
        tag = createTag();
    }

    public static String createTag() {
        String tag;
        try {
            tag = new String(NativeCrypto.decrypt(1852994411, "null".getBytes()));
        } catch (Throwable th) {
            tag = "";
        }

        return tag;
    }
}
