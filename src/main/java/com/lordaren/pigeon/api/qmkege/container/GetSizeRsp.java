/*
 * Holds a reported width and height plus the inherited code and message. It copies all four
 * between fields and HippyMap entries whose keys match the field names.
 */
package com.lordaren.pigeon.api.qmkege.container;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetSizeRsp extends BaseResponse {

    public Long width;
    public Long height;

    @Override
    public GetSizeRsp fromMap(HippyMap params) {
        GetSizeRsp data = new GetSizeRsp();
        data.width = params.getLong("width");
        data.height = params.getLong("height");
        // code and message are not declared in this class, so these lines fill inherited fields.
        // They use the same keys toMap writes, so a status travels with the size.
        data.code = params.getLong("code");
        data.message = params.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("width", this.width);
        data.pushLong("height", this.height);
        data.pushLong("code", this.code);
        data.pushString("message", this.message);
        return data;
    }

}
