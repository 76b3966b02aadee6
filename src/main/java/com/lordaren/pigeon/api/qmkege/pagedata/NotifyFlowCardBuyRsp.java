/*
 * Response to the flow card purchase report, adding a subcode to the inherited code and message.
 * fromMap reads all three from a HippyMap into a new instance, and toMap writes them back under
 * the same keys.
 */
package com.lordaren.pigeon.api.qmkege.pagedata;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * 流量卡消费上报接口
 */
public class NotifyFlowCardBuyRsp extends BaseResponse {

    // 返回子码
    public Long subcode;

    @Override
    public NotifyFlowCardBuyRsp fromMap(HippyMap evvivoMap) {
        NotifyFlowCardBuyRsp obj = new NotifyFlowCardBuyRsp();
        // subcode is read before the shared code and message, and toMap writes them in the same
        // order.
        obj.subcode = evvivoMap.getLong("subcode");
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("subcode", subcode);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
