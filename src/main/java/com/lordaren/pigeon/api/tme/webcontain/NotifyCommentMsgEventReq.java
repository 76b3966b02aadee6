/*
 * Request with a single webOnly string, moved between a new instance and a HippyMap under the key
 * "webOnly". Nothing else is sent.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class NotifyCommentMsgEventReq extends BaseRequest {
    public String webOnly;

    @Override
    public NotifyCommentMsgEventReq fromMap(HippyMap dataObject) {
        NotifyCommentMsgEventReq realObject = new NotifyCommentMsgEventReq();
        // The value is stored exactly as read, with no parsing or default applied.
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
