/*
 * Has no fields of its own and moves only the inherited code and message between a HippyMap and
 * the object, using the same two keys in both directions.
 */
package com.lordaren.pigeon.api.qmkege.gameFloat;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * updateGameFloatData的response对象
 */
public class UpdateGameFloatDataRsp extends BaseResponse {

    @Override
    public UpdateGameFloatDataRsp fromMap(HippyMap evvivoMap) {
        // The receiver is not filled; a new instance is returned, so callers must keep the return
        // value.
        UpdateGameFloatDataRsp obj = new UpdateGameFloatDataRsp();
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
