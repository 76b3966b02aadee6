/*
 * Wraps a single questionId string as a request payload. It reads and writes the string under the
 * key questionId, so toMap followed by fromMap gives back the same field.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OcrGetMidiDuraionReq extends BaseRequest {
    public String questionId;

    @Override
    public OcrGetMidiDuraionReq fromMap(HippyMap data) {
        // A new instance is returned, so the receiver keeps whatever questionId it already had.
        OcrGetMidiDuraionReq instance = new OcrGetMidiDuraionReq();
        instance.questionId = (String) data.getString("questionId");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("questionId", questionId);
        return evvivoMap;
    }

}
