/*
 * Carries a width and a height as a request, converting between the two Long fields and a HippyMap
 * keyed "width" and "height" in both directions.
 */
package com.lordaren.pigeon.api.qmkege.ktvRoomWidget;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 传给RN的过房页面size信息
 */
public class KtvRoomWidgetSizeReq extends BaseRequest {

    /**
     * 设备宽度
     */
    public Long width;
    /**
     * 设备高度
     */
    public Long height;

    /**
     * Reads into a new instance rather than this one, so callers must keep the returned object.
     */
    @Override
    public KtvRoomWidgetSizeReq fromMap(HippyMap map) {
        KtvRoomWidgetSizeReq obj;
        obj = new KtvRoomWidgetSizeReq();
        obj.width = map.getLong("width");
        obj.height = map.getLong("height");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("width", width);
        map.pushLong("height", height);
        return map;
    }
}
