/*
 * Holds the result of the payment call. resultCode, resultMsg and realSaveNum are declared here,
 * while code and message come from BaseResponse, and all of them travel through the same HippyMap
 * under keys equal to their field names.
 */
package com.lordaren.pigeon.api.tme.thirdPartyGame;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ThirdPartyGamePayRsp extends BaseResponse {
    public Long resultCode;

    public String resultMsg;

    public Long realSaveNum;

    @Override
    public ThirdPartyGamePayRsp fromMap(HippyMap evvivoMap) {
        ThirdPartyGamePayRsp instance = new ThirdPartyGamePayRsp();
        instance.resultCode = evvivoMap.getLong("resultCode");
        instance.resultMsg = evvivoMap.getString("resultMsg");
        instance.realSaveNum = evvivoMap.getLong("realSaveNum");
        // The inherited status fields are filled after the call-specific ones, but each key is
        // read on its own, so this order has no effect on the result.
        instance.code = evvivoMap.getLong("code");
        instance.message = evvivoMap.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("resultCode", resultCode);
        evvivoMap.pushString("resultMsg", resultMsg);
        evvivoMap.pushLong("realSaveNum", realSaveNum);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }
}
