/*
 * Carries one robot id string between Java and a Hippy map; the key is the all-lowercase robotid,
 * unlike the robotId key that GetAiDescReq reads as a Long, so a map for one does not fill the
 * other.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ExploreShowActionReq extends BaseRequest{
    /**
     * 机器人ID
     */
    public String robotid;
    

    @Override
    public ExploreShowActionReq fromMap(HippyMap evvivoMap) {
        ExploreShowActionReq data = new ExploreShowActionReq();
        data.robotid = evvivoMap.getString("robotid");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("robotid", robotid);
        return map;
    }
}
