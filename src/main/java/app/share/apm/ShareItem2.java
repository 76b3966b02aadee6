/*
 * Holds a share item's result text and an enabled flag, which ShareResultHelper.postShareResult
 * reads through the proxy-aware getter and the field.
 */
package app.share.apm;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ShareItem2 {
    /**
     * A non-empty text becomes the toast. enabled is false by default, so postShareResult shows no
     * toast until it is set.
     */
    protected String text;
    /** 是否显示 Toast */
    protected boolean enabled = false;
    public String getText() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 540775037649972L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return text;
    }

    public int getStatus() {
        throw null;
    }

    public void setText(String text) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(text, this, 540779332617269L).isSupported) {
            return;
        }
        this.text = text;
    }
}
