/*
 * Request with four Long values, right, bottom, width and height, each copied between a field and
 * the Hippy map key of the same name.
 */
package com.lordaren.pigeon.api.tme.widget;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetWidgetWebviewDisplayReq extends BaseRequest {

    public Long right;

    public Long bottom;

    public Long width;

    public Long height;

    @Override
    public SetWidgetWebviewDisplayReq fromMap(HippyMap map) {

        SetWidgetWebviewDisplayReq obj = new SetWidgetWebviewDisplayReq();

        // fromMap fills a new instance and leaves this one unchanged; toMap writes the same four
        // keys, so feeding its output back to fromMap restores all four values.
        obj.right = map.getLong("right");
        obj.bottom = map.getLong("bottom");
        obj.width = map.getLong("width");
        obj.height = map.getLong("height");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        map.pushLong("right", this.right);
        map.pushLong("bottom", this.bottom);
        map.pushLong("width", this.width);
        map.pushLong("height", this.height);

        return map;
    }

}
