/*
 * Stores a status int, an error_code int and a data string. getData, getError_code and their
 * setters pass through the SwordProxy check, while the status accessors touch the field directly.
 * toString prints all three fields.
 */
package com.zaltatro.framework.valrenix.audiobook;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AudioBookSetAutoPayEntity implements INotObfuscateEntity {
    private int status;
    private int error_code;

    private String data;

    public String getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359995569572385L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        
        return data;
    }

    public int getError_code() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 359986979637287L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        
        return error_code;
    }

    public int getStatus() {
        return status;
    }
    public void setData(String data) {
        
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(data, this, 359999864539682L);
            if (proxy.isSupported) {
                return;
            }
        }
        
        this.data = data;
    }

    public void setError_code(int error_code) {
        
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(error_code, this, 359991274605088L);
            if (proxy.isSupported) {
                return;
            }
        }
        
        this.error_code = error_code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so proxy results never appear
        // here. Null data prints as data='null'; for example, status 1 and error_code 0 give
        // AudioBookSetAutoPayEntity{status=1, error_code=0, data='null'}.
        return "AudioBookSetAutoPayEntity{" +
                "status=" + status +
                ", error_code=" + error_code +
                ", data='" + data + '\'' +
                '}';
    }

}
