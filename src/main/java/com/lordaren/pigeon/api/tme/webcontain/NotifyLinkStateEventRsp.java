/*
 * Response reporting a link state: a euin string and a numeric linkResult, plus the inherited code
 * and message, each mapped to a HippyMap entry of the same name.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class NotifyLinkStateEventRsp extends BaseResponse {
    public String euin;

    public Long linkResult;

    @Override
    public NotifyLinkStateEventRsp fromMap(HippyMap dataObject) {
        NotifyLinkStateEventRsp realObject = new NotifyLinkStateEventRsp();
        realObject.euin = dataObject.getString("euin");
        // linkResult and code are distinct keys, so the two numbers are stored and read
        // independently of each other.
        realObject.linkResult = dataObject.getLong("linkResult");
        realObject.code = dataObject.getLong("code");
        realObject.message = dataObject.getString("message");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        dataObject.pushString("euin", this.euin);
        dataObject.pushLong("linkResult", this.linkResult);
        dataObject.pushLong("code", this.code);
        dataObject.pushString("message", this.message);
        return dataObject;
    }
}
