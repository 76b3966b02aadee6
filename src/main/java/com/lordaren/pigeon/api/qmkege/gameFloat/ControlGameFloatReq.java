/*
 * Holds a numeric control type and an untyped options value, and converts them to and from a
 * HippyMap: fromMap reads both keys into a new object, and toMap writes them back under the same
 * keys.
 */
package com.lordaren.pigeon.api.qmkege.gameFloat;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * controlGameFloat的request对象
 */
public class ControlGameFloatReq extends BaseRequest {

    public Long controlType;
    public Object options;

    @Override
    public ControlGameFloatReq fromMap(HippyMap evvivoMap) {
        ControlGameFloatReq obj = new ControlGameFloatReq();
        // basic类型的变量，直接取值
        obj.controlType = evvivoMap.getLong("controlType");
        // Options is kept as whatever object the map returns, with no type check or conversion,
        // and toMap passes it back to pushObject as is.
        obj.options = evvivoMap.get("options");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("controlType", controlType);
        evvivoMap.pushObject("options", options);

        return evvivoMap;
    }
}
