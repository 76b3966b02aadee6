/*
 * Maps an AI description response to and from a Hippy map: the aiResList array plus the inherited
 * code and message.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetAiDescRsp extends BaseResponse{
    /**
     * 响应内容
     */
    public HippyArray aiResList = new HippyArray();

    @Override
    public GetAiDescRsp fromMap(HippyMap evvivoMap) {
        GetAiDescRsp data = new GetAiDescRsp();
        // This replaces the empty array set at construction with whatever getArray returns, and
        // the elements pass through as raw Hippy values, not parsed into typed objects.
        data.aiResList = evvivoMap.getArray("aiResList");
        data.code = evvivoMap.getLong("code");
        data.message = evvivoMap.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushArray("aiResList", aiResList);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
