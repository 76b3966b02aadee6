/*
 * Holds a reply made of an int status, an int error_code and a String data value, behind getters
 * and setters. The data and error_code accessors first check SwordSwitches.switches4 and, when it
 * is non-null, let SwordProxy answer the call with a fixed long id. A supported result becomes the
 * getter's return value or stops the setter from storing. The status accessors read and write
 * their field directly.
 */
package com.zaltatro.framework.valrenix.audiobook;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AudioBookOrderNumEntity implements INotObfuscateEntity {

    private int status;
    private int error_code;
    /**
     * Null until setData stores a string, so getData can return null on a fresh instance.
     */
    private String data;

    public String getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 360412181406242L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return this.data;
    }

    public int getError_code() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 360403591471648L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return this.error_code;
    }

    public int getStatus() {
        return this.status;
    }

    public void setData(String data) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 360416476373539L).isSupported) {
            return;
        }
        this.data = data;
    }

    public void setError_code(int error_code) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(error_code), this, 360407886438945L).isSupported) {
            return;
        }
        this.error_code = error_code;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
