/*
 * Response reporting whether the web view is in front, with the inherited code and message.
 * fromMap and toMap use the same three keys, so either form can be rebuilt from the other.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class IsWebViewFrontRsp extends BaseResponse {
    public Boolean isFront;

    @Override
    public IsWebViewFrontRsp fromMap(HippyMap dataObject) {
        IsWebViewFrontRsp realObject = new IsWebViewFrontRsp();
        // isFront is a boxed Boolean field, so unlike a primitive it can also hold null.
        realObject.isFront = dataObject.getBoolean("isFront");
        realObject.code = dataObject.getLong("code");
        realObject.message = dataObject.getString("message");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        dataObject.pushBoolean("isFront", this.isFront);
        dataObject.pushLong("code", this.code);
        dataObject.pushString("message", this.message);
        return dataObject;
    }
}
