/*
 * Returns one Long distance under the key "top", together with the inherited code and message,
 * converting both ways between a HippyMap and the fields.
 */
package com.lordaren.pigeon.api.qmkege.liveRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetVideoBottomPosRsp extends BaseResponse {

    /**
     * 距离
     */
    public Long top;

    public GetVideoBottomPosRsp() {
    }

    /**
     * Creates a new response instead of filling this one, so the caller must keep the returned
     * object.
     */
    @Override
    public GetVideoBottomPosRsp fromMap(HippyMap map) {
        GetVideoBottomPosRsp obj;
        obj = new GetVideoBottomPosRsp();
        obj.top = map.getLong("top");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("top", top);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
