/*
 * Packs the one value a prepared event names, instanceId, into and out of a HippyMap; fromMap
 * returns a new object rather than filling this one.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * @~chinese
 * @brief 播放器加载完成
 * @~english
 * @brief Prepare event from ai sing player
 */
public class OnAiSingPlayerPreparedReq extends BaseRequest {
    public String instanceId = null;

    @Override
    public OnAiSingPlayerPreparedReq fromMap(HippyMap map) {
        OnAiSingPlayerPreparedReq ret = new OnAiSingPlayerPreparedReq();
        ret.instanceId = map.getString("instanceId");
        return ret;
    }

    @Override
    public HippyMap toMap() {
        HippyMap ret = new HippyMap();
        // The key must match the one fromMap reads, or a round trip loses the id.
        ret.pushString("instanceId", instanceId);
        return ret;
    }
}
