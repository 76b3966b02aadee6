/*
 * Carries three int values, status, error_code and data, behind getters and setters. For data and
 * error_code, each accessor first checks SwordSwitches.switches4; when it is non-null, the call
 * goes to SwordProxy with a fixed long id, and a result reporting isSupported becomes the getter's
 * return value or stops the setter from storing. The status accessors skip this check.
 */
package com.zaltatro.framework.valrenix.audiobook;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AudioBookIsKubiAutoPayEntity implements INotObfuscateEntity {

    /**
     * Read and written with no proxy check, so it holds whatever setStatus last stored, or 0
     * before any call.
     */
    private int status;
    private int error_code;
    private int data;

    public int getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 360201728005665L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return this.data;
    }

    public int getError_code() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 360193138070567L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return this.error_code;
    }

    public int getStatus() {
        return this.status;
    }

    public void setData(int data) {
        // The int is boxed because proxy1Arg takes an object; when the proxy reports support, the
        // field keeps its earlier value.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(data), this, 360206022972962L).isSupported) {
            return;
        }
        this.data = data;
    }

    public void setError_code(int error_code) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(error_code), this, 360197433038368L).isSupported) {
            return;
        }
        this.error_code = error_code;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
