/*
 * Carries one numeric disable value for blocking or allowing push messages; it is read with
 * getLong into a new instance and written back with pushLong under the same key.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class DisablePushMsgReq extends BaseRequest {
    //屏蔽消息/允许消息
    public Long disable;

    @Override
    public DisablePushMsgReq fromMap(HippyMap evvivoMap) {
        DisablePushMsgReq instance = new DisablePushMsgReq();
        instance.disable = evvivoMap.getLong("disable");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("disable", disable);
        return evvivoMap;
    }
}
