/*
 * Carries a player error event between Java and Hippy: fromMap copies each named key of a HippyMap
 * into a fresh instance, and toMap writes the same seven keys back, so a round trip keeps each
 * field it reads. Besides the keys shared with the other player replies, it adds subCode next to
 * the inherited code and message.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * @~chinese
 * @brief 歌曲播放错误
 * @~english
 * @brief Error event from AI Sing player
 */
public class OnAiSingPlayerErrorRsp extends BaseResponse {
    public String mid = null;
    public Long type;
    public String strTrainTaskId = null;
    public Long modelVersion;
    public Long subCode;

    @Override
    public OnAiSingPlayerErrorRsp fromMap(HippyMap map) {
        OnAiSingPlayerErrorRsp ret = new OnAiSingPlayerErrorRsp();
        ret.mid = map.getString("mid");
        ret.type = map.getLong("type");
        ret.strTrainTaskId = map.getString("strTrainTaskId");
        ret.modelVersion = map.getLong("modelVersion");
        ret.subCode = map.getLong("subCode");
        // code and message are declared in BaseResponse, not here, yet they are read and written
        // under their own keys like the local fields.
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
        ret.pushLong("subCode", subCode);
        ret.pushLong("code", code);
        ret.pushString("message", message);
        return ret;
    }
}
