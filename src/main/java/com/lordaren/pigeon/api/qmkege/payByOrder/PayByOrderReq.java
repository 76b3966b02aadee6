/*
 * Converts a pay-by-order request between a HippyMap and thirteen typed fields. fromMap reads
 * every key into a brand-new instance and never touches the receiver. toMap writes the same
 * thirteen keys back, so the two methods mirror each other and must be edited together.
 */
package com.lordaren.pigeon.api.qmkege.payByOrder;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * Request for a pay-by-order call. It travels across the Evvivo bridge as a flat map whose keys are
 * the field names below.
 */
public class PayByOrderReq extends BaseRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String pf;
    public String pfKey;
    public String goodsTokenUrl;
    /**
     * The numbers and flags are boxed, so a request built with new and never filled holds null
     * here rather than 0 or false.
     */
    public Long showGoodsNumber;
    public  Boolean isCheckVipRealName;
    public  Boolean isCheckKbRealName;
    public  Long kbNum;
    public  Long kbPrice;
    /**
     * _actTag and vip_pay_rmb keep this exact spelling because the map keys in fromMap and toMap
     * must match it character for character.
     */
    public String _actTag;
    public String vip_pay_rmb;

    /**
     * Builds a fresh request from the map, reading each key with the getter that matches the
     * field's type: getString for text, getLong for counts and prices, getBoolean for the
     * real-name checks.
     */
    @Override
    public PayByOrderReq fromMap(HippyMap evvivoMap) {
        PayByOrderReq object = new PayByOrderReq();
        object.offerId = evvivoMap.getString("offerId");
        object.openId = evvivoMap.getString("openId");
        object.openKey = evvivoMap.getString("openKey");
        object.pf = evvivoMap.getString("pf");
        object.pfKey = evvivoMap.getString("pfKey");
        object.goodsTokenUrl = evvivoMap.getString("goodsTokenUrl");
        object.showGoodsNumber = evvivoMap.getLong("showGoodsNumber");
        object.isCheckVipRealName = evvivoMap.getBoolean("isCheckVipRealName");
        object.isCheckKbRealName = evvivoMap.getBoolean("isCheckKbRealName");
        object.kbNum = evvivoMap.getLong("kbNum");
        object.kbPrice = evvivoMap.getLong("kbPrice");
        object._actTag = evvivoMap.getString("_actTag");
        object.vip_pay_rmb = evvivoMap.getString("vip_pay_rmb");
        return object;
    }

    /**
     * Pushes every field under the key fromMap reads it from; renaming a key in only one of the
     * two methods leaves that field unread on the other side.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("offerId", offerId);
        map.pushString("openId", openId);
        map.pushString("openKey", openKey);
        map.pushString("pf", pf);
        map.pushString("pfKey", pfKey);
        map.pushString("goodsTokenUrl", goodsTokenUrl);
        map.pushLong("showGoodsNumber", showGoodsNumber);
        map.pushBoolean("isCheckVipRealName", isCheckVipRealName);
        map.pushBoolean("isCheckKbRealName", isCheckKbRealName);
        map.pushLong("kbNum", kbNum);
        map.pushLong("kbPrice", kbPrice);
        map.pushString("_actTag", _actTag);
        map.pushString("vip_pay_rmb", vip_pay_rmb);
        return map;
    }
}
