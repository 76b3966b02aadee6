/*
 * Response entity for updating the teenager popup, carrying only a status and an error code with
 * no data payload. The error code getter and setter route through SwordProxy when
 * SwordSwitches.switches5 is non-null, while the status pair reads and writes the field directly.
 */
package com.zaltatro.common.youngmode;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UpdateTeenagerPopupResponse implements PtcBaseEntity {
    int status;
    int error_code;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getError_code() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 427959131541033L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.error_code;
    }

    public void setError_code(int error_code) {
        // The write happens when the switch is null or when the proxy does not support the call.
        if (SwordSwitches.switches5 == null) {
            this.error_code = error_code;
        } else if (!SwordProxy.proxy1Arg(Integer.valueOf(error_code), this, 427963426508330L).isSupported) {
            this.error_code = error_code;
        }
    }

    public String toString() {
        return "UpdateTeenagerPopupResponse{status=" + this.status + ", error_code=" + this.error_code + "}";
    }
}
