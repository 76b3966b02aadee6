/*
 * Carries the instanceId of the player whose progress is meant, converted to and from a HippyMap
 * by the paired fromMap and toMap under one shared key.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * @~chinese
 * @brief 播放进度
 * @~english
 * @brief Play Progress Change event from Ai Sing Player
 */
public class OnAiSingPlayerProgressReq extends BaseRequest {
    public String instanceId = null;

    @Override
    public OnAiSingPlayerProgressReq fromMap(HippyMap map) {
        // A new object is returned, and the caller's instance is not changed.
        OnAiSingPlayerProgressReq ret = new OnAiSingPlayerProgressReq();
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
