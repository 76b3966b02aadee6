/*
 * Response whose voice entry is kept as an untyped Object, alongside the inherited code and
 * message, converted to and from a HippyMap.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class NotifySpeakingStateEventRsp extends BaseResponse {
    public Object voice;

    @Override
    public NotifySpeakingStateEventRsp fromMap(HippyMap dataObject) {
        NotifySpeakingStateEventRsp realObject = new NotifySpeakingStateEventRsp();
        // voice is read with the generic get and written with pushObject, so whatever value type
        // sits under "voice" is carried through without conversion.
        realObject.voice = dataObject.get("voice");
        realObject.code = dataObject.getLong("code");
        realObject.message = dataObject.getString("message");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        dataObject.pushObject("voice", this.voice);
        dataObject.pushLong("code", this.code);
        dataObject.pushString("message", this.message);
        return dataObject;
    }
}
