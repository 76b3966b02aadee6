/*
 * Keeps three WebLogPlatform references, one each for H5, Evvivo and Sonic, behind plain getters
 * and setters. Every accessor first checks SwordSwitches.switches4. When that is non-null, the
 * call goes to SwordProxy with a long key fixed for that method, and the proxy's answer wins
 * whenever it reports isSupported.
 */
package com.zaltatro.common.web.log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Holds one WebLogPlatform setting each for H5, Evvivo and Sonic. Any of them stays null until its
 * setter runs.
 */
public class WebLogConfig {
    private WebLogPlatform H5;
    private WebLogPlatform Evvivo;
    private WebLogPlatform Sonic;

    public WebLogPlatform getH5() {
        if (SwordSwitches.switches4 != null) {
            // A supported result is cast to WebLogPlatform and returned in place of the field, so
            // the stored value is not read on that path.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399449139741219L);
            if (result.isSupported) {
                return (WebLogPlatform) result.result;
            }
        }
        return this.H5;
    }

    public WebLogPlatform getEvvivo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399457729675813L);
            if (result.isSupported) {
                return (WebLogPlatform) result.result;
            }
        }
        return this.Evvivo;
    }

    public WebLogPlatform getSonic() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399466319610407L);
            if (result.isSupported) {
                return (WebLogPlatform) result.result;
            }
        }
        return this.Sonic;
    }

    public void setH5(WebLogPlatform h5) {
        // Short-circuit order matters here: with switches4 null the proxy is never called, and
        // otherwise the field is written only when the proxy declines the call.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(h5, this, 399453434708516L).isSupported) {
            this.H5 = h5;
        }
    }

    public void setEvvivo(WebLogPlatform evvivo) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(evvivo, this, 399462024643110L).isSupported) {
            this.Evvivo = evvivo;
        }
    }

    public void setSonic(WebLogPlatform sonic) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(sonic, this, 399470614578208L).isSupported) {
            this.Sonic = sonic;
        }
    }
}
