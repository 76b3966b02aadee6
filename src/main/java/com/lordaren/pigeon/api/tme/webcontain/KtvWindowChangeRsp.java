/*
 * Response telling whether the window is at its small size, with the inherited code and message,
 * converted to and from a HippyMap under matching keys.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class KtvWindowChangeRsp extends BaseResponse {
    public Boolean isSmallSize;

    @Override
    public KtvWindowChangeRsp fromMap(HippyMap dataObject) {
        KtvWindowChangeRsp realObject = new KtvWindowChangeRsp();
        // Each key is read into a new instance, and the receiver's own fields are not touched.
        realObject.isSmallSize = dataObject.getBoolean("isSmallSize");
        realObject.code = dataObject.getLong("code");
        realObject.message = dataObject.getString("message");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        dataObject.pushBoolean("isSmallSize", this.isSmallSize);
        dataObject.pushLong("code", this.code);
        dataObject.pushString("message", this.message);
        return dataObject;
    }
}
