/*
 * Carries one isClear flag between Java and a Hippy map as a boxed Boolean, read with getBoolean
 * and written with pushBoolean under the same key.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class TapeStartReq extends BaseRequest{
    /**
     * 是否清理之前的录音
     */
    public Boolean isClear;
    

    @Override
    public TapeStartReq fromMap(HippyMap evvivoMap) {
        TapeStartReq data = new TapeStartReq();
        data.isClear = evvivoMap.getBoolean("isClear");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushBoolean("isClear", isClear);
        return map;
    }
}
