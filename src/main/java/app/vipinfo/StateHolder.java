/*
 * Mutable holder for a boolean flag and a Pair of Boolean and NetApmData, exposed through plain
 * getters and setters. flag starts false and pair starts null until setPair is called.
 */
package app.vipinfo;

import android.util.Pair;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;

public class StateHolder {

    private boolean flag = false;

    private Pair<Boolean, NetApmData> pair;



    public Pair<Boolean, NetApmData> getPair() {
        // These guards check switches3 instead of switches2; when the proxy handles getPair, its
        // result is cast to the Pair type without a check.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 275857160525851L);
            if (proxyResult.isSupported) return (Pair<Boolean, NetApmData>) proxyResult.result;
        }

        return pair;
    }

    /**
     * Returns false until setFlag(true) is called, unless the proxy handles the call.
     */
    public boolean isFlag() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 275848570591257L);
            if (proxyResult.isSupported) return (Boolean) proxyResult.result;
        }

        return flag;
    }

    /**
     * Stores the given reference as is; passing null makes getPair return null again.
     */
    public void setPair(Pair<Boolean, NetApmData> pair) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(pair, this, 275861455493148L);
            if (proxyResult.isSupported) return;
        }

        this.pair = pair;
    }

    public void setFlag(boolean flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(flag, this, 275852865558554L);
            if (proxyResult.isSupported) return;
        }

        this.flag = flag;
    }
}
