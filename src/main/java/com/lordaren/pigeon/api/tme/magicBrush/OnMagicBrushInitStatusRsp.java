/*
 * Response with a code and message text in the same shape as GetMagicBrushInitRsp. fromMap decodes
 * into a new object, and toMap writes the fields back under the same keys.
 */
package com.lordaren.pigeon.api.tme.magicBrush;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnMagicBrushInitStatusRsp extends BaseResponse {
    public Long code;

    public String msg;

    /**
     * Creates a separate instance, so calling it leaves the receiver unchanged; callers must use
     * the returned object.
     */
    @Override
    public OnMagicBrushInitStatusRsp fromMap(HippyMap map) {
        OnMagicBrushInitStatusRsp instance = new OnMagicBrushInitStatusRsp();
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
