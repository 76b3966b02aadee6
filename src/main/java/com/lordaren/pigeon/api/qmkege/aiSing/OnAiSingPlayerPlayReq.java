/*
 * Names the player instance a play request targets; fromMap and toMap move its one field,
 * instanceId, between a HippyMap and an object under the same key.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * @~chinese
 * @brief 播放
 * @~english
 * @brief Play AI Sing Player
 */
public class OnAiSingPlayerPlayReq extends BaseRequest {
    public String instanceId = null;

    @Override
    public OnAiSingPlayerPlayReq fromMap(HippyMap map) {
        OnAiSingPlayerPlayReq ret = new OnAiSingPlayerPlayReq();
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
