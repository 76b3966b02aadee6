/*
 * Sends a kernel file path to an effect as raw string bytes under parameter ID 0, after first
 * deferring to SwordProxy when the proxy reports the call supported.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VIPERIREffect extends AudioEffect {

    protected static final int VIPERIR_LOADKERNEL_ID = 0;

    public VIPERIREffect() {
        super(9);
    }

    public boolean loadKernelFromeFile(String filePath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(filePath, this, 445207720458793L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null path sends nothing. Outside the proxy path, the method returns false in both
        // cases, whatever setParameter reports.
        if( filePath != null){
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            setParameter(VIPERIR_LOADKERNEL_ID , filePath.getBytes());
        }
        return false;
    }
}
