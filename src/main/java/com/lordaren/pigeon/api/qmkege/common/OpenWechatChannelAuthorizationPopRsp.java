/*
 * Turns the authorization popup's numeric result, with the code and message inherited from
 * BaseResponse, into a typed object and back into a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OpenWechatChannelAuthorizationPopRsp extends BaseResponse {
    /**
     * 弹窗结果
     * number类型
     */
    public Long result;

    /**
     * fromMap and toMap share the keys result, code and message, so a round trip keeps all three
     * values.
     */
    @Override
    public OpenWechatChannelAuthorizationPopRsp fromMap(HippyMap map) {
        OpenWechatChannelAuthorizationPopRsp obj = new OpenWechatChannelAuthorizationPopRsp();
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
