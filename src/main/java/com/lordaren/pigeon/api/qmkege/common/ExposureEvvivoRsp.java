/*
 * Carries a Long result next to the inherited code and message. fromMap fills a new instance from
 * the keys result, code and message, and toMap emits the same three keys, so the names in both
 * methods must stay aligned.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ExposureEvvivoRsp extends BaseResponse {
    public Long result;


    @Override
    public ExposureEvvivoRsp fromMap(HippyMap data) {
        ExposureEvvivoRsp rsp = new ExposureEvvivoRsp();
        rsp.result = data.getLong("result");
        rsp.code = data.getLong("code");
        rsp.message = data.getString("message");

        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("result", result);
        map.pushLong("code", code);
        map.pushString("message", message);

        return map;
    }
}
