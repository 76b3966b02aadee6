/*
 * Carries the targetPage string between Java and a Hippy map, writing it back under the same key
 * it reads, so toMap output parses again through fromMap.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetPageRealNameStatusReq extends BaseRequest{
    /**
     * 目标页面
     */
    public String targetPage;
    

    @Override
    public GetPageRealNameStatusReq fromMap(HippyMap evvivoMap) {
        GetPageRealNameStatusReq data = new GetPageRealNameStatusReq();
        data.targetPage = evvivoMap.getString("targetPage");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("targetPage", targetPage);
        return map;
    }
}
