/*
 * Holds a status and an error code. The getter and setter for error ask SwordProxy first and use
 * the field only when the proxy does not claim the call, while status is accessed directly.
 */
package com.zaltatro.android.app.miniapp.entity;

import com.zaltatro.android.app.miniapp.engine.entity.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 小程序通用的返回值
 */

public class MiniAppSendCollectResponse  implements INoProguard {

    private int status;
    private int error;

    public int getError() {
        if (SwordSwitches.switches1 != null) {
            // A claimed call returns the proxy's Integer result, unboxed, instead of error.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82708186451464L);
            if (result.isSupported) {return ((Integer) result.result).intValue();}
        }
        return error;
    }

    public int getStatus() {
        return status;
    }

    public void setError(int error) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(error, this, 82712481418761L).isSupported) {
            return;
        }
        this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
