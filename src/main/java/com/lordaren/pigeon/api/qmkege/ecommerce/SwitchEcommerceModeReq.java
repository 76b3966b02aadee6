/*
 * Carries one Boolean status and converts it to and from the "status" entry of a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.ecommerce;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SwitchEcommerceModeReq extends BaseRequest{

    public Boolean status;

    @Override
    public SwitchEcommerceModeReq fromMap(HippyMap params) {
        SwitchEcommerceModeReq data = new SwitchEcommerceModeReq();
        data.status = params.getBoolean("status");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        // The same key string appears in fromMap, so renaming it in only one place would break the
        // round trip.
        data.pushBoolean("status", this.status);
        return data;
    }

}
