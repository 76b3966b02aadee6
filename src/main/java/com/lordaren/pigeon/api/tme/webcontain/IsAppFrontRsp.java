/*
 * Response carrying whether the app is in front, plus the inherited code and message, each mapped
 * onto a HippyMap key of the same name.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class IsAppFrontRsp extends BaseResponse {
    public Boolean isFront;

    @Override
    public IsAppFrontRsp fromMap(HippyMap dataObject) {
        // A new instance is filled and returned, and the object fromMap is called on is left
        // unchanged.
        IsAppFrontRsp realObject = new IsAppFrontRsp();
        realObject.isFront = dataObject.getBoolean("isFront");
        realObject.code = dataObject.getLong("code");
        realObject.message = dataObject.getString("message");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        // The keys written here match those read in fromMap, so toMap followed by fromMap keeps
        // all three values.
        dataObject.pushBoolean("isFront", this.isFront);
        dataObject.pushLong("code", this.code);
        dataObject.pushString("message", this.message);
        return dataObject;
    }
}
