/*
 * Describes a calendar entry to create: an id, title, content, external url, start and end
 * timestamps, a reminder flag with its lead time, a repeat mode and a repeat count. fromMap reads
 * each field from the key of the same name into a new object, and toMap writes them back in
 * declaration order. Because the two methods list the keys independently, a field added to one
 * must also be added to the other, or it will be lost on the round trip. Values are passed on as
 * given, with no range or ordering checks between the timestamps or repeat settings.
 */
package com.lordaren.pigeon.api.wesing.system;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AddCalendarReq extends BaseRequest {
    /**
     * 日历 id
     */
    public String calendarId;
    /**
     * 日历标题
     */
    public String title;
    /**
     * 日历附加内容
     */
    public String content;
    /**
     * 外链 url 地址
     */
    public String url;
    /**
     * 预定时间开始
     */
    public Long startTimeStamp;
    /**
     * 预定时间结束
     */
    public Long endTimeStamp;
    /**
     * 是否需要弹窗提醒
     */
    public Boolean isNotify;
    /**
     * 提醒时间
     */
    public Long notifyLeftStamp;
    /**
     * 重复方式
     */
    public Long repeatStatus;
    /**
     * 重复次数
     */
    public Long repeatTimes;

    /**
     * Uses the getter that matches each field's type: strings for the text fields, longs for the
     * timestamps and repeat values, and a boolean for isNotify.
     */
    @Override
    public AddCalendarReq fromMap(HippyMap evvivoMap) {
        AddCalendarReq obj = new AddCalendarReq();
        obj.calendarId = evvivoMap.getString("calendarId");
        obj.title = evvivoMap.getString("title");
        obj.content = evvivoMap.getString("content");
        obj.url = evvivoMap.getString("url");
        obj.startTimeStamp = evvivoMap.getLong("startTimeStamp");
        obj.endTimeStamp = evvivoMap.getLong("endTimeStamp");
        obj.isNotify = evvivoMap.getBoolean("isNotify");
        obj.notifyLeftStamp = evvivoMap.getLong("notifyLeftStamp");
        obj.repeatStatus = evvivoMap.getLong("repeatStatus");
        obj.repeatTimes = evvivoMap.getLong("repeatTimes");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("calendarId", calendarId);
        evvivoMap.pushString("title", title);
        evvivoMap.pushString("content", content);
        evvivoMap.pushString("url", url);
        evvivoMap.pushLong("startTimeStamp", startTimeStamp);
        evvivoMap.pushLong("endTimeStamp", endTimeStamp);
        evvivoMap.pushBoolean("isNotify", isNotify);
        evvivoMap.pushLong("notifyLeftStamp", notifyLeftStamp);
        evvivoMap.pushLong("repeatStatus", repeatStatus);
        evvivoMap.pushLong("repeatTimes", repeatTimes);
        return evvivoMap;
    }
}
