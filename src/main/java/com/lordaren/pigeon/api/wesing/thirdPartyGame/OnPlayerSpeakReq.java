/*
 * Carries the instanceId of the game instance whose player speech is being reported, mapped to and
 * from the instanceId key.
 */
package com.lordaren.pigeon.api.wesing.thirdPartyGame;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnPlayerSpeakReq extends BaseRequest {
    /**
     * 小游戏实例 Id
     */
    public String instanceId;

    @Override
    public OnPlayerSpeakReq fromMap(HippyMap evvivoMap) {
        // Returns a new request filled from the map and leaves the receiver unchanged.
        OnPlayerSpeakReq obj = new OnPlayerSpeakReq();
        obj.instanceId = evvivoMap.getString("instanceId");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("instanceId", instanceId);
        return evvivoMap;
    }
}
