/*
 * Carries a single color value between Java and a Hippy map, reading and writing it under the key
 * "color".
 */
package com.lordaren.pigeon.api.qmkege.family;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ColorReq extends BaseRequest {
    public Long color; // unsigned integer<br><br>rgba 颜色值十进制表示

    @Override
    public ColorReq fromMap(HippyMap map) {
        // Builds a new object rather than filling this one.
        ColorReq obj = new ColorReq();
        obj.color = map.getLong("color");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("color", color);
        return map;
    }
}
