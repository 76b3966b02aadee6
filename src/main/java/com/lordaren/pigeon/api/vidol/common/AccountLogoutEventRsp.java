/*
 * Declares no fields of its own, so converting a logout event result to or from a HippyMap moves
 * only the code and message inherited from BaseResponse; fromMap returns a new instance and leaves
 * the receiver unchanged.
 */
package com.lordaren.pigeon.api.vidol.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class AccountLogoutEventRsp extends BaseResponse {

    @Override
    public AccountLogoutEventRsp fromMap(HippyMap data) {
        AccountLogoutEventRsp accountLogoutEventRsp = new AccountLogoutEventRsp();
        accountLogoutEventRsp.code = data.getLong("code");
        accountLogoutEventRsp.message = data.getString("message");
        return accountLogoutEventRsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("code", this.code);
        data.pushString("message", this.message);
        return data;
    }
}
