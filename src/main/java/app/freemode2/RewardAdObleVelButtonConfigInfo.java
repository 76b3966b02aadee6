/*
 * Holds three button label strings, written only through setters that first let SwordProxy
 * intercept the call when SwordSwitches.switches4 is non-null; an intercepted call leaves the
 * field unchanged.
 */
package app.freemode2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RewardAdObleVelButtonConfigInfo {

    /**
     * Each label stays null until its own setter stores a value.
     */
    private String firstBtn;

    private String secondBtn;

    private String thirdBtn;

    public void setSecondBtn(String secondBtn) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(secondBtn, this, 384867725554208L).isSupported) {
                return;
            }
        }
        this.secondBtn = secondBtn;
    }
    public void setFirstBtn(String firstBtn) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(firstBtn, this, 384863430586407L).isSupported) {
                return;
            }
        }
        this.firstBtn = firstBtn;
    }
    public void setThirdBtn(String thirdBtn) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(thirdBtn, this, 384872020521505L).isSupported) {
                return;
            }
        }
        this.thirdBtn = thirdBtn;
    }

}
