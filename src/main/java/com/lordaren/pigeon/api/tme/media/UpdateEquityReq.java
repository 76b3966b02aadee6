/*
 * Carries an equityType number between a HippyMap and a typed request: fromMap reads the
 * "equityType" key into a new instance, and toMap writes it back.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class UpdateEquityReq extends BaseRequest {
    public Long equityType;

    @Override
    public UpdateEquityReq fromMap(HippyMap from) {
        UpdateEquityReq to = new UpdateEquityReq();
        to.equityType = from.getLong("equityType");
        return to;
    }

    @Override
    public HippyMap toMap() {
        HippyMap to = new HippyMap();
        to.pushLong("equityType", equityType);
        return to;
    }
}
