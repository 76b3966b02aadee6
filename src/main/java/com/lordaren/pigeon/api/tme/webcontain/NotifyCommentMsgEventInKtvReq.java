/*
 * Request carrying one string, webOnly, read from and written to the "webOnly" key. It has the
 * same shape as NotifyCommentMsgEventReq but is a separate type.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class NotifyCommentMsgEventInKtvReq extends BaseRequest {
    public String webOnly;

    @Override
    public NotifyCommentMsgEventInKtvReq fromMap(HippyMap dataObject) {
        NotifyCommentMsgEventInKtvReq realObject = new NotifyCommentMsgEventInKtvReq();
        // webOnly is kept as a String rather than a Boolean, so callers pass it as text.
        realObject.webOnly = dataObject.getString("webOnly");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        dataObject.pushString("webOnly", this.webOnly);
        return dataObject;
    }
}
