/*
 * Request reporting a flow card purchase: gift id, gift count, the work id and a gift type.
 * fromMap builds a new instance from keys of the same names, reading the three numbers with
 * getLong and ugcId with getString. toMap writes them back with the matching push calls.
 */
package com.lordaren.pigeon.api.qmkege.pagedata;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 流量卡消费上报接口
 */
public class NotifyFlowCardBuyReq extends BaseRequest {

    // 流量卡礼物id
    public Long giftId;

    // 流量卡礼物数量
    public Long giftNum;

    // 作品id
    public String ugcId;

    // 礼物类型
    public Long emGiftType;

    @Override
    public NotifyFlowCardBuyReq fromMap(HippyMap evvivoMap) {
        NotifyFlowCardBuyReq obj = new NotifyFlowCardBuyReq();
        obj.giftId = evvivoMap.getLong("giftId");
        obj.giftNum = evvivoMap.getLong("giftNum");
        // ugcId is the only string field here; the other three are carried as Long values.
        obj.ugcId = evvivoMap.getString("ugcId");
        obj.emGiftType = evvivoMap.getLong("emGiftType");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("giftId", giftId);
        map.pushLong("giftNum", giftNum);
        map.pushString("ugcId", ugcId);
        map.pushLong("emGiftType", emGiftType);
        return map;
    }
}
