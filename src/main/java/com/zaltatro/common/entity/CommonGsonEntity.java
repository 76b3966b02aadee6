/*
 * Holds a generic payload with an integer status and error code as public fields; isSucceed
 * reports success only when status equals 1, unless a supported SwordProxy result replaces that
 * check.
 */
package com.zaltatro.common.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CommonGsonEntity<T> implements PtcBaseEntity {
    public T data;

    public int error_code;

    public int status;

    public boolean isSucceed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 385748193862693L);
            if (result.isSupported)
                return ((Boolean)result.result).booleanValue();
        }
        return (this.status == 1);
    }
}
