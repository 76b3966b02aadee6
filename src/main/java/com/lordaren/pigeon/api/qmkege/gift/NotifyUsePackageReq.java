/*
 * Request with two numeric values, goodsId and optType, which fromMap copies from a HippyMap into
 * a new object and toMap writes back under the same keys.
 */
package com.lordaren.pigeon.api.qmkege.gift;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * notifyUsePackage的request对象
 */
public class NotifyUsePackageReq extends BaseRequest {

    public Long goodsId;
    public Long optType;

    @Override
    public NotifyUsePackageReq fromMap(HippyMap evvivoMap) {
        NotifyUsePackageReq obj = new NotifyUsePackageReq();
        // basic类型的变量，直接取值
        obj.goodsId = evvivoMap.getLong("goodsId");
        // OptType is kept as the raw number from the map; no range or allowed set is checked here.
        obj.optType = evvivoMap.getLong("optType");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("goodsId", goodsId);
        evvivoMap.pushLong("optType", optType);

        return evvivoMap;
    }
}
