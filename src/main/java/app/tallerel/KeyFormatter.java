/*
 * Builds a lowercase key by joining prefix, suffix and revision with hyphens, unless SwordProxy
 * claims the call and supplies the string itself.
 */
package app.tallerel;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KeyFormatter {
    public static String formatKey(String prefix, String suffix, int revision) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(prefix, suffix, revision, null, 346998998340647L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // For example, "Ab", "Cd" and 3 give "ab-cd-3".
        return (prefix + "-" + suffix + "-" + revision).toLowerCase();
    }
}
