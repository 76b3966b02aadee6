/*
 * Moves a login event result between a HippyMap and an object. uid is declared here, while code
 * and message come from BaseResponse; fromMap and toMap read and write all three under matching
 * keys.
 */
package com.lordaren.pigeon.api.vidol.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class AccountLoginEventRsp extends BaseResponse {
    public Long uid;

    @Override
    public AccountLoginEventRsp fromMap(HippyMap data) {
        AccountLoginEventRsp accountLoginEventRsp = new AccountLoginEventRsp();
        accountLoginEventRsp.uid = data.getLong("uid");
        accountLoginEventRsp.code = data.getLong("code");
        accountLoginEventRsp.message = data.getString("message");
        return accountLoginEventRsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("uid", this.uid);
        data.pushLong("code", this.code);
        data.pushString("message", this.message);
        return data;
    }
}
