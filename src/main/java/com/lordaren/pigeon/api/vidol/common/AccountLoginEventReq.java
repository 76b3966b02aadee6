/*
 * Carries one Long id between a login event request object and a HippyMap; fromMap returns a new
 * instance holding the map's id, and toMap writes the id back under the same key.
 */
package com.lordaren.pigeon.api.vidol.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AccountLoginEventReq extends BaseRequest {
    public Long id;

    @Override
    public AccountLoginEventReq fromMap(HippyMap data) {
        AccountLoginEventReq accountLoginEventReq = new AccountLoginEventReq();
        accountLoginEventReq.id = data.getLong("id");
        return accountLoginEventReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("id", this.id);
        return data;
    }
}
