/*
 * Request carrying a single from_page value, copied between a HippyMap and a new instance under
 * that key.
 */
package com.lordaren.pigeon.api.wesing.wesingSolitaire;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class JoinGameReq extends BaseRequest {
    public Long from_page;

    @Override
    public JoinGameReq fromMap(HippyMap data) {
        // fromMap builds a fresh object and does not touch the receiver.
        JoinGameReq req_data = new JoinGameReq();
        req_data.from_page = data.getLong("from_page");
        return req_data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("from_page", from_page);
        return data;
    }
}
