/*
 * Returns the calendar authorization status from an add-calendar call, together with a result code
 * and message, each copied to and from the map key of the same name.
 */
package com.lordaren.pigeon.api.wesing.system;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class AddCalendarRsp extends BaseResponse {
    /**
     * 日历权限获取结果
     */
    public Long calendarAuthorizationStatus;
    /**
     * 结果码，覆盖父类同名字段
     */
    public Long code;
    /**
     * 结果信息，覆盖父类同名字段
     */
    public String message;

    /**
     * Because code and message are redeclared in this class, these assignments fill this class's
     * own fields. Code that reads them through a BaseResponse reference sees the inherited fields
     * instead.
     */
    @Override
    public AddCalendarRsp fromMap(HippyMap evvivoMap) {
        AddCalendarRsp obj = new AddCalendarRsp();
        obj.calendarAuthorizationStatus = evvivoMap.getLong("calendarAuthorizationStatus");
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");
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
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }
}
