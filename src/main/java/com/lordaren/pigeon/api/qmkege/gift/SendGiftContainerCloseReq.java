/*
 * Request that carries no values: fromMap ignores its input and returns a new empty object, and
 * toMap always returns a new, empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.gift;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * sendGiftContainerClose的request对象
 */
public class SendGiftContainerCloseReq extends BaseRequest {

    @Override
    public SendGiftContainerCloseReq fromMap(HippyMap evvivoMap) {
        SendGiftContainerCloseReq obj = new SendGiftContainerCloseReq();

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();

        return evvivoMap;
    }
}
