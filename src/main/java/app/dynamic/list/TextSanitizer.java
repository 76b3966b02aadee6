/*
 * Returns the text unchanged, null included, unless the SwordProxy check supplies a replacement.
 */
package app.dynamic.list;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TextSanitizer {

    public static String sanitize(String text) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(text, null, 214211494007834L);
            if (result.isSupported) {
                // The proxy result replaces the argument and reaches the same return, instead of
                // returning early.
                text = (String) result.result;
            }
        }
        // 默认原样返回
        return text;
    }
}
