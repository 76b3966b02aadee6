/*
 * Response carrying a device's composite score as a Long and its model name as a string, alongside
 * the inherited code and message; fromMap fills a new object from a HippyMap and toMap writes the
 * same four keys back.
 */
package com.lordaren.pigeon.api.tme.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetDevicePerformanceInfoRsp extends BaseResponse {
    // 综合得分
    public Long compositeScore;
    // 手机型号
    public String model;

    @Override
    public GetDevicePerformanceInfoRsp fromMap(HippyMap map) {
        GetDevicePerformanceInfoRsp success = new GetDevicePerformanceInfoRsp();
        // The score is stored as read: a map with compositeScore 85 yields compositeScore 85, with
        // no rescaling.
        success.compositeScore = map.getLong("compositeScore");
        success.model = map.getString("model");
        success.code = map.getLong("code");
        success.message = map.getString("message");
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("compositeScore", compositeScore);
        map.pushString("model",model);
        map.pushLong("code",code);
        map.pushString("message",message);
        return map;
    }
}
