/*
 * Maps a security call's reply, a single rspData string plus the inherited code and message,
 * between HippyMap form and a response object.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OpenSecurityRsp extends BaseResponse {
    /**
     * string类型
     */
    public String rspData;

    /**
     * Reads into a new instance and leaves the one it is called on unchanged.
     */
    @Override
    public OpenSecurityRsp fromMap(HippyMap map) {
        OpenSecurityRsp obj = new OpenSecurityRsp();
        obj.rspData = map.getString("rspData");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("rspData", rspData);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
         return evvivoMap;
    }
}
