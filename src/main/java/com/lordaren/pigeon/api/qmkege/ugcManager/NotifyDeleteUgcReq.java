/*
 * Wraps a list of ugc ids as a request that converts to and from a HippyMap under the key
 * "ugcIdList".
 */
package com.lordaren.pigeon.api.qmkege.ugcManager;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class NotifyDeleteUgcReq extends BaseRequest {
    // ugcId列表
    public HippyArray ugcIdList = new HippyArray();

    @Override
    public NotifyDeleteUgcReq fromMap(HippyMap map) {
        // fromMap replaces the default empty array with whatever the map holds, so that default
        // applies only to objects built with the constructor.
        NotifyDeleteUgcReq success = new NotifyDeleteUgcReq();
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
