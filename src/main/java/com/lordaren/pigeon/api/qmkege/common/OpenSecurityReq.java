/*
 * Holds a security request as two strings, an action and its params, and copies them to and from a
 * HippyMap under keys named like the fields.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenSecurityReq extends BaseRequest {
    /**
     * string类型
     */
    public String action;
    /**
     * string类型
     */
    public String params;

    @Override
    public OpenSecurityReq fromMap(HippyMap map) {
        OpenSecurityReq obj = new OpenSecurityReq();
        obj.action = map.getString("action");
        // params stays one string here, and this class does not parse any structure inside it.
        obj.params = map.getString("params");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("action", action);
        evvivoMap.pushString("params", params);
         return evvivoMap;
    }
}
