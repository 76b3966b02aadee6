/*
 * Converts a will-appear response between an object and a HippyMap. It carries subcode, time, data
 * and instanceId alongside the inherited code and message, each under its field name as key.
 */
package com.lordaren.pigeon.api.joox.message;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class WillAppearRsp extends BaseResponse {
    public Object data;
    public String instanceId;
    public Long subcode;
    public String time;

    @Override
    public WillAppearRsp fromMap(HippyMap map) {
        WillAppearRsp rsp = new WillAppearRsp();
        rsp.subcode = map.getLong("subcode");
        rsp.time = map.getString("time");
        // The generic get keeps data as whatever object the map stores, and toMap hands it back
        // unchanged through pushObject.
        rsp.data = map.get("data");
        rsp.instanceId = map.getString("instanceId");
        rsp.code = map.getLong("code");
        rsp.message = map.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        // Keys match those read in fromMap, which keeps the two conversions symmetric.
        map.pushLong("subcode", subcode);
        map.pushString("time", time);
        map.pushObject("data", data);
        map.pushString("instanceId", instanceId);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
