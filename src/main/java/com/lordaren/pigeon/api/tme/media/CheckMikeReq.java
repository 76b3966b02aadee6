/*
 * Request with no fields of its own: fromMap ignores the map's contents and returns a new empty
 * instance, and toMap returns an empty HippyMap.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class CheckMikeReq extends BaseRequest {
    @Override
    public CheckMikeReq fromMap(HippyMap map) {
        CheckMikeReq instance = new CheckMikeReq();
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }
}
