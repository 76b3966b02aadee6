/*
 * Holds an on/off flag, a show-time flag and two pairs of texts plus a second time-text variant,
 * all filled through setters. Each setter, when SwordSwitches.switches4 is non-null, passes its
 * argument to SwordProxy.proxy1Arg and returns early if the proxy reports the call supported,
 * leaving the field as it was. toString is the only method in this class that reads the fields.
 */
package app.freemode2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RewardAdObleVelConfigInfo {
    /**
     * 开关
     */
    private boolean open;

    /**
     * open and showTime both default to false until their setters run.
     */
    private boolean showTime;

    private String firstText;

    private String secondText;

    /**
     * The three time texts start as empty strings while firstText and secondText start null, so
     * toString prints '' for an unset time text but 'null' for an unset first or second text;
     * being package-private, the time texts can also be read directly by other classes in
     * app.freemode2.
     */
    String timeFirstText = "";

    String timeSecondText = "";

    String timeSecondText2 = "";

    public void setFirstText(String firstText) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(firstText, this, 384807596011042L).isSupported) {
                return;
            }
        }
        this.firstText = firstText;
    }

    public void setOpen(boolean open) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(open, this, 384850545684516L).isSupported) {
                return;
            }
        }
        this.open = open;
    }

    public void setSecondText(String secondText) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(secondText, this, 384816185945636L).isSupported) {
                return;
            }
        }
        this.secondText = secondText;
    }

    public void setShowTime(boolean showTime) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(showTime, this, 384859135619110L).isSupported) {
                return;
            }
        }
        this.showTime = showTime;
    }

    public void setTimeFirstText(String timeFirstText) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(timeFirstText, this, 384824775880230L).isSupported) {
                return;
            }
        }
        this.timeFirstText = timeFirstText;
    }

    public void setTimeSecondText(String timeSecondText) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(timeSecondText, this, 384833365815328L).isSupported) {
                return;
            }
        }
        this.timeSecondText = timeSecondText;
    }

    public void setTimeSecondText2(String timeSecondText2) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(timeSecondText2, this, 384841955749922L).isSupported) {
                return;
            }
        }
        this.timeSecondText2 = timeSecondText2;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so its output shows exactly what the setters stored.
        return "RewardAdObleVelConfigInfo{" +
                "open=" + this.open +
                ", showTime=" + this.showTime +
                ", firstText='" + this.firstText + '\'' +
                ", secondText='" + this.secondText + '\'' +
                ", timeFirstText='" + this.timeFirstText + '\'' +
                ", timeSecondeText='" + this.timeSecondText + '\'' +
                ", timeSecondeText2='" + this.timeSecondText2 + '\'' +
                '}';
    }
}
