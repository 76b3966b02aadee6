/*
 * Carries two Long parameters, freeTryMode and songTime. fromMap reads both into a new request,
 * and toMap pushes both back under the same key names, so any key renamed in one method must be
 * renamed in the other.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class GetVipSongAdStatusReq extends BaseRequest {
    public Long freeTryMode;

    public Long songTime;


    @Override
    public GetVipSongAdStatusReq fromMap(HippyMap request) {
        GetVipSongAdStatusReq req = new GetVipSongAdStatusReq();
        req.freeTryMode = request.getLong("freeTryMode");
        req.songTime = request.getLong("songTime");

        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("freeTryMode", freeTryMode);
        map.pushLong("songTime", songTime);

        return map;
    }
}
