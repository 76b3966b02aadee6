/*
 * Holds a recharge request whose nine fields are all strings; fromMap moves them into a new
 * instance and toMap moves them back out under identical keys. Because every value goes through
 * getString and pushString, entries that hold numbers, such as saveValue, must arrive as strings.
 */
package com.lordaren.pigeon.api.tme.town;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class TownRechargeReq extends BaseRequest {
    public String offerId;

    public String pf;

    /**
     * This field is a String, unlike the Long saveValue of the game payment request, so code that
     * fills both requests must convert between the two kinds.
     */
    public String saveValue;

    public String productId;

    public String openId;

    public String openKey;

    public String sessionId;

    public String sessionType;

    public String acctType;

    @Override
    public TownRechargeReq fromMap(HippyMap evvivoMap) {
        TownRechargeReq instance = new TownRechargeReq();
        instance.offerId = evvivoMap.getString("offerId");
        instance.pf = evvivoMap.getString("pf");
        instance.saveValue = evvivoMap.getString("saveValue");
        instance.productId = evvivoMap.getString("productId");
        instance.openId = evvivoMap.getString("openId");
        // openId and openKey are copied as they are, with no check; a missing entry is passed on
        // as whatever getString gives for it.
        instance.openKey = evvivoMap.getString("openKey");
        instance.sessionId = evvivoMap.getString("sessionId");
        instance.sessionType = evvivoMap.getString("sessionType");
        instance.acctType = evvivoMap.getString("acctType");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("offerId", offerId);
        evvivoMap.pushString("pf", pf);
        evvivoMap.pushString("saveValue", saveValue);
        evvivoMap.pushString("productId", productId);
        evvivoMap.pushString("openId", openId);
        evvivoMap.pushString("openKey", openKey);
        evvivoMap.pushString("sessionId", sessionId);
        evvivoMap.pushString("sessionType", sessionType);
        evvivoMap.pushString("acctType", acctType);
        return evvivoMap;
    }
}
