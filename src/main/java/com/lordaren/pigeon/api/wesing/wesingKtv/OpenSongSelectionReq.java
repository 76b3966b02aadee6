/*
 * Request with a user id and a from value, both stored as Long and copied between a HippyMap and a
 * new instance using the keys "uid" and "from".
 */
package com.lordaren.pigeon.api.wesing.wesingKtv;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenSongSelectionReq extends BaseRequest {
    public Long uid;
    public Long from;

    @Override
    public OpenSongSelectionReq fromMap(HippyMap data) {
        OpenSongSelectionReq req_data = new OpenSongSelectionReq();
        req_data.uid = data.getLong("uid");
        req_data.from = data.getLong("from");
        return req_data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("uid", uid);
        data.pushLong("from", from);
        return data;
    }
}
