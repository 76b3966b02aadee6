/*
 * Maps the numeric outcome of an ad award report, plus the inherited code and message, between a
 * HippyMap and a response object.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SingAdAwardReportRsp extends BaseResponse {
    /**
     * 上报结果
     * number类型
     */
    public Long result;

    /**
     * Builds a new response on each call, and the instance used to call it stays as it was.
     */
    @Override
    public SingAdAwardReportRsp fromMap(HippyMap map) {
        SingAdAwardReportRsp obj = new SingAdAwardReportRsp();
        obj.result = map.getLong("result");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("result", result);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
         return evvivoMap;
    }
}
