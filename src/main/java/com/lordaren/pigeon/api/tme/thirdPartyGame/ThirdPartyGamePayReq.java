/*
 * Holds the parameters of a payment request and converts them to and from a HippyMap. fromMap
 * reads each key into a new instance, and toMap pushes the same keys back. The string keys, not
 * the field names, are what the other side matches on, so a field can be renamed only if its key
 * literal stays the same.
 */
package com.lordaren.pigeon.api.tme.thirdPartyGame;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ThirdPartyGamePayReq extends BaseRequest {
    public String offerId;

    public String pf;

    /**
     * This value is numeric and read with getLong, while the key of the same name in the town
     * recharge request is a string, so the map must carry a value of the matching kind.
     */
    public Long saveValue;

    public String productId;

    public String appId;

    public Long scene;

    public String sessionId;

    public String sessionType;

    public String acctType;

    public Long rmbPrice;

    @Override
    public ThirdPartyGamePayReq fromMap(HippyMap evvivoMap) {
        ThirdPartyGamePayReq instance = new ThirdPartyGamePayReq();
        instance.offerId = evvivoMap.getString("offerId");
        instance.pf = evvivoMap.getString("pf");
        instance.saveValue = evvivoMap.getLong("saveValue");
        instance.productId = evvivoMap.getString("productId");
        instance.appId = evvivoMap.getString("appId");
        instance.scene = evvivoMap.getLong("scene");
        instance.sessionId = evvivoMap.getString("sessionId");
        instance.sessionType = evvivoMap.getString("sessionType");
        instance.acctType = evvivoMap.getString("acctType");
        instance.rmbPrice = evvivoMap.getLong("rmbPrice");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("offerId", offerId);
        evvivoMap.pushString("pf", pf);
        evvivoMap.pushLong("saveValue", saveValue);
        evvivoMap.pushString("productId", productId);
        evvivoMap.pushString("appId", appId);
        evvivoMap.pushLong("scene", scene);
        evvivoMap.pushString("sessionId", sessionId);
        evvivoMap.pushString("sessionType", sessionType);
        evvivoMap.pushString("acctType", acctType);
        evvivoMap.pushLong("rmbPrice", rmbPrice);
        return evvivoMap;
    }
}
