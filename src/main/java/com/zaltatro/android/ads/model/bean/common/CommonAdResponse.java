/*
 * Generic JSON envelope for ad responses, filled by Gson through the SerializedName keys, holding
 * a status flag, two error-code fields and a typed payload; callers can check isSuccess before
 * reading getData.
 */
package com.zaltatro.android.ads.model.bean.common;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CommonAdResponse<T> {

    @SerializedName("status")
    private int status = 0;

    @SerializedName("errcode")
    private int errCode;

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("data")
    protected T data;

    public T getData() {
        // When the switch set exists and the proxy reports support for this method, the proxy's
        // result is returned in place of the body below; most methods in these files open with the
        // same guard.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 282110633002011L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 282106338034714L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Success only when status is exactly 1; a response without a status key leaves 0, which
        // reads as failure.
        return status == 1;
    }

    @Override
    public String toString() {
        return "CommonAdResponse{" +
                "status=" + status +
                ", errcode=" + errorCode +
                ", data=" + data +
                '}';
    }
}
