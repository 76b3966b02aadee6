/*
 * Request with no payload: fromMap ignores its map and returns a fresh instance, and toMap always
 * produces an empty Hippy map.
 */
package com.lordaren.pigeon.api.tme.widget;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class UpdatePackageLisEventReq extends BaseRequest {

    @Override
    public UpdatePackageLisEventReq fromMap(HippyMap map) {

        UpdatePackageLisEventReq obj = new UpdatePackageLisEventReq();

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        return map;
    }

}
