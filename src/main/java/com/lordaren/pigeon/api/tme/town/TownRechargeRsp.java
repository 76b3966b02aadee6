/*
 * Has the same shape as the payment response: three result fields of its own plus the inherited
 * code and message. fromMap reads each of them into a new instance, and toMap writes each back
 * under the same key.
 */
package com.lordaren.pigeon.api.tme.town;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class TownRechargeRsp extends BaseResponse {
    public Long resultCode;

    public String resultMsg;

    public Long realSaveNum;

    @Override
    public TownRechargeRsp fromMap(HippyMap evvivoMap) {
        TownRechargeRsp instance = new TownRechargeRsp();
        instance.resultCode = evvivoMap.getLong("resultCode");
        instance.resultMsg = evvivoMap.getString("resultMsg");
        // resultCode and realSaveNum are read as longs, so whoever builds the map must put numbers
        // under these keys, not strings.
        instance.realSaveNum = evvivoMap.getLong("realSaveNum");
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
