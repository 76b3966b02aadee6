/*
 * Holds one on/off flag for cloud sync; the setter returns the same object so calls can be
 * chained, and both accessors let the SwordProxy hook supply the result instead.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CloudSwitchFlag
{
    private boolean enabled;

    public boolean getEnabled() {
    	if (SwordSwitches.switches4 != null) {
    		SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 316212672304167L);
    		if (proxyResult.isSupported) {
    			return (Boolean) proxyResult.result;
    		}
    	}
        return this.enabled;
    }
    
    /**
     * Example: new CloudSwitchFlag().setEnabled(true).getEnabled() returns true.
     */
    public CloudSwitchFlag setEnabled(boolean enabled) {
    	if (SwordSwitches.switches4 != null) {
    		SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 316216967271968L);
    		if (proxyResult.isSupported) {
    			return (CloudSwitchFlag) proxyResult.result;
    		}
    	}
        this.enabled = enabled;
        return this;
    }
}
