/*
 * Carries the teen-mode switch as a Long between Java and a Hippy map under the key bInTeenMode,
 * the same key and type that GetTeenModeStatusRsp uses.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetTeenModeStatusReq extends BaseRequest{
    /**
     * 青少年模式开关
     */
    public Long bInTeenMode;
    

    @Override
    public SetTeenModeStatusReq fromMap(HippyMap evvivoMap) {
        SetTeenModeStatusReq data = new SetTeenModeStatusReq();
        data.bInTeenMode = evvivoMap.getLong("bInTeenMode");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("bInTeenMode", bInTeenMode);
        return map;
    }
}
