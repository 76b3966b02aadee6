/*
 * Carries the calendar authorization status with the inherited code and message. fromMap reads all
 * three into a new instance, and toMap writes them under the same keys.
 */
package com.lordaren.pigeon.api.wesing.system;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetCalendarAuthorizationRsp extends BaseResponse {
    /**
     * 获取日历权限结果
     */
    public Long calendarAuthorizationStatus;

    /**
     * Here code and message are the inherited fields, so they are also visible through a
     * BaseResponse reference.
     */
    @Override
    public GetCalendarAuthorizationRsp fromMap(HippyMap evvivoMap) {
        GetCalendarAuthorizationRsp obj = new GetCalendarAuthorizationRsp();
        obj.calendarAuthorizationStatus = evvivoMap.getLong("calendarAuthorizationStatus");
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("calendarAuthorizationStatus", calendarAuthorizationStatus);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }
}
