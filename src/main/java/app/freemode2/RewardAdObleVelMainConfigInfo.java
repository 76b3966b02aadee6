/*
 * Carries a switch, a jump mode, a jump URL, an H5-dialog flag and a count for a jump action. The
 * first four have getters and setters that defer to SwordProxy whenever SwordSwitches.switches4 is
 * non-null: a supported proxy result replaces a getter's return value, and in a setter it returns
 * before the field is written.
 */
package app.freemode2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Base free-listen config that RewardAdObleVelTipsConfigInfo extends. The fields are private,
 * so the subclass reaches them only through these getters.
 */
public class RewardAdObleVelMainConfigInfo {

    /**
     * 广告免流开关
     */
    private boolean open;

    /**
     * 跳转方式
     */
    private int jumpMode;

    /**
     * Defaults to false until setShowH5Dialog stores true.
     */
    private boolean showH5Dialog;

    /**
     * 跳转链接
     */
    private String jumpUrl;

    private int count;

    public boolean isShowH5Dialog() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 385086768889379L);
            if (proxyResult.isSupported) {
                // Unboxing assumes the proxy result is a non-null Boolean; null throws
                // NullPointerException, and the same holds for the Integer in getJumpMode.
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.showH5Dialog;
    }

    public int getJumpMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 385078178954785L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.jumpMode;
    }

    public String getJumpUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 385095358823973L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns null until setJumpUrl stores a value, unless the proxy supplies one.
        return this.jumpUrl;
    }

    public boolean isOpen() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 385069589019687L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.open;
    }

    public void setJumpMode(int jumpMode) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(jumpMode, this, 385082473922082L).isSupported) {
                return;
            }
        }
        this.jumpMode = jumpMode;
    }

    public void setJumpUrl(String jumpUrl) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(jumpUrl, this, 385099653791270L).isSupported) {
                return;
            }
        }
        this.jumpUrl = jumpUrl;
    }

    public void setOpen(boolean open) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(open, this, 385073883987488L).isSupported) {
                return;
            }
        }
        this.open = open;
    }

    public void setShowH5Dialog(boolean showH5Dialog) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(showH5Dialog, this, 385091063856676L).isSupported) {
                return;
            }
        }
        this.showH5Dialog = showH5Dialog;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so with an active proxy the
        // printed values can differ from what isOpen or getJumpUrl return.
        return "RewardAdObleVelMainConfigInfo{" +
                "open=" + this.open +
                ", jumpMode=" + this.jumpMode +
                ", showH5Dialog=" + this.showH5Dialog +
                ", jumpUrl='" + this.jumpUrl + '\'' +
                ", count=" + this.count +
                '}';
    }

}
