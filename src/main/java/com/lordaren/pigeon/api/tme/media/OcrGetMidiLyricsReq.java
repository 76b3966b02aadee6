/*
 * Wraps one questionId string as a request payload under the key questionId. Its map layout is the
 * same as OcrGetMidiDuraionReq and OcrGetQuestionInfoReq.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OcrGetMidiLyricsReq extends BaseRequest {
    public String questionId;

    @Override
    public OcrGetMidiLyricsReq fromMap(HippyMap data) {
        // A fresh instance is returned, so converting does not alter the receiver.
        OcrGetMidiLyricsReq instance = new OcrGetMidiLyricsReq();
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
