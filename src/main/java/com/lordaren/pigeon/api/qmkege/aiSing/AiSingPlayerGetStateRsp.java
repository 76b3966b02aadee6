/*
 * Returns the player state as a Long with the inherited code and message; the value is passed
 * through without checking that it lies in the documented range.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * *****本地打分dsl-aiSing播放器模块*****获取播放器状态 输出参数
 */
public class AiSingPlayerGetStateRsp extends BaseResponse {
    /**
     * 播放器状态，0-模型不可用，1-模型可用
     */
    public Long state;
    /**
     * Reads state, code and message into a new object.
     */
    @Override
    public AiSingPlayerGetStateRsp fromMap(HippyMap map) {
        AiSingPlayerGetStateRsp obj = new AiSingPlayerGetStateRsp();
        obj.state = map.getLong("state");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("state", state);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
