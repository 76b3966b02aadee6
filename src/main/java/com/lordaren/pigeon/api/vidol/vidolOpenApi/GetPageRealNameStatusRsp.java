/*
 * Maps a numeric realNameStatus to and from a Hippy map together with the code and message
 * inherited from BaseResponse.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetPageRealNameStatusRsp extends BaseResponse{
    /**
     * 玩家实名认证状态
     */
    public Long realNameStatus;

    @Override
    public GetPageRealNameStatusRsp fromMap(HippyMap evvivoMap) {
        GetPageRealNameStatusRsp data = new GetPageRealNameStatusRsp();
        data.realNameStatus = evvivoMap.getLong("realNameStatus");
        data.code = evvivoMap.getLong("code");
        data.message = evvivoMap.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("realNameStatus", realNameStatus);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
