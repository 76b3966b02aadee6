/*
 * Holds an integer error code and status. Access to error_code goes through the SwordProxy gate
 * first, while status is read and written directly.
 */
package com.zaltatro.android.app.miniapp.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BaseBean {
    private int error_code;
    private int status;

    /**
     * A claimed call unboxes the proxy's Integer result and returns it instead of the stored
     * error_code.
     */
    public int getError_code() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82553567626252L);
            if (result.isSupported) {return ((Integer) result.result).intValue();}
        }
        return error_code;
    }

    public int getStatus() {
        return status;
    }

    public void setError_code(int error_code) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(error_code, this, 82557862593549L).isSupported) {
            return;
        }
        this.error_code = error_code;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
