/*
 * Response carrying recognized text plus the inherited code and message, mapped to HippyMap keys
 * of the same names. It matches NotifyVoiceRecognizeEventRsp field for field.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class NotifyVoiceRecognizeEventInKtvRsp extends BaseResponse {
    public String text;

    @Override
    public NotifyVoiceRecognizeEventInKtvRsp fromMap(HippyMap dataObject) {
        NotifyVoiceRecognizeEventInKtvRsp realObject = new NotifyVoiceRecognizeEventInKtvRsp();
        // All three values go into a new instance, so the receiver serves only as a template and
        // is not changed.
        realObject.text = dataObject.getString("text");
        realObject.code = dataObject.getLong("code");
        realObject.message = dataObject.getString("message");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        dataObject.pushString("text", this.text);
        dataObject.pushLong("code", this.code);
        dataObject.pushString("message", this.message);
        return dataObject;
    }
}
