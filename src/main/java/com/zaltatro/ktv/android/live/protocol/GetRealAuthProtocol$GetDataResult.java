/*
 * Wraps the reply to the real-auth status request: a status, an error code and the nested Data
 * object. The error_code and data accessors go through the SwordSwitches and SwordProxy check. The
 * status accessors do not, so getStatus always returns the stored field and setStatus always
 * assigns.
 */
package com.zaltatro.ktv.android.live.protocol;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GetRealAuthProtocol$GetDataResult implements INotObfuscateEntity {

    private int status;
    private int error_code;
    /**
     * Null until set, so getData may return null and callers must check it before reading the auth
     * flags.
     */
    private GetRealAuthProtocol$Data data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getError_code() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195803265438740L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return error_code;
    }

    public void setError_code(int error_code) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(error_code, this, 195807560406037L).isSupported) {
            return;
        }
        this.error_code = error_code;
    }

    public GetRealAuthProtocol$Data getData() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195811855373334L);
            if (result.isSupported) {
                return (GetRealAuthProtocol$Data) result.result;
            }
        }
        return data;
    }

    public void setData(GetRealAuthProtocol$Data data) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(data, this, 195816150340631L).isSupported) {
            return;
        }
        this.data = data;
    }

    /**
     * Appends data through its own toString, and prints null when data is unset.
     */
    @Override
    public String toString() {
        return "GetDataResult{" +
                "status=" + status +
                ", error_code=" + error_code +
                ", data=" + data +
                '}';
    }
}
