/*
 * Converts a sing-mode response, whose one field says whether chorus is supported, to and from a
 * HippyMap alongside the inherited code and message.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetSingModeRsp extends BaseResponse {
    public Boolean isSupportChorus;
    @Override
    public GetSingModeRsp fromMap(HippyMap data){
        GetSingModeRsp rsp = new GetSingModeRsp();
        rsp.isSupportChorus = data.getBoolean("isSupportChorus");
        rsp.code = data.getLong("code");
        rsp.message = data.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap(){
        HippyMap map = new HippyMap();
        map.pushBoolean("isSupportChorus", this.isSupportChorus);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);
        return map;
    }
}
