/*
 * Response reporting which dialog button was chosen as btnIndex, along with the inherited code and
 * message, all moved between a HippyMap and a new object under matching keys.
 */
package com.lordaren.pigeon.api.tme.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class CallDialogRsp extends BaseResponse {
    // 按钮索引
    public Long btnIndex;

    @Override
    public CallDialogRsp fromMap(HippyMap map) {
        CallDialogRsp success = new CallDialogRsp();
        // btnIndex is read as a Long with no bounds check against the number of buttons sent in
        // the request.
        success.btnIndex = map.getLong("btnIndex");
        success.code = map.getLong("code");
        success.message = map.getString("message");
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("btnIndex",btnIndex);
        map.pushLong("code",code);
        map.pushString("message",message);
        return map;
    }
}
