/*
 * Identifies, by instanceId, the player a stop request refers to; fromMap reads that key into a
 * new object and toMap writes it back, so the two stay symmetric.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * @~chinese
 * @brief 停止播放
 * @~english
 * @brief Stop Player Event from Ai Sing Player
 */
public class OnAiSingPlayerStopReq extends BaseRequest {
    public String instanceId = null;

    @Override
    public OnAiSingPlayerStopReq fromMap(HippyMap map) {
        OnAiSingPlayerStopReq ret = new OnAiSingPlayerStopReq();
        ret.instanceId = map.getString("instanceId");
        return ret;
    }

    @Override
    public HippyMap toMap() {
        HippyMap ret = new HippyMap();
        ret.pushString("instanceId", instanceId);
        return ret;
    }
}
