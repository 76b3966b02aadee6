/*
 * Carries a keyboard-open result between a HippyMap and a typed response. fromMap reads
 * resultContent plus the inherited code and message, and toMap writes the same three keys back.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OpenKeyBoardRsp extends BaseResponse {
    /**
     * string类型
     */
    public String resultContent;

    /**
     * Builds a fresh object rather than filling this one, so callers must use the returned value.
     */
    @Override
    public OpenKeyBoardRsp fromMap(HippyMap map) {
        OpenKeyBoardRsp obj = new OpenKeyBoardRsp();
        obj.resultContent = map.getString("resultContent");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("resultContent", resultContent);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
         return evvivoMap;
    }
}
