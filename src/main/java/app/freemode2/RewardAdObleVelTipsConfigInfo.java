/*
 * Extends the base jump config with six int settings for tips: days, count, close days, two
 * remaining-time values and an open value, each written through a setter guarded by SwordProxy in
 * the same way as the base class. Its toString combines the inherited values, fetched through the
 * base getters and so subject to the proxy, with its own fields read directly.
 */
package app.freemode2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RewardAdObleVelTipsConfigInfo  extends RewardAdObleVelMainConfigInfo {

    private int tipsDay;

    private int tipsCount;

    private int tipsCloseDay;

    private int remainTime;

    private int remainShowTime;

    /**
     * tipsOpen is an int rather than a boolean; all six fields default to 0 until their setters
     * store values.
     */
    private int tipsOpen;

    public void setRemainShowTime(int remainShowTime) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(remainShowTime, this, 384790416141350L).isSupported) {
                return;
            }
        }
        this.remainShowTime = remainShowTime;
    }

    public void setRemainTime(int remainTime) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(remainTime, this, 384781826206756L).isSupported) {
                return;
            }
        }
        this.remainTime = remainTime;
    }

    public void setTipsCloseDay(int tipsCloseDay) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(tipsCloseDay, this, 384773236272162L).isSupported) {
                return;
            }
        }
        this.tipsCloseDay = tipsCloseDay;
    }

    public void setTipsCount(int tipsCount) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(tipsCount, this, 384764646337568L).isSupported) {
                return;
            }
        }
        this.tipsCount = tipsCount;
    }

    public void setTipsDay(int tipsDay) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(tipsDay, this, 384756056402470L).isSupported) {
                return;
            }
        }
        this.tipsDay = tipsDay;
    }

    public void setTipsOpen(int tipsOpen) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(tipsOpen, this, 384799006076448L).isSupported) {
                return;
            }
        }
        this.tipsOpen = tipsOpen;
    }

    @Override
    public String toString() {
        // Each inherited value here comes from a getter that may return a proxy-supplied result,
        // while the tips fields print their stored values; the base class's count is not included
        // in this output.
        return "RewardAdObleVelMainConfigInfo{" +
                "open=" + this.isOpen() +
                ", jumpMode=" + getJumpMode() +
                ", showH5Dialog=" + isShowH5Dialog() +
                ", jumpUrl='" + getJumpUrl() + '\'' +
                ", tipsDay=" + tipsDay +
                ", tipsCount=" + tipsCount +
                ", tipsCloseDay=" + tipsCloseDay +
                ", remainTime=" + remainTime +
                ", remainShowTime=" + remainShowTime +
                ", tipsOpen=" + tipsOpen +
                '}';
    }
}
