/*
 * Request with two Long values, width and height, copied between fields and the Hippy keys "width"
 * and "height".
 */
package com.lordaren.pigeon.api.tme.widget;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ChangeWidgetWebviewSizeReq extends BaseRequest {

    public Long width;

    public Long height;

    @Override
    public ChangeWidgetWebviewSizeReq fromMap(HippyMap map) {

        ChangeWidgetWebviewSizeReq obj = new ChangeWidgetWebviewSizeReq();

        // No bounds are applied, so zero or negative numbers pass through unchanged.
        obj.width = map.getLong("width");
        obj.height = map.getLong("height");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        map.pushLong("width", this.width);
        map.pushLong("height", this.height);

        return map;
    }

}
