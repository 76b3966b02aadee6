/*
 * Maps an error-map response to and from a HippyMap: a data payload plus the inherited code and
 * message.
 */
package com.lordaren.pigeon.api.wesing.feedback;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/** @noinspection ALL*/
public class GetBusinessErrorMapRsp extends BaseResponse {
    /**
     * Typed as Object because fromMap takes the raw value from map.get and toMap hands it back
     * through pushObject, so neither direction converts or checks its type.
     */
    public Object data;

    @Override
    public GetBusinessErrorMapRsp fromMap(HippyMap map) {
        GetBusinessErrorMapRsp tmp = new GetBusinessErrorMapRsp();

        tmp.data = map.get("data");

        tmp.code = map.getLong("code");

        tmp.message = map.getString("message");

        return tmp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap out = new HippyMap();

        out.pushObject("data", this.data);

        out.pushLong("code", this.code);

        out.pushString("message", this.message);

        return out;
    }
}
