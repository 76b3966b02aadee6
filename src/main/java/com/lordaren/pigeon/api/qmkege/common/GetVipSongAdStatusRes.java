/*
 * Converts a response holding lastTimestamp and enableFreeSong, plus the inherited code and
 * message, to and from a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetVipSongAdStatusRes extends BaseResponse {
    public Long lastTimestamp;

    public Boolean enableFreeSong;


    @Override
    public GetVipSongAdStatusRes fromMap(HippyMap data) {
        GetVipSongAdStatusRes rsp = new GetVipSongAdStatusRes();
        rsp.lastTimestamp = data.getLong("lastTimestamp");
        // enableFreeSong is read with getBoolean and written with pushBoolean, unlike the Long
        // fields. The other side must therefore send it as a boolean, not as a number.
        rsp.enableFreeSong = data.getBoolean("enableFreeSong");
        rsp.code = data.getLong("code");
        rsp.message = data.getString("message");

        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("lastTimestamp", lastTimestamp);
        map.pushBoolean("enableFreeSong", enableFreeSong);
        map.pushLong("code", code);
        map.pushString("message", message);

        return map;
    }
}
