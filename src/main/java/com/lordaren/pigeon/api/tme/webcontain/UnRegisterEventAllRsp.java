/*
 * Response carrying an array of events plus the inherited code and message, mapped to and from a
 * Hippy map under matching keys.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class UnRegisterEventAllRsp extends BaseResponse {

    public HippyArray unRegisterEvents = new HippyArray();

    @Override
    public UnRegisterEventAllRsp fromMap(HippyMap map) {

        UnRegisterEventAllRsp obj = new UnRegisterEventAllRsp();

        // This replaces the empty array set at construction with whatever the map holds under this
        // key, so that default only survives on instances built directly.
        obj.unRegisterEvents = map.getArray("unRegisterEvents");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        map.pushArray("unRegisterEvents", this.unRegisterEvents);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);

        return map;
    }

}
