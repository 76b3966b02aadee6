/*
 * Request with no fields of its own: fromMap ignores the map and returns a new empty instance, and
 * toMap always returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class CloseMultiMikeWebviewReq extends BaseRequest {
    @Override
    public CloseMultiMikeWebviewReq fromMap(HippyMap map) {
        CloseMultiMikeWebviewReq instance = new CloseMultiMikeWebviewReq();
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }
}
