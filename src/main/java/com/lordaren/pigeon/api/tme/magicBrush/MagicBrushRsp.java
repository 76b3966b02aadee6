/*
 * Response with a code, a message text and a single string payload. fromMap decodes these into a
 * new object, and toMap encodes them under the same keys.
 */
package com.lordaren.pigeon.api.tme.magicBrush;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class MagicBrushRsp extends BaseResponse {
    public Long code;

    public String msg;

    /**
     * Holds the whole payload as one string; parsing anything inside it is left to the caller.
     */
    public String data;

    @Override
    public MagicBrushRsp fromMap(HippyMap map) {
        MagicBrushRsp instance = new MagicBrushRsp();
        instance.code = map.getLong("code");
        instance.msg = map.getString("msg");
        instance.data = map.getString("data");
        instance.code = map.getLong("code");
        instance.message = map.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code", this.code);
        map.pushString("msg", this.msg);
        map.pushString("data", this.data);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);
        return map;
    }
}
