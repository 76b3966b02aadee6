/*
 * Converts a popup result between a HippyMap and a response object, carrying the numeric result
 * alongside the code and message fields inherited from BaseResponse.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OpenLevelUpgradePopRsp extends BaseResponse {
    /**
     * 弹窗结果
     * number类型
     */
    public Long result;

    /**
     * Creates a new object on each call instead of updating this one.
     */
    @Override
    public OpenLevelUpgradePopRsp fromMap(HippyMap map) {
        OpenLevelUpgradePopRsp obj = new OpenLevelUpgradePopRsp();
        obj.result = map.getLong("result");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("result", result);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
         return evvivoMap;
    }
}
