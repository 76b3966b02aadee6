/*
 * Maps teen-mode status to and from a Hippy map: a numeric bInTeenMode, a boolean bForbidStop, a
 * text strForbidStopMsg, and the inherited code and message.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetTeenModeStatusRsp extends BaseResponse{
    /**
     * 是否开启青少年模式
     */
    public Long bInTeenMode;
    /**
     * 是否禁止关闭青少年模式
     */
    public Boolean bForbidStop;
    /**
     * 禁止关闭的原因
     */
    public String strForbidStopMsg;

    @Override
    public GetTeenModeStatusRsp fromMap(HippyMap evvivoMap) {
        GetTeenModeStatusRsp data = new GetTeenModeStatusRsp();
        // Despite the shared b prefix, bInTeenMode is read and written as a Long while bForbidStop
        // uses getBoolean, so the two keys carry different types; SetTeenModeStatusReq uses the
        // same numeric bInTeenMode key.
        data.bInTeenMode = evvivoMap.getLong("bInTeenMode");
        data.bForbidStop = evvivoMap.getBoolean("bForbidStop");
        data.strForbidStopMsg = evvivoMap.getString("strForbidStopMsg");
        data.code = evvivoMap.getLong("code");
        data.message = evvivoMap.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("bInTeenMode", bInTeenMode);
        map.pushBoolean("bForbidStop", bForbidStop);
        map.pushString("strForbidStopMsg", strForbidStopMsg);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
