/*
 * Request pairing a seatNumber with a uid, both Longs, and converting them to and from a HippyMap.
 * Here uid is a Long, while SingerInfo and SongDownloadReq hold uid as a String, so the values
 * cannot be passed between them without conversion.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetMainMikeDisplayUserReq extends BaseRequest {
    public Long seatNumber;

    public Long uid;

    @Override
    public SetMainMikeDisplayUserReq fromMap(HippyMap map) {
        SetMainMikeDisplayUserReq model = new SetMainMikeDisplayUserReq();
        model.seatNumber = map.getLong("seatNumber");
        model.uid = map.getLong("uid");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("seatNumber", this.seatNumber);
        map.pushLong("uid", this.uid);
        return map;
    }
}
