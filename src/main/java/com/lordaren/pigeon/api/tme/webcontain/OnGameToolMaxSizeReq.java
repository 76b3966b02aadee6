/*
 * Request with no fields: fromMap returns a new instance without reading its argument, and toMap
 * returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnGameToolMaxSizeReq extends BaseRequest {
    @Override
    public OnGameToolMaxSizeReq fromMap(HippyMap dataObject) {
        OnGameToolMaxSizeReq realObject = new OnGameToolMaxSizeReq();
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        return dataObject;
    }
}
