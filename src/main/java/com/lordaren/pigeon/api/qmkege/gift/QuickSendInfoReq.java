/*
 * Request of seven values, strings (data, ugcid, _actTag) and Long numbers (scene, uid, giftType,
 * giftId). They are moved between a HippyMap and a new object one field at a time, with matching
 * keys in both directions.
 */
package com.lordaren.pigeon.api.qmkege.gift;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * quickSendInfo的request对象
 */
public class QuickSendInfoReq extends BaseRequest {

    public String data;
    public Long scene;
    public Long uid;
    public String ugcid;
    public Long giftType;
    public Long giftId;
    public String _actTag;

    @Override
    public QuickSendInfoReq fromMap(HippyMap evvivoMap) {
        QuickSendInfoReq obj = new QuickSendInfoReq();
        // basic类型的变量，直接取值
        obj.data = evvivoMap.getString("data");
        obj.scene = evvivoMap.getLong("scene");
        obj.uid = evvivoMap.getLong("uid");
        obj.ugcid = evvivoMap.getString("ugcid");
        obj.giftType = evvivoMap.getLong("giftType");
        obj.giftId = evvivoMap.getLong("giftId");
        // The key keeps its leading underscore exactly as the field name, so the other side of the
        // map must use the same spelling.
        obj._actTag = evvivoMap.getString("_actTag");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("data", data);
        evvivoMap.pushLong("scene", scene);
        evvivoMap.pushLong("uid", uid);
        evvivoMap.pushString("ugcid", ugcid);
        evvivoMap.pushLong("giftType", giftType);
        evvivoMap.pushLong("giftId", giftId);
        evvivoMap.pushString("_actTag", _actTag);

        return evvivoMap;
    }
}
