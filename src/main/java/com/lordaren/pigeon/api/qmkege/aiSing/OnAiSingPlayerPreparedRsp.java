/*
 * Reports that a player has loaded, moved across the Hippy bridge as a HippyMap: fromMap copies
 * five own keys and the inherited code and message into a new instance, and toMap emits the same
 * seven keys. The layout matches the play reply, so both use one key set.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * @~chinese
 * @brief 播放器加载完成
 * @~english
 * @brief Prepare event from ai sing player
 */
public class OnAiSingPlayerPreparedRsp extends BaseResponse {
    public String mid = null;
    public Long type;
    public String strTrainTaskId = null;
    public Long modelVersion;
    public Long duration;

    @Override
    public OnAiSingPlayerPreparedRsp fromMap(HippyMap map) {
        OnAiSingPlayerPreparedRsp ret = new OnAiSingPlayerPreparedRsp();
        ret.mid = map.getString("mid");
        ret.type = map.getLong("type");
        ret.strTrainTaskId = map.getString("strTrainTaskId");
        ret.modelVersion = map.getLong("modelVersion");
        ret.duration = map.getLong("duration");
        // code and message come from BaseResponse; they are set on ret like the local fields so
        // the returned object is complete.
        ret.code = map.getLong("code");
        ret.message = map.getString("message");
        return ret;
    }

    @Override
    public HippyMap toMap() {
        HippyMap ret = new HippyMap();
        ret.pushString("mid", mid);
        ret.pushLong("type", type);
        ret.pushString("strTrainTaskId", strTrainTaskId);
        ret.pushLong("modelVersion", modelVersion);
        ret.pushLong("duration", duration);
        ret.pushLong("code", code);
        ret.pushString("message", message);
        return ret;
    }
}
