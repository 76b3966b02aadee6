/*
 * Tells whether ringtone fees apply; unless SwordProxy supplies a result, the answer is always
 * true. FeeDialog uses it to gate the dialog and to choose its text.
 */
package ringtone;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 铃声付费相关检测
 */
public class RingtoneFeeCheck {

    public synchronized static boolean isFeeAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 415486546327593L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

}
