/*
 * Response made of a numeric code and a message, converted to and from a HippyMap under the keys
 * "code" and "message".
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class MicAccreditRsp extends BaseResponse {
    /**
     * This declaration hides the inherited code field. Through a MicAccreditRsp reference, code
     * reads this field, but through a BaseResponse reference it reads the inherited one.
     */
    public Long code;

    @Override
    public MicAccreditRsp fromMap(HippyMap dataObject) {
        MicAccreditRsp realObject = new MicAccreditRsp();
        realObject.code = dataObject.getLong("code");
        realObject.code = dataObject.getLong("code");
        realObject.message = dataObject.getString("message");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        dataObject.pushLong("code", this.code);
        dataObject.pushLong("code", this.code);
        dataObject.pushString("message", this.message);
        return dataObject;
    }
}
