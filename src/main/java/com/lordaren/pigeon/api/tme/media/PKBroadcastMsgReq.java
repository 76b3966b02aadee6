/*
 * An empty request whose call alone signals the broadcast: fromMap ignores data, and toMap returns
 * an empty HippyMap.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 观察者广播PK正式开始消息，UI界面回到PK中
 */
public class PKBroadcastMsgReq extends BaseRequest {

    @Override
    public PKBroadcastMsgReq fromMap(HippyMap data) {
        return new PKBroadcastMsgReq();
    }

    @Override
    public HippyMap toMap() {
        return new HippyMap();
    }

}
