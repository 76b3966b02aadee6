/*
 * Carries one instance ID for a loading message, copied between a HippyMap and the request under
 * the "instanceId" key.
 */
package com.lordaren.pigeon.api.wesing.message;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/** @noinspection ALL*/
public class OnObraTraLoadingReq extends BaseRequest {
    public String instanceId;

    @Override
    public OnObraTraLoadingReq fromMap(HippyMap map) {
        // fromMap returns a new request and leaves the receiver untouched.
        OnObraTraLoadingReq tmp = new OnObraTraLoadingReq();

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
