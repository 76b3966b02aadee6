/*
 * Maps an image response to and from a HippyMap: a string data field plus the inherited code and
 * message, each read and written under its field name.
 */
package com.lordaren.pigeon.api.wesing.image;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/** @noinspection ALL*/
public class GetDotNinePngRsp extends BaseResponse {
    public String data;

    @Override
    public GetDotNinePngRsp fromMap(HippyMap map) {
        GetDotNinePngRsp tmp = new GetDotNinePngRsp();

        tmp.data = map.getString("data");

        tmp.code = map.getLong("code");

        tmp.message = map.getString("message");

        return tmp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap out = new HippyMap();

        out.pushString("data", this.data);

        out.pushLong("code", this.code);

        out.pushString("message", this.message);

        return out;
    }
}
