/*
 * Response combining flat values with two nested objects: a return code and message, a gift info
 * object and a chip reward object, plus the inherited code and message. fromMap turns each nested
 * HippyMap into its typed object through that type's own fromMap. toMap reverses this by calling
 * toMap on each nested object that is present.
 */
package com.lordaren.pigeon.api.qmkege.gift;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * webSendGift的response对象
 */
public class WebSendGiftRsp extends BaseResponse {

    public Long sendGiftReturnCode;
    public String sendGiftReturnMessage;
    public WebSendGiftRspGiftInfo sendGiftReturnGiftInfo;
    public WebSendGiftRspChipReward sendGiftReturnChipReward;

    @Override
    public WebSendGiftRsp fromMap(HippyMap evvivoMap) {
        WebSendGiftRsp obj = new WebSendGiftRsp();
        // basic类型的变量，直接取值
        obj.sendGiftReturnCode = evvivoMap.getLong("sendGiftReturnCode");
        obj.sendGiftReturnMessage = evvivoMap.getString("sendGiftReturnMessage");
        // 对象类型的变量，存储中间map，后面再做一层类型转化
        HippyMap giftInfoMap = evvivoMap.getMap("sendGiftReturnGiftInfo");
        // The nested object is built only when a sub-map is present; otherwise
        // sendGiftReturnGiftInfo stays null rather than becoming an empty object.
        if (giftInfoMap != null) {
            obj.sendGiftReturnGiftInfo = new WebSendGiftRspGiftInfo().fromMap(giftInfoMap);
        }
        // 对象类型的变量，存储中间map，后面再做一层类型转化
        HippyMap chipRewardMap = evvivoMap.getMap("sendGiftReturnChipReward");
        // The chip reward uses the same rule: no sub-map means the field stays null.
        if (chipRewardMap != null) {
            obj.sendGiftReturnChipReward = new WebSendGiftRspChipReward().fromMap(chipRewardMap);
        }
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("sendGiftReturnCode", sendGiftReturnCode);
        evvivoMap.pushString("sendGiftReturnMessage", sendGiftReturnMessage);
        // A null nested object is written as a null map value without calling toMap on it, which
        // mirrors the null case in fromMap.
        evvivoMap.pushMap("sendGiftReturnGiftInfo", sendGiftReturnGiftInfo != null ? sendGiftReturnGiftInfo.toMap() : null);
        evvivoMap.pushMap("sendGiftReturnChipReward", sendGiftReturnChipReward != null ? sendGiftReturnChipReward.toMap() : null);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);

        return evvivoMap;
    }
}
