/*
 * Carries the emitGap value between Java and a Hippy map, reading and writing the same key, so a
 * map produced by toMap parses back through fromMap.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AsrStartReq extends BaseRequest{
    /**
     * partial结果间隔
     */
    public Long emitGap;
    

    @Override
    public AsrStartReq fromMap(HippyMap evvivoMap) {
        AsrStartReq data = new AsrStartReq();
        data.emitGap = evvivoMap.getLong("emitGap");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("emitGap", emitGap);
        return map;
    }
}
