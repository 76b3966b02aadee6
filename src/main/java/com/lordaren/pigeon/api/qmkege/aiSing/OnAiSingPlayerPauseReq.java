/*
 * Wraps a pause request as a single instanceId string: fromMap reads it from a HippyMap into a new
 * object, and toMap writes it back under the same key.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * @~chinese
 * @brief 暂停播放
 * @~english
 * @brief Pause AI Sing Player
 */
public class OnAiSingPlayerPauseReq extends BaseRequest {
    public String instanceId = null;

    @Override
    public OnAiSingPlayerPauseReq fromMap(HippyMap map) {
        OnAiSingPlayerPauseReq ret = new OnAiSingPlayerPauseReq();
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
