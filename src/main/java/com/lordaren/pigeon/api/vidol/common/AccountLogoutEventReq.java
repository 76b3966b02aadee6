/*
 * Wraps one Long id for a logout event request; toMap converts it to a HippyMap, and fromMap turns
 * it back into a new instance, both using the key id.
 */
package com.lordaren.pigeon.api.vidol.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AccountLogoutEventReq extends BaseRequest {
    public Long id;

    @Override
    public AccountLogoutEventReq fromMap(HippyMap data) {
        AccountLogoutEventReq accountLogoutEventReq = new AccountLogoutEventReq();
        accountLogoutEventReq.id = data.getLong("id");
        return accountLogoutEventReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("id", this.id);
        return data;
    }
}
