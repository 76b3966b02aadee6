/*
 * Carries one instance ID for this boss-progress message, moved between a HippyMap and the request
 * under the "instanceId" key in both directions.
 */
package com.lordaren.pigeon.api.wesing.message;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/** @noinspection ALL*/
public class OnUpdateBossProgressReq extends BaseRequest {
    public String instanceId;

    @Override
    public OnUpdateBossProgressReq fromMap(HippyMap map) {
        OnUpdateBossProgressReq tmp = new OnUpdateBossProgressReq();

        tmp.instanceId = map.getString("instanceId");

        return tmp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap out = new HippyMap();

        out.pushString("instanceId", this.instanceId);

        return out;
    }
}
