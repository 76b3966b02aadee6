/*
 * Adds an end time to the BizBean fields and declares the PtcBaseEntity and
 * ContentListProtocol$ResponseData interfaces without adding methods for them. getEndTime and
 * setEndTime wrap the field in a SwordProxy guard. When SwordSwitches.switches3 is non-null and
 * the proxy reports support, its result or an early return replaces the plain field access.
 */
package com.zaltatro.android.common.entity;

import com.zaltatro.annotation.DontCheck;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.resourceserver.bean.BizBean;
import com.zaltatro.resourceserver.protocol.ContentListProtocol$ResponseData;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MVOperateResource extends BizBean implements PtcBaseEntity
        , ContentListProtocol$ResponseData {

    private long endTime;

    public long getEndTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 291911748517405L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return endTime;
    }

    public void setEndTime(@DontCheck long endTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(endTime, this, 291907453550108L).isSupported) {
            return;
        }
        this.endTime = endTime;
    }
}
