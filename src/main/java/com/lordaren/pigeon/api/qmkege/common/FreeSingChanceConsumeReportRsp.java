/*
 * Converts a response that holds a Long result plus the inherited code and message to and from a
 * HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class FreeSingChanceConsumeReportRsp extends BaseResponse {
    public Long result;


    @Override
    public FreeSingChanceConsumeReportRsp fromMap(HippyMap data) {
        FreeSingChanceConsumeReportRsp rsp = new FreeSingChanceConsumeReportRsp();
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
