/*
 * Reports a song state change with a Long state and an optional questionId. Both map to same-named
 * HippyMap keys.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

// 通知SDK端Song状态变更
public class OcrSongStateUpdateReq extends BaseRequest {
    public Long state;
    // questionId,恢复时传
    public String questionId;

    @Override
    public OcrSongStateUpdateReq fromMap(HippyMap data) {
        OcrSongStateUpdateReq instance = new OcrSongStateUpdateReq();
        instance.state = (Long) data.getLong("state");
        // Per the field comment, questionId is expected only when resuming. toMap still passes it
        // to pushString whether or not it was set.
        instance.questionId = (String) data.getString("questionId");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("state", state);
        evvivoMap.pushString("questionId", questionId);
        return evvivoMap;
    }

}
