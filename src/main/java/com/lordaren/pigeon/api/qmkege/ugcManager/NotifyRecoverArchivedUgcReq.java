/*
 * Moves one array of ugc ids between a HippyMap and a request object under the key "ugcIdList",
 * with fromMap and toMap using the same key in both directions.
 */
package com.lordaren.pigeon.api.qmkege.ugcManager;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class NotifyRecoverArchivedUgcReq extends BaseRequest {
    // ugcId列表
    public HippyArray ugcIdList = new HippyArray();

    @Override
    public NotifyRecoverArchivedUgcReq fromMap(HippyMap map) {
        // Returns a new instance; the array on the receiver is not touched.
        NotifyRecoverArchivedUgcReq success = new NotifyRecoverArchivedUgcReq();
        success.ugcIdList = map.getArray("ugcIdList");
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushArray("ugcIdList",ugcIdList);
        return map;
    }
}
