/*
 * Request carrying a single wish id string, read from and written to a HippyMap under the key
 * "wish_id".
 */
package com.lordaren.pigeon.api.wesing.wesingKtv;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GiftWishWallLoadedReq extends BaseRequest {
    public String wish_id;

    @Override
    public GiftWishWallLoadedReq fromMap(HippyMap data) {
        // Returns a new instance rather than filling this one.
        GiftWishWallLoadedReq req_data = new GiftWishWallLoadedReq();
        req_data.wish_id = data.getString("wish_id");
        return req_data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushString("wish_id", wish_id);
        return data;
    }
}
