/*
 * Delivers a state event with an event name, questionId, score and an optional nested
 * SingReportScoreData, plus the inherited code and message. The nested object is converted through
 * its own fromMap and toMap, so its key layout is defined by that class.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OcrMicStateEventRsp extends BaseResponse {
    // stop/change_singer/score_update
    public String event;
    // 当答题未结束时无此参数
    public String questionId;
    // 当event为score_update时有意义
    public Long score;

    // 打分数据，可能为空
    public SingReportScoreData data;

    @Override
    public OcrMicStateEventRsp fromMap(HippyMap data) {
        OcrMicStateEventRsp instance = new OcrMicStateEventRsp();
        instance.event = (String) data.getString("event");
        instance.questionId = (String) data.getString("questionId");
        instance.score = (Long) data.getLong("score");
        // Inside fromMap, data is the HippyMap parameter, which hides the field of the same name.
        // The nested map is converted only when present, and otherwise instance.data stays null.
        HippyMap findData = data.getMap("data");
        if (findData != null) instance.data = new SingReportScoreData().fromMap(findData);
        instance.code = (Long) data.getLong("code");
        instance.message = (String) data.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("event", event);
        evvivoMap.pushString("questionId", questionId);
        evvivoMap.pushLong("score", score);
        // When data is null, the key is left out of the map entirely rather than written as null.
        // Readers must therefore treat a missing data key as no score data.
        if (data != null) evvivoMap.pushMap("data", data.toMap());
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }

}
