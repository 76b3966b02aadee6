/*
 * Request of fifteen flat values (Long numbers, strings and Booleans) with no nested maps. fromMap
 * reads each key from a HippyMap into a new object, and toMap writes every field back under the
 * same key, so a round trip keeps both key names and value types.
 */
package com.lordaren.pigeon.api.qmkege.gift;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * webSendGift的request对象
 */
public class WebSendGiftReq extends BaseRequest {

    public Long giftId;
    public Long count;
    public Long scene;
    public Long uFrom;
    public Long toUid;
    public String giftPanelUUID;
    public String toUgcId;
    public Boolean playGiftAnimation;
    public Boolean canUseUserPackageGift;
    /**
     * IsMessageGift is a Long, not a Boolean like the neighbouring flags, so it is read with
     * getLong and pushed with pushLong.
     */
    public Long isMessageGift;
    public Boolean skipEvvivoAnimation;
    /**
     * GiftInfoData and mapExtra are carried as plain strings, and any structure inside them is not
     * parsed here.
     */
    public String giftInfoData;
    public String mapExtra;
    /**
     * ReportInt8 is held in a Long, and nothing here limits it to a smaller range.
     */
    public Long reportInt8;
    public String _actTag;

    @Override
    public WebSendGiftReq fromMap(HippyMap evvivoMap) {
        // The receiver is not modified; the filled copy is what the method returns.
        WebSendGiftReq obj = new WebSendGiftReq();
        // basic类型的变量，直接取值
        obj.giftId = evvivoMap.getLong("giftId");
        obj.count = evvivoMap.getLong("count");
        obj.scene = evvivoMap.getLong("scene");
        obj.uFrom = evvivoMap.getLong("uFrom");
        obj.toUid = evvivoMap.getLong("toUid");
        obj.giftPanelUUID = evvivoMap.getString("giftPanelUUID");
        obj.toUgcId = evvivoMap.getString("toUgcId");
        obj.playGiftAnimation = evvivoMap.getBoolean("playGiftAnimation");
        obj.canUseUserPackageGift = evvivoMap.getBoolean("canUseUserPackageGift");
        obj.isMessageGift = evvivoMap.getLong("isMessageGift");
        obj.skipEvvivoAnimation = evvivoMap.getBoolean("skipEvvivoAnimation");
        obj.giftInfoData = evvivoMap.getString("giftInfoData");
        obj.mapExtra = evvivoMap.getString("mapExtra");
        obj.reportInt8 = evvivoMap.getLong("reportInt8");
        // The map key keeps its leading underscore, matching the field name exactly.
        obj._actTag = evvivoMap.getString("_actTag");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("giftId", giftId);
        evvivoMap.pushLong("count", count);
        evvivoMap.pushLong("scene", scene);
        evvivoMap.pushLong("uFrom", uFrom);
        evvivoMap.pushLong("toUid", toUid);
        evvivoMap.pushString("giftPanelUUID", giftPanelUUID);
        evvivoMap.pushString("toUgcId", toUgcId);
        evvivoMap.pushBoolean("playGiftAnimation", playGiftAnimation);
        evvivoMap.pushBoolean("canUseUserPackageGift", canUseUserPackageGift);
        evvivoMap.pushLong("isMessageGift", isMessageGift);
        evvivoMap.pushBoolean("skipEvvivoAnimation", skipEvvivoAnimation);
        evvivoMap.pushString("giftInfoData", giftInfoData);
        evvivoMap.pushString("mapExtra", mapExtra);
        evvivoMap.pushLong("reportInt8", reportInt8);
        evvivoMap.pushString("_actTag", _actTag);

        return evvivoMap;
    }
}
