/*
 * Response with no fields of its own; fromMap and toMap move only the inherited code and message
 * through a HippyMap.
 */
package com.lordaren.pigeon.api.wesing.wesingKtv;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GiftWishWallLoadedRsp extends BaseResponse {

    @Override
    public GiftWishWallLoadedRsp fromMap(HippyMap data) {
        // As in the other converters, the result is a new object, not this one.
        GiftWishWallLoadedRsp rsp_data = new GiftWishWallLoadedRsp();
        rsp_data.code = data.getLong("code");
        rsp_data.message = data.getString("message");
        return rsp_data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("code", code);
        data.pushString("message", message);
        return data;
    }
}
