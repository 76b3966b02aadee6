/*
 * Carries the single pageType string for a renewal popup request to and from a HippyMap, and both
 * methods use the key pageType.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenVipRenewalPopReq extends BaseRequest {
    /**
     * string类型
     */
    public String pageType;

    /**
     * Returns a new request rather than filling this one.
     */
    @Override
    public OpenVipRenewalPopReq fromMap(HippyMap map) {
        OpenVipRenewalPopReq obj = new OpenVipRenewalPopReq();
        obj.pageType = map.getString("pageType");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("pageType", pageType);
         return evvivoMap;
    }
}
