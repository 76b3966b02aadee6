/*
 * Carries a result code and message text between a HippyMap and typed fields. fromMap decodes a
 * map into a new object, and toMap encodes the current object under the same keys.
 */
package com.lordaren.pigeon.api.tme.magicBrush;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetMagicBrushInitRsp extends BaseResponse {
    public Long code;

    public String msg;

    /**
     * Returns a fresh instance and never reads or changes the receiver, so any instance can act as
     * the decoder.
     */
    @Override
    public GetMagicBrushInitRsp fromMap(HippyMap map) {
        GetMagicBrushInitRsp instance = new GetMagicBrushInitRsp();
        instance.code = map.getLong("code");
        instance.msg = map.getString("msg");
        instance.code = map.getLong("code");
        instance.message = map.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code", this.code);
        map.pushString("msg", this.msg);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);
        return map;
    }
}
