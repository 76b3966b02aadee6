/*
 * Response holding a text string with the inherited code and message: fromMap reads the three keys
 * into a new instance, and toMap writes them back.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class NotifyVoiceRecognizeEventRsp extends BaseResponse {
    public String text;

    @Override
    public NotifyVoiceRecognizeEventRsp fromMap(HippyMap dataObject) {
        NotifyVoiceRecognizeEventRsp realObject = new NotifyVoiceRecognizeEventRsp();
        realObject.text = dataObject.getString("text");
        realObject.code = dataObject.getLong("code");
        realObject.message = dataObject.getString("message");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        // The keys here mirror fromMap exactly, so a round trip keeps text, code and message.
        dataObject.pushString("text", this.text);
        dataObject.pushLong("code", this.code);
        dataObject.pushString("message", this.message);
        return dataObject;
    }
}
