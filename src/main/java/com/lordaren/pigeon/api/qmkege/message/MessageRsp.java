/*
 * Returns three Long values for a message (time, size and type) plus the inherited code and
 * message. Each is copied between a HippyMap and the fields under an identically named key.
 */
package com.lordaren.pigeon.api.qmkege.message;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class MessageRsp extends BaseResponse {

    /**
     * 消息时间戳
     */
    public Long time;
    /**
     * 消息体大小
     */
    public Long size;
    /**
     * 消息类型
     */
    public Long type;

    public MessageRsp() {
    }

    @Override
    public MessageRsp fromMap(HippyMap map) {
        MessageRsp obj;
        obj = new MessageRsp();
        obj.time = map.getLong("time");
        obj.size = map.getLong("size");
        obj.type = map.getLong("type");
        obj.code = map.getLong("code");
        // message here is the inherited String field read from the key "message", separate from
        // the time, size and type values above.
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("time", time);
        map.pushLong("size", size);
        map.pushLong("type", type);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
