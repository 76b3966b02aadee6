/*
 * Request holding one user id, copied into a new instance by fromMap and written back out by toMap
 * under the same "uid" key.
 */
package com.lordaren.pigeon.api.wesing.wesingKtv;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetPreSelectSongReq extends BaseRequest {
    public Long uid;

    @Override
    public GetPreSelectSongReq fromMap(HippyMap data) {
        // A new object is filled and returned; the receiver is left unchanged.
        GetPreSelectSongReq req_data = new GetPreSelectSongReq();
        req_data.uid = data.getLong("uid");
        return req_data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("uid", uid);
        return data;
    }
}
