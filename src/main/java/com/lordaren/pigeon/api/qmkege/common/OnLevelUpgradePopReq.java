/*
 * Represents a parameterless request: fromMap ignores the map it receives, and toMap produces an
 * empty HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnLevelUpgradePopReq extends BaseRequest {

    @Override
    public OnLevelUpgradePopReq fromMap(HippyMap request) {
        return new OnLevelUpgradePopReq();
    }

    @Override
    public HippyMap toMap() {
        return new HippyMap();
    }
}
