/*
 * Maps the renewal popup's numeric result, plus the inherited code and message, between HippyMap
 * form and a typed response.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OpenVipRenewalPopRsp extends BaseResponse {
    /**
     * 弹窗结果
     * number类型
     */
    public Long result;

    @Override
    public OpenVipRenewalPopRsp fromMap(HippyMap map) {
        OpenVipRenewalPopRsp obj = new OpenVipRenewalPopRsp();
        obj.result = map.getLong("result");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    /**
     * Each call allocates a fresh map that holds exactly these three keys.
     */
    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("result", result);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
         return evvivoMap;
    }
}
