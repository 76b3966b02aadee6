/*
 * Moves one unlock flag between a HippyMap and a request object under the same "unlock" key, so a
 * map written by toMap reads back to the same flag through fromMap.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/** @noinspection ALL*/
public class WillChangeIdentityReq extends BaseRequest {
    public Boolean unlock;

    @Override
    public WillChangeIdentityReq fromMap(HippyMap map) {
        WillChangeIdentityReq tmp = new WillChangeIdentityReq();

        tmp.unlock = map.getBoolean("unlock");

        return tmp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap out = new HippyMap();

        out.pushBoolean("unlock", this.unlock);

        return out;
    }
}
