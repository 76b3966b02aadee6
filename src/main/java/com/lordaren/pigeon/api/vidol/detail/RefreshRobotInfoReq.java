/*
 * Wraps a single robotid string for the bridge: fromMap copies it out of a HippyMap into a new
 * object, and toMap pushes it back under the same key.
 */
package com.lordaren.pigeon.api.vidol.detail;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class RefreshRobotInfoReq extends BaseRequest {
    public String robotid;

    @Override
    public RefreshRobotInfoReq fromMap(HippyMap evvivoMap) {
        RefreshRobotInfoReq refreshRobotInfoReq = new RefreshRobotInfoReq();
        // The key string must match the one in toMap; renaming the field alone does not change
        // which key is read.
        refreshRobotInfoReq.robotid = evvivoMap.getString("robotid");
        return refreshRobotInfoReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("robotid", this.robotid);
        return evvivoMap;
    }
}
