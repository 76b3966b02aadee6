/*
 * Request carrying 24 values: strings, Long numbers, Booleans and one nested HippyMap, jsonData.
 * fromMap copies each key into a new object in declaration order, and toMap writes the same keys
 * in the same order. Unlike every other value, jsonData is read with getMap and kept as a HippyMap
 * instead of being converted into a typed object or a scalar.
 */
package com.lordaren.pigeon.api.qmkege.gift;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * sendGiftUniPay的request对象
 */
public class SendGiftUniPayReq extends BaseRequest {

    public String kbExpoid;
    public String kbPosid;
    public String kbActSource;
    public String kbTopSource;
    public String giftName;
    public Long giftId;
    public String giftLogo;
    public Long count;
    public Long price;
    public Long resourceId;
    public Boolean isCustomize;
    public String giftPagConfigJson;
    public String customDiyOptSet;
    public Long uDiyObjType;
    public String customUrl;
    public String customMd5;
    public String customGiftId;
    public String panelId;
    /**
     * UCurrencyType is a String even though the other u-prefixed values, uDiyObjType and
     * uBusinessId, are Long; it is read with getString and written with pushString, so it travels
     * as text.
     */
    public String uCurrencyType;
    public Long uBusinessId;
    /**
     * JsonData stays an untyped HippyMap, and its contents are neither checked nor converted in
     * either direction.
     */
    public HippyMap jsonData;
    public String byteData;
    public Boolean isJson;
    public Boolean hideTips;

    @Override
    public SendGiftUniPayReq fromMap(HippyMap evvivoMap) {
        SendGiftUniPayReq obj = new SendGiftUniPayReq();
        // basic类型的变量，直接取值
        obj.kbExpoid = evvivoMap.getString("kbExpoid");
        obj.kbPosid = evvivoMap.getString("kbPosid");
        obj.kbActSource = evvivoMap.getString("kbActSource");
        obj.kbTopSource = evvivoMap.getString("kbTopSource");
        obj.giftName = evvivoMap.getString("giftName");
        obj.giftId = evvivoMap.getLong("giftId");
        obj.giftLogo = evvivoMap.getString("giftLogo");
        // Count and price are independent Long values; no total or product is computed from them
        // here.
        obj.count = evvivoMap.getLong("count");
        obj.price = evvivoMap.getLong("price");
        obj.resourceId = evvivoMap.getLong("resourceId");
        obj.isCustomize = evvivoMap.getBoolean("isCustomize");
        obj.giftPagConfigJson = evvivoMap.getString("giftPagConfigJson");
        obj.customDiyOptSet = evvivoMap.getString("customDiyOptSet");
        // UDiyObjType and the custom-prefixed values are read whatever isCustomize holds; no field
        // is skipped because of another field's value.
        obj.uDiyObjType = evvivoMap.getLong("uDiyObjType");
        obj.customUrl = evvivoMap.getString("customUrl");
        obj.customMd5 = evvivoMap.getString("customMd5");
        obj.customGiftId = evvivoMap.getString("customGiftId");
        obj.panelId = evvivoMap.getString("panelId");
        obj.uCurrencyType = evvivoMap.getString("uCurrencyType");
        obj.uBusinessId = evvivoMap.getLong("uBusinessId");
        // 对象类型的变量，直接使用取出的map
        HippyMap jsonDataMap = evvivoMap.getMap("jsonData");
        // If getMap yields null, jsonData stays null on the new object.
        if (jsonDataMap != null) {
            obj.jsonData = jsonDataMap;
        }
        // ByteData and isJson are read independently of jsonData; which of jsonData or byteData
        // the receiver uses is not decided here.
        obj.byteData = evvivoMap.getString("byteData");
        obj.isJson = evvivoMap.getBoolean("isJson");
        obj.hideTips = evvivoMap.getBoolean("hideTips");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("kbExpoid", kbExpoid);
        evvivoMap.pushString("kbPosid", kbPosid);
        evvivoMap.pushString("kbActSource", kbActSource);
        evvivoMap.pushString("kbTopSource", kbTopSource);
        evvivoMap.pushString("giftName", giftName);
        evvivoMap.pushLong("giftId", giftId);
        evvivoMap.pushString("giftLogo", giftLogo);
        evvivoMap.pushLong("count", count);
        evvivoMap.pushLong("price", price);
        evvivoMap.pushLong("resourceId", resourceId);
        evvivoMap.pushBoolean("isCustomize", isCustomize);
        evvivoMap.pushString("giftPagConfigJson", giftPagConfigJson);
        evvivoMap.pushString("customDiyOptSet", customDiyOptSet);
        evvivoMap.pushLong("uDiyObjType", uDiyObjType);
        evvivoMap.pushString("customUrl", customUrl);
        evvivoMap.pushString("customMd5", customMd5);
        evvivoMap.pushString("customGiftId", customGiftId);
        evvivoMap.pushString("panelId", panelId);
        evvivoMap.pushString("uCurrencyType", uCurrencyType);
        evvivoMap.pushLong("uBusinessId", uBusinessId);
        // JsonData goes to pushMap as is, which includes null when fromMap found no map.
        evvivoMap.pushMap("jsonData", jsonData);
        evvivoMap.pushString("byteData", byteData);
        evvivoMap.pushBoolean("isJson", isJson);
        evvivoMap.pushBoolean("hideTips", hideTips);

        return evvivoMap;
    }
}
