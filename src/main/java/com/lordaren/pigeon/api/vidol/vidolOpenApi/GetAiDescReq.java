/*
 * Carries a numeric robotId between Java and a Hippy map under the camel-case key robotId, read
 * and written with getLong and pushLong.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetAiDescReq extends BaseRequest{
    /**
     * 机器人ID
     */
    public Long robotId;
    

    @Override
    public GetAiDescReq fromMap(HippyMap evvivoMap) {
        GetAiDescReq data = new GetAiDescReq();
        data.robotId = evvivoMap.getLong("robotId");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("robotId", robotId);
        return map;
    }
}
