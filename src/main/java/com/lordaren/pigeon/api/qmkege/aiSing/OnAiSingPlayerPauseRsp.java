/*
 * Holds the reply to a pause request: fromMap fills a new instance from a HippyMap, and toMap
 * rebuilds a map with the same six keys, including code and message inherited from BaseResponse.
 * Unlike the play and prepared replies, it carries no duration.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * @~chinese
 * @brief 暂停播放
 * @~english
 * @brief Pause AI Sing Player
 */
public class OnAiSingPlayerPauseRsp extends BaseResponse {
    public String mid = null;
    public Long type;
    public String strTrainTaskId = null;
    public Long modelVersion;

    @Override
    public OnAiSingPlayerPauseRsp fromMap(HippyMap map) {
        // The receiver is left untouched, and the parsed values live only in the returned object.
        OnAiSingPlayerPauseRsp ret = new OnAiSingPlayerPauseRsp();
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
        ret.pushString("mid", mid);
        ret.pushLong("type", type);
        ret.pushString("strTrainTaskId", strTrainTaskId);
        ret.pushLong("modelVersion", modelVersion);
        ret.pushLong("code", code);
        ret.pushString("message", message);
        return ret;
    }
}
