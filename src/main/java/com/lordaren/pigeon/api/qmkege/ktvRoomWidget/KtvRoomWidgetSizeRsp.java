/*
 * Mirrors the size request as a response. It carries width and height plus the inherited code and
 * message fields, each copied to and from a HippyMap under a key of the same name.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomWidget;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * 传给RN的过房页面size信息
 */
public class KtvRoomWidgetSizeRsp extends BaseResponse {

    /**
     * 设备宽度
     */
    public Long width;
    /**
     * 设备高度
     */
    public Long height;

    public KtvRoomWidgetSizeRsp() {
    }

    @Override
    public KtvRoomWidgetSizeRsp fromMap(HippyMap map) {
        KtvRoomWidgetSizeRsp obj;
        obj = new KtvRoomWidgetSizeRsp();
        obj.width = map.getLong("width");
        obj.height = map.getLong("height");
        // code and message come from the base response class and travel under the keys "code" and
        // "message" alongside the size values.
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("width", width);
        map.pushLong("height", height);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
