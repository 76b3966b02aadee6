/*
 * Passes a single string, productId, across the bridge. fromMap reads it into a new request, and
 * toMap writes it back under the identical key.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetIosProductGroupBuyStatusReq extends BaseRequest {
    public String productId;


    @Override
    public GetIosProductGroupBuyStatusReq fromMap(HippyMap request) {
        GetIosProductGroupBuyStatusReq req = new GetIosProductGroupBuyStatusReq();
        req.productId = request.getString("productId");

        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("productId", productId);

        return map;
    }
}
