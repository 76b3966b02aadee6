/*
 * Adds a number string to UnicomResult, and toString appends it after the base fields.
 */
package app.unicom3;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NumberResult extends UnicomResult {
    private String number;

    public String getNumber() {
        if (SwordSwitches.switches5 != null) {
            // When switches5 is set and the proxy reports the call as supported, the proxy's
            // result is returned in place of the stored number.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488621250533421L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return number;
    }

    @Override
    public String toString() {
        return super.toString() + ",number:" + number;
    }

    public void setNumber(String number) {
        // A supported proxy call takes over the write, and number stays unchanged.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(number, this, 488625545500718L).isSupported) {
            return;
        }
        this.number = number;
    }
}
