/*
 * Converts an environment-change result, made of an untyped extra value plus code and message, to
 * and from a HippyMap.
 */
package com.lordaren.pigeon.api.tme.info;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class CurrentEnvInfoChangeEventRsp extends BaseResponse {
    public Object extra;

    @Override
    public CurrentEnvInfoChangeEventRsp fromMap(HippyMap evvivoMap) {
        CurrentEnvInfoChangeEventRsp target = new CurrentEnvInfoChangeEventRsp();
        // The untyped get is used, so extra holds whatever value the map stores under "extra", and
        // toMap hands that same object to pushObject.
        target.extra = evvivoMap.get("extra");
        target.code = evvivoMap.getLong("code");
        target.message = evvivoMap.getString("message");
        return target;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushObject("extra", extra);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
