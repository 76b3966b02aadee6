/*
 * Carries a single Long code and converts it to and from the "code" entry of a HippyMap, with one
 * method for each direction.
 */
package com.lordaren.pigeon.api.qmkege.eden;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class NotifyGoldBuyStatusReq extends BaseRequest{

    public Long code;

    @Override
    public NotifyGoldBuyStatusReq fromMap(HippyMap params) {
        // A new instance receives the value, so the object fromMap is called on keeps its own
        // code.
        NotifyGoldBuyStatusReq data = new NotifyGoldBuyStatusReq();
        data.code = params.getLong("code");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("code", this.code);
        return data;
    }

}
