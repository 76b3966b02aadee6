/*
 * Returns a single Long type value together with the inherited code and message, mapped to and
 * from a HippyMap under the keys "type", "code" and "message".
 */
package com.lordaren.pigeon.api.qmkege.liveRoom;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetGiftBagTypeRsp extends BaseResponse {

    /**
     * 类型
     */
    public Long type;

    public GetGiftBagTypeRsp() {
    }

    @Override
    public GetGiftBagTypeRsp fromMap(HippyMap map) {
        GetGiftBagTypeRsp obj;
        obj = new GetGiftBagTypeRsp();
        // type is passed through as a number, with no range check here.
        obj.type = map.getLong("type");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("type", type);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
