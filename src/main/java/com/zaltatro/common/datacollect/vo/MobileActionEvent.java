/*
 * Wraps a text payload for a mobile-action event. The constructor picks the normal or the forced
 * event type. getSentResult sends only the content as UTF-8 bytes, and getString formats type,
 * content and time for display.
 */
package com.zaltatro.common.datacollect.vo;

import com.zaltatro.common.datacollect.senter.vo.nano.MobileActionVo;
import com.zaltatro.common.utils.DateUtils2;

import java.io.UnsupportedEncodingException;

public class MobileActionEvent extends BaseEvent2 {

    String content;

    /**
     * When force is true, the type set by the base constructor is replaced with ForceMobileAction;
     * content is kept as given.
     */
    public MobileActionEvent(boolean force, String content) {
        super(EventType.MobileAction);
        if (force) {
            eventType = EventType.ForceMobileAction;
        }
        this.content = content;

    }

    /**
     * The record carries only the encoded content, with no time or type, and null is returned if
     * encoding throws.
     */
    @Override
    public MobileActionVo.MobileActionRecord getSentResult() {
        try {
            MobileActionVo.MobileActionRecord record = new MobileActionVo.MobileActionRecord();
            record.content = content.getBytes("UTF-8");
            return record;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getString() {
        String typeStr = "[类型]：" + eventType.getDescription();
        String contentStr = "[内容]：" + content;
        String timeStr = "[时间]：" + DateUtils2.formatUnixSeconds(eventTime / 1000, "yyyy-MM-dd HH:mm:ss.SSS");
        return typeStr + "\r\n" + contentStr + "\r\n" + timeStr;
    }


}
