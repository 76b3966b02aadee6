/*
 * Response adding a Long "res" to the inherited code and message; fromMap fills a new instance
 * from the three keys, and toMap writes the same three keys back, so the two methods round-trip.
 */
package com.lordaren.pigeon.api.tme.widget;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ChangeWidgetWebviewSizeRsp extends BaseResponse {

    public Long res;

    @Override
    public ChangeWidgetWebviewSizeRsp fromMap(HippyMap map) {

        ChangeWidgetWebviewSizeRsp obj = new ChangeWidgetWebviewSizeRsp();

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
