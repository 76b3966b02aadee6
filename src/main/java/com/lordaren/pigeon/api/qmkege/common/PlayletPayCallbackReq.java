/*
 * Reports a playlet payment callback as a ugcid string and two numbers, result and detail,
 * converted to and from a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class PlayletPayCallbackReq extends BaseRequest {
    /**
     * string类型
     */
    public String ugcid;
    /**
     * number类型
     */
    public Long result;
    /**
     * number类型
     */
    public Long detail;

    /**
     * result and detail are plain longs here; the class gives no meaning to any particular value
     * and copies both unchanged.
     */
    @Override
    public PlayletPayCallbackReq fromMap(HippyMap map) {
        PlayletPayCallbackReq obj = new PlayletPayCallbackReq();
        obj.ugcid = map.getString("ugcid");
        obj.result = map.getLong("result");
        obj.detail = map.getLong("detail");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("ugcid", ugcid);
        evvivoMap.pushLong("result", result);
        evvivoMap.pushLong("detail", detail);
         return evvivoMap;
    }
}
