/*
 * Bundles a progress update for Hippy: fromMap lifts mid, type, strTrainTaskId, modelVersion,
 * progress and duration, plus the inherited code and message, into a fresh object, and toMap
 * pushes all eight back under the same keys. Of the player replies here, it alone has a progress
 * field next to duration.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * @~chinese
 * @brief 播放进度
 * @~english
 * @brief Play Progress Change event from Ai Sing Player
 */
public class OnAiSingPlayerProgressRsp extends BaseResponse {
    public String mid = null;
    public Long type;
    public String strTrainTaskId = null;
    public Long modelVersion;
    public Long progress; // 当前播放进度
    public Long duration; // 总时长

    @Override
    public OnAiSingPlayerProgressRsp fromMap(HippyMap map) {
        OnAiSingPlayerProgressRsp ret = new OnAiSingPlayerProgressRsp();
        ret.mid = map.getString("mid");
        ret.type = map.getLong("type");
        ret.strTrainTaskId = map.getString("strTrainTaskId");
        ret.modelVersion = map.getLong("modelVersion");
        // progress and duration are copied independently as raw numbers, with no conversion or
        // relation between them enforced.
        ret.progress = map.getLong("progress");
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
        ret.pushLong("progress", progress);
        ret.pushLong("duration", duration);
        ret.pushLong("code", code);
        ret.pushString("message", message);
        return ret;
    }
}
