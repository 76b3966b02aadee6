/*
 * Converts a request naming a robot and a numeric question id to and from a HippyMap. fromMap
 * reads in a different order from the field declarations, which has no effect because each value
 * is looked up by key.
 */
package com.lordaren.pigeon.api.vidol.detail;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ShowAiQuestionModalReq extends BaseRequest {
    public Long questionId;
    public String robotid;

    @Override
    public ShowAiQuestionModalReq fromMap(HippyMap evvivoMap) {
        ShowAiQuestionModalReq showAiQuestionModalReq = new ShowAiQuestionModalReq();
        showAiQuestionModalReq.robotid = evvivoMap.getString("robotid");
        showAiQuestionModalReq.questionId = evvivoMap.getLong("questionId");
        return showAiQuestionModalReq;
    }

    /**
     * Pushes both keys into a new map; the request object itself is left unchanged.
     */
    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("robotid", this.robotid);
        evvivoMap.pushLong("questionId", this.questionId);
        return evvivoMap;
    }
}
