/*
 * Carries a single limit value for an error-map query, copied between a HippyMap and the request
 * under the "limit" key in both directions.
 */
package com.lordaren.pigeon.api.wesing.feedback;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/** @noinspection ALL*/
public class GetBusinessErrorMapReq extends BaseRequest {
    public Long limit;

    @Override
    public GetBusinessErrorMapReq fromMap(HippyMap map) {
        GetBusinessErrorMapReq tmp = new GetBusinessErrorMapReq();

        tmp.limit = map.getLong("limit");

        return tmp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap out = new HippyMap();

        out.pushLong("limit", this.limit);

        return out;
    }
}
