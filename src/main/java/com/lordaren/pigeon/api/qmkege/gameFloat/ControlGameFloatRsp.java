/*
 * Has no fields of its own and moves only the inherited code and message between a HippyMap and
 * the object, using the same two keys in both directions.
 */
package com.lordaren.pigeon.api.qmkege.gameFloat;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * controlGameFloat的response对象
 */
public class ControlGameFloatRsp extends BaseResponse {

    @Override
    public ControlGameFloatRsp fromMap(HippyMap evvivoMap) {
        // The object fromMap is called on is left unchanged and a new instance is returned, so
        // callers must use the return value.
        ControlGameFloatRsp obj = new ControlGameFloatRsp();
        // basic类型的变量，直接取值
        obj.code = evvivoMap.getLong("code");
        obj.message = evvivoMap.getString("message");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);

        return evvivoMap;
    }
}
