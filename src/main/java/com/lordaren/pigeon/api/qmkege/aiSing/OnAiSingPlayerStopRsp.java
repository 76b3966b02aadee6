/*
 * Holds the reply to a stop request, shaped like the pause reply: four own fields plus the
 * inherited code and message. fromMap copies them from a HippyMap into a new instance, and toMap
 * writes the same six keys back.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * @~chinese
 * @brief 停止播放
 * @~english
 * @brief Stop Player Event from Ai Sing Player
 */
public class OnAiSingPlayerStopRsp extends BaseResponse {
    public String mid = null;
    public Long type;
    public String strTrainTaskId = null;
    public Long modelVersion;

    @Override
    public OnAiSingPlayerStopRsp fromMap(HippyMap map) {
        OnAiSingPlayerStopRsp ret = new OnAiSingPlayerStopRsp();
        ret.mid = map.getString("mid");
        ret.type = map.getLong("type");
        ret.strTrainTaskId = map.getString("strTrainTaskId");
        ret.modelVersion = map.getLong("modelVersion");
        ret.code = map.getLong("code");
        ret.message = map.getString("message");
        return ret;
    }

    @Override
    public HippyMap toMap() {
        HippyMap ret = new HippyMap();
        // Each key here mirrors one getter call in fromMap, so adding a field means updating both
        // methods.
        ret.pushString("mid", mid);
        ret.pushLong("type", type);
        ret.pushString("strTrainTaskId", strTrainTaskId);
        ret.pushLong("modelVersion", modelVersion);
        ret.pushLong("code", code);
        ret.pushString("message", message);
        return ret;
    }
}
