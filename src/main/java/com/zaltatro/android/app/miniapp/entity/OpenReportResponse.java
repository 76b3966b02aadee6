/*
 * Holds a status and an error code. The accessors for error ask SwordProxy first and use the field
 * only when the proxy does not claim the call, while status skips that check.
 */
package com.zaltatro.android.app.miniapp.entity;

import com.zaltatro.android.app.miniapp.engine.entity.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 上报服务端返回
 */

public class OpenReportResponse implements INoProguard {

    private int status;
    private int error;

    public int getError() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82858510308875L);
            if (result.isSupported) {return ((Integer) result.result).intValue();}
        }
        return error;
    }

    public int getStatus() {
        return status;
    }

    public void setError(int error) {
        // When the proxy claims the call, error keeps its previous value.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(error, this, 82862805276172L).isSupported) {
            return;
        }
        this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
