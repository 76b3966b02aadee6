/*
 * Response pairing its own subcode and msg with the inherited code and message; each value is
 * copied between a HippyMap and a new object under its own key.
 */
package com.lordaren.pigeon.api.qmkege.gift;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * sendGiftUniPay的response对象
 */
public class SendGiftUniPayRsp extends BaseResponse {

    public Long subcode;
    public String msg;

    @Override
    public SendGiftUniPayRsp fromMap(HippyMap evvivoMap) {
        SendGiftUniPayRsp obj = new SendGiftUniPayRsp();
        // basic类型的变量，直接取值
        obj.subcode = evvivoMap.getLong("subcode");
        obj.msg = evvivoMap.getString("msg");
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("subcode", subcode);
        evvivoMap.pushString("msg", msg);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);

        return evvivoMap;
    }
}
