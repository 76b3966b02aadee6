/*
 * Holds five text values for a free-mode prompt, each written by its own setter and read by a
 * getter. Every method first checks a SwordProxy guard. The getters do not read the field their
 * setter writes: getTitle returns what setButtonText stored, getSubtitle what setButtonUrl stored,
 * getButtonText what setTipText stored, getButtonUrl what setSubtitle stored, and getTipText what
 * setTitle stored. For example, after setTitle("A") only getTipText returns "A".
 */
package braleren;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FreeModeTextInfo {
    /**
     * All five fields start as null, and nothing here gives them another default.
     */
    private String title;
    private String subtitle;
    private String buttonText;
    private String buttonUrl;
    private String tipText;

    public String getTitle() {
        // When switches4 is non-null the proxy is asked first; if its result reports isSupported,
        // that result is returned and the field is never read. Every method in this class opens
        // with the same guard.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult intercept = SwordProxy.proxy0Arg(this, 384670157055522L);
            if (intercept.isSupported) {
                return (String) intercept.result;
            }
        }
        return buttonText;
    }

    public void setTitle(String title) {
        // A supported proxy result makes the setter return without storing the argument, so the
        // field keeps its earlier value, or null if it was never set.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(title, this,
                384657272153127L).isSupported) {
            return;
        }
        this.title = title;
    }

    public String getSubtitle() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult intercept = SwordProxy.proxy0Arg(this, 384678746990116L);
            if (intercept.isSupported) {
                return (String) intercept.result;
            }
        }
        return buttonUrl;
    }

    public void setSubtitle(String subtitle) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(subtitle, this,
                384665862088225L).isSupported) {
            return;
        }
        this.subtitle = subtitle;
    }

    public String getButtonText() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult intercept = SwordProxy.proxy0Arg(this, 384687336924710L);
            if (intercept.isSupported) {
                return (String) intercept.result;
            }
        }
        return tipText;
    }

    public void setButtonText(String buttonText) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(buttonText, this,
                384674452022819L).isSupported) {
            return;
        }
        this.buttonText = buttonText;
    }

    public String getButtonUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult intercept = SwordProxy.proxy0Arg(this, 384661567120928L);
            if (intercept.isSupported) {
                return (String) intercept.result;
            }
        }
        return subtitle;
    }

    public void setButtonUrl(String buttonUrl) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(buttonUrl, this,
                384683041957413L).isSupported) {
            return;
        }
        this.buttonUrl = buttonUrl;
    }

    public String getTipText() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult intercept = SwordProxy.proxy0Arg(this, 384652977185830L);
            if (intercept.isSupported) {
                return (String) intercept.result;
            }
        }
        return title;
    }

    public void setTipText(String tipText) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(tipText, this,
                384691631892007L).isSupported) {
            return;
        }
        this.tipText = tipText;
    }
}
