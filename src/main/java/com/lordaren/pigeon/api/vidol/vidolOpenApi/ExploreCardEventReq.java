/*
 * Carries one card id as a Long between Java and a Hippy map under the key id, in both fromMap and
 * toMap.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ExploreCardEventReq extends BaseRequest{
    /**
     * 卡片ID
     */
    public Long id;
    

    @Override
    public ExploreCardEventReq fromMap(HippyMap evvivoMap) {
        ExploreCardEventReq data = new ExploreCardEventReq();
        data.id = evvivoMap.getLong("id");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("id", id);
        return map;
    }
}
