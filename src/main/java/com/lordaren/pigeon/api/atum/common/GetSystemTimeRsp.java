/*
 * Response carrying one millisecond timestamp, systemClockTime, with code and message. fromMap
 * reads those three keys into a new instance, and toMap writes them back under the same names.
 */
package com.lordaren.pigeon.api.atum.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetSystemTimeRsp extends BaseResponse {
    /**
     * 系统时间戳（毫秒）
     */
    public Long systemClockTime;

    @Override
    public GetSystemTimeRsp fromMap(HippyMap map) {
        GetSystemTimeRsp data = new GetSystemTimeRsp();
        data.systemClockTime = map.getLong("systemClockTime");
        data.code = map.getLong("code");
        data.message = map.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("systemClockTime", systemClockTime);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
