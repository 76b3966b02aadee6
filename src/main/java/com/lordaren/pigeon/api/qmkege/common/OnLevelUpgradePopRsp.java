/*
 * Converts a response that holds three extra fields, mdsCode, mdsMsg and isSuccess, plus the
 * inherited code and message.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnLevelUpgradePopRsp extends BaseResponse {
    public String mdsCode;

    public String mdsMsg;

    public Long isSuccess;


    @Override
    public OnLevelUpgradePopRsp fromMap(HippyMap data) {
        OnLevelUpgradePopRsp rsp = new OnLevelUpgradePopRsp();
        rsp.mdsCode = data.getString("mdsCode");
        rsp.mdsMsg = data.getString("mdsMsg");
        // isSuccess is a Long, not a Boolean. mdsCode and mdsMsg are separate strings kept apart
        // from the inherited code and message, so all five keys are read and written
        // independently.
        rsp.isSuccess = data.getLong("isSuccess");
        rsp.code = data.getLong("code");
        rsp.message = data.getString("message");

        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("mdsCode", mdsCode);
        map.pushString("mdsMsg", mdsMsg);
        map.pushLong("isSuccess", isSuccess);
        map.pushLong("code", code);
        map.pushString("message", message);

        return map;
    }
}
