/*
 * Response that carries only its inherited status fields, code and message, and converts them to
 * and from a HippyMap under those same two keys.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class IosSlideBackRsp extends BaseResponse {
    @Override
    public IosSlideBackRsp fromMap(HippyMap dataObject) {
        // fromMap builds a new object instead of filling this one, so the receiver acts only as a
        // template for the call.
        IosSlideBackRsp realObject = new IosSlideBackRsp();
        realObject.code = dataObject.getLong("code");
        realObject.message = dataObject.getString("message");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        dataObject.pushLong("code", this.code);
        dataObject.pushString("message", this.message);
        return dataObject;
    }
}
