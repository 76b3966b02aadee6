/*
 * Response with its own msg text alongside the inherited code and message, converted to and from a
 * HippyMap key for key.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class LiveCloseRsp extends BaseResponse {
    public String msg;

    @Override
    public LiveCloseRsp fromMap(HippyMap dataObject) {
        LiveCloseRsp realObject = new LiveCloseRsp();
        // msg and message are separate keys, so both strings survive a round trip independently of
        // each other.
        realObject.msg = dataObject.getString("msg");
        realObject.code = dataObject.getLong("code");
        realObject.message = dataObject.getString("message");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        dataObject.pushString("msg", this.msg);
        dataObject.pushLong("code", this.code);
        dataObject.pushString("message", this.message);
        return dataObject;
    }
}
