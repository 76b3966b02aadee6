/*
 * Response holding a numeric result plus the code and message fields inherited from BaseResponse,
 * converted to and from a HippyMap with the same three keys in both directions.
 */
package com.lordaren.pigeon.api.qmkege.vipPay;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class VipCancelPayRetainRsp extends BaseResponse {
    // 1成功0失败
    public Long result;

    @Override
    public VipCancelPayRetainRsp fromMap(HippyMap map) {
        VipCancelPayRetainRsp success = new VipCancelPayRetainRsp();
        // For example, a map with result 1, code 0 and message "ok" gives an object holding
        // exactly those three values.
        success.result = map.getLong("result");
        success.code = map.getLong("code");
        success.message = map.getString("message");
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("result",result);
        map.pushLong("code",code);
        map.pushString("message",message);
        return map;
    }
}
