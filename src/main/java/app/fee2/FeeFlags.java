/*
 * Keeps a packed int of flag bits next to a public label and FeeGoods record; each of the nine
 * setters hands its boolean and the current flags to the matching FeeUtils.applyFlag method and
 * stores the int it returns, so FeeUtils alone decides which bits a setter touches. Every method
 * first asks SwordProxy: when SwordSwitches.switches4 is non-null and the proxy reports
 * isSupported, the proxy's result is returned, or the write is skipped and flags stays as it was.
 */
package app.fee2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.mediastore.FeeGoods;

import app.download4.FeeUtils;

/**
 * Description : 持有一组由 FeeUtils 更新的标记位
 */
public class FeeFlags {
    public String label;
    public FeeGoods feeRecord;
    /**
     * Starts at 0 and changes only by being replaced with a FeeUtils.applyFlag result.
     */
    private int flags;

    public int getFlags() {
        if (SwordSwitches.switches4 != null) {
            // The proxy result is cast to Integer and unboxed, so a supported proxy must supply a
            // non-null Integer or this call throws.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 361387138996773L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return flags;
    }

    public void setFlagOne(boolean value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(value, this, 361400023899168L).isSupported) {
            return;
        }
        // Each setter reads and replaces flags in one unsynchronised step, so calls from several
        // threads must be ordered by the caller or one change can be lost.
        flags = FeeUtils.applyFlagOne(value, flags);
    }

    public void setFlagTwo(boolean value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(value, this, 361404318866465L).isSupported) {
            return;
        }
        flags = FeeUtils.applyFlagTwo(value, flags);
    }

    public void setFlagThree(boolean value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(value, this, 361395728931367L).isSupported) {
            return;
        }
        flags = FeeUtils.applyFlagThree(value, flags);
    }

    public void setFlagFour(boolean value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(value, this, 361391433964070L).isSupported) {
            return;
        }
        flags = FeeUtils.applyFlagFour(value, flags);
    }

    public void setFlagFive(boolean value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(value, this, 361421498735653L).isSupported) {
            return;
        }
        flags = FeeUtils.applyFlagFive(value, flags);
    }

    public void setFlagSix(boolean value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(value, this, 361425793702950L).isSupported) {
            return;
        }
        flags = FeeUtils.applyFlagSix(value, flags);
    }

    public void setFlagSeven(boolean value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(value, this, 361417203768356L).isSupported) {
            return;
        }
        flags = FeeUtils.applyFlagSeven(value, flags);
    }

    public void setFlagEight(boolean value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(value, this, 361408613833762L).isSupported) {
            return;
        }
        flags = FeeUtils.applyFlagEight(value, flags);
    }

    public void setFlagNine(boolean value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(value, this, 361412908801059L).isSupported) {
            return;
        }
        flags = FeeUtils.applyFlagNine(value, flags);
    }

}
