/*
 * Response with a Long "res" on top of the inherited code and message, converted both ways through
 * a Hippy map.
 */
package com.lordaren.pigeon.api.tme.widget;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ChangeWidgetWebviewDisplayRsp extends BaseResponse {

    public Long res;

    @Override
    public ChangeWidgetWebviewDisplayRsp fromMap(HippyMap map) {

        ChangeWidgetWebviewDisplayRsp obj = new ChangeWidgetWebviewDisplayRsp();

        // "res" is read before the shared fields here and written before them in toMap; map keys
        // carry no order, so only the key names have to match.
        obj.res = map.getLong("res");

        obj.code = map.getLong("code");
        obj.message = map.getString("message");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        map.pushLong("res", this.res);

        map.pushLong("code", this.code);
        map.pushString("message", this.message);

        return map;
    }

}
