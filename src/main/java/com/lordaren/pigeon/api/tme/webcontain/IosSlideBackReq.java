/*
 * Request with no payload: fromMap ignores its input map and returns a fresh instance, and toMap
 * always produces an empty HippyMap.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class IosSlideBackReq extends BaseRequest {
    @Override
    public IosSlideBackReq fromMap(HippyMap dataObject) {
        IosSlideBackReq realObject = new IosSlideBackReq();
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        return dataObject;
    }
}
