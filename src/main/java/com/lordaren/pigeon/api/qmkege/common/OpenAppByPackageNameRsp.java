/*
 * Converts a response that holds a Long subcode, a message string and the inherited code.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OpenAppByPackageNameRsp extends BaseResponse {

    public Long subcode;

    /**
     * This field hides any inherited field named message. Code that holds the object through a
     * BaseResponse reference reads the inherited field, not this one.
     */
    public String message;


    @Override
    public OpenAppByPackageNameRsp fromMap(HippyMap data) {
        OpenAppByPackageNameRsp rsp = new OpenAppByPackageNameRsp();
        rsp.subcode = data.getLong("subcode");
        rsp.message = data.getString("message");

        rsp.code = data.getLong("code");
        rsp.message = data.getString("message");

        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("subcode", subcode);
        map.pushString("message", message);

        map.pushLong("code", code);
        map.pushString("message", message);

        return map;
    }
}
