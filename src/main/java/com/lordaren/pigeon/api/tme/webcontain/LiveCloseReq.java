/*
 * Request with no fields: toMap yields an empty HippyMap, and fromMap returns a fresh instance
 * whatever map it is given.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class LiveCloseReq extends BaseRequest {
    @Override
    public LiveCloseReq fromMap(HippyMap dataObject) {
        LiveCloseReq realObject = new LiveCloseReq();
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        return dataObject;
    }
}
