/*
 * Maps a disappear message response between an object and a HippyMap. It carries its own subcode,
 * time, data and instanceId plus the inherited code and message, each stored under a key equal to
 * its field name.
 */
package com.lordaren.pigeon.api.joox.message;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class DisappearRsp extends BaseResponse {
    public Object data;
    public String instanceId;
    public Long subcode;
    public String time;

    @Override
    public DisappearRsp fromMap(HippyMap map) {
        DisappearRsp rsp = new DisappearRsp();
        rsp.subcode = map.getLong("subcode");
        rsp.time = map.getString("time");
        // data is fetched with the untyped get and kept as Object, so whatever value type the map
        // holds is passed through as is and written back with pushObject.
        rsp.data = map.get("data");
        rsp.instanceId = map.getString("instanceId");
        rsp.code = map.getLong("code");
        rsp.message = map.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        // Fields are written under the same keys fromMap reads, so running toMap and then fromMap
        // restores each field.
        map.pushLong("subcode", subcode);
        map.pushString("time", time);
        map.pushObject("data", data);
        map.pushString("instanceId", instanceId);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
