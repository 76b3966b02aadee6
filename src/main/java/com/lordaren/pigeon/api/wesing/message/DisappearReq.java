/*
 * Carries one instance ID for a disappear message, moved between a HippyMap and the request under
 * the "instanceId" key in both directions.
 */
package com.lordaren.pigeon.api.wesing.message;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/** @noinspection ALL*/
public class DisappearReq extends BaseRequest {
    public String instanceId;

    @Override
    public DisappearReq fromMap(HippyMap map) {
        DisappearReq tmp = new DisappearReq();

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
