/*
 * Value object for the gift info held by WebSendGiftRsp, with five Long values and four strings.
 * WebSendGiftRsp builds it from a sub-map through fromMap and flattens it back with toMap, and
 * both methods use the same nine keys.
 */
package com.lordaren.pigeon.api.qmkege.gift;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class WebSendGiftRspGiftInfo extends PigeonAbsObject {

    public Long giftId;
    public Long price;
    public String giftLogo;
    public Long giftType;
    public String giftName;
    public Long resourceId;
    public String giftDesc;
    public String giftGifLogo;
    public Long giftNum;

    @Override
    public WebSendGiftRspGiftInfo fromMap(HippyMap evvivoMap) {
        // A new instance is filled, so the throwaway receiver created in WebSendGiftRsp stays
        // empty.
        WebSendGiftRspGiftInfo obj = new WebSendGiftRspGiftInfo();
        // basic类型的变量，直接取值
        obj.giftId = evvivoMap.getLong("giftId");
        // Price and giftNum are separate values, and no total is computed from them here.
        obj.price = evvivoMap.getLong("price");
        obj.giftLogo = evvivoMap.getString("giftLogo");
        obj.giftType = evvivoMap.getLong("giftType");
        obj.giftName = evvivoMap.getString("giftName");
        obj.resourceId = evvivoMap.getLong("resourceId");
        obj.giftDesc = evvivoMap.getString("giftDesc");
        obj.giftGifLogo = evvivoMap.getString("giftGifLogo");
        // GiftNum is stored as given and is not checked against any count sent in the request.
        obj.giftNum = evvivoMap.getLong("giftNum");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("giftId", giftId);
        evvivoMap.pushLong("price", price);
        evvivoMap.pushString("giftLogo", giftLogo);
        evvivoMap.pushLong("giftType", giftType);
        evvivoMap.pushString("giftName", giftName);
        evvivoMap.pushLong("resourceId", resourceId);
        evvivoMap.pushString("giftDesc", giftDesc);
        evvivoMap.pushString("giftGifLogo", giftGifLogo);
        evvivoMap.pushLong("giftNum", giftNum);

        return evvivoMap;
    }
}
