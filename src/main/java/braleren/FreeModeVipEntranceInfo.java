/*
 * Collects a jump URL, a default text and an integer type for a VIP entry point through write-only
 * setters, each of which a SwordProxy check can skip, and prints them through toString.
 */
package braleren;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FreeModeVipEntranceInfo {
    private String jumpUrl;
    private String defaultText;
    private int type;

    public void setType(@IntRange(from = 0, to = Integer.MAX_VALUE) int type) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(type, this,
                382187665921568L).isSupported) {
            return;
        }
        this.type = type;
    }

    public void setDefaultText(String defaultText) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(defaultText, this,
                382179075986470L).isSupported) {
            return;
        }
        this.defaultText = defaultText;
    }

    public void setJumpUrl(String jumpUrl) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(jumpUrl, this,
                382170486051876L).isSupported) {
            return;
        }
        this.jumpUrl = jumpUrl;
    }

    @Override
    public String toString() {
        // type is printed inside single quotes like the strings, and null strings print as null.
        return "FreeModeVipEntranceInfo{" +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", defaultText='" + defaultText + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
