/*
 * Returns a screen rectangle as a response: x and y, width and height, plus the inherited result
 * code and message. Each value maps to a HippyMap key of the same name.
 */
package com.lordaren.pigeon.api.qmkege.liveRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetChatViewInfoRsp extends BaseResponse {

    /**
     * 屏幕坐标，nullable
     */
    public Long x;
    /**
     * 屏幕坐标，nullable
     */
    public Long y;
    /**
     * 宽度，nullable
     */
    public Long width;
    /**
     * 高度，nullable
     */
    public Long height;

    public GetChatViewInfoRsp() {
    }

    @Override
    public GetChatViewInfoRsp fromMap(HippyMap map) {
        GetChatViewInfoRsp obj;
        obj = new GetChatViewInfoRsp();
        obj.x = map.getLong("x");
        obj.y = map.getLong("y");
        obj.width = map.getLong("width");
        obj.height = map.getLong("height");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    /**
     * Writes the four geometry values before code and message. The key names must match those read
     * in fromMap, so that a map produced here decodes back to the same values.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("x", x);
        map.pushLong("y", y);
        map.pushLong("width", width);
        map.pushLong("height", height);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
