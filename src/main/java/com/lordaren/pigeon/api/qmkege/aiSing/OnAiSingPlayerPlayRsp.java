/*
 * Describes the reply to a play request in the form exchanged with Hippy: fromMap reads mid, type,
 * strTrainTaskId, modelVersion and duration, plus the inherited code and message, into a fresh
 * object, and toMap pushes them back under identical keys. It has the same shape as the prepared
 * reply.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * @~chinese
 * @brief 播放
 * @~english
 * @brief Play AI Sing Player
 */
public class OnAiSingPlayerPlayRsp extends BaseResponse {
    public String mid = null;
    public Long type;
    public String strTrainTaskId = null;
    public Long modelVersion;
    public Long duration;

    @Override
    public OnAiSingPlayerPlayRsp fromMap(HippyMap map) {
        // fromMap works as a factory: it never writes to this, so it can be called on any
        // instance, even an empty one.
        OnAiSingPlayerPlayRsp ret = new OnAiSingPlayerPlayRsp();
        ret.mid = map.getString("mid");
        ret.type = map.getLong("type");
        ret.strTrainTaskId = map.getString("strTrainTaskId");
        ret.modelVersion = map.getLong("modelVersion");
        ret.duration = map.getLong("duration");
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
