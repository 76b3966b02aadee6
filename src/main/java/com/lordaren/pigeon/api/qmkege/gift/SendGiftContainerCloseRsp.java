/*
 * Has no fields of its own and moves only the inherited code and message between a HippyMap and
 * the object, using the same two keys in both directions.
 */
package com.lordaren.pigeon.api.qmkege.gift;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * sendGiftContainerClose的response对象
 */
public class SendGiftContainerCloseRsp extends BaseResponse {

    @Override
    public SendGiftContainerCloseRsp fromMap(HippyMap evvivoMap) {
        // The receiver is left untouched and the filled copy is returned, so only the return value
        // holds the parsed code and message.
        SendGiftContainerCloseRsp obj = new SendGiftContainerCloseRsp();
        // basic类型的变量，直接取值
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);

        return evvivoMap;
    }
}
