/*
 * Maps a single volume value between a HippyMap and a typed request: fromMap fills a new instance
 * from the "volume" key, and toMap writes that same key back.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SongVolumeUpdateReq extends BaseRequest {
    public Long volume;

    @Override
    public SongVolumeUpdateReq fromMap(HippyMap from) {
        SongVolumeUpdateReq to = new SongVolumeUpdateReq();
        to.volume = from.getLong("volume");
        return to;
    }

    @Override
    public HippyMap toMap() {
        HippyMap to = new HippyMap();
        to.pushLong("volume", volume);
        return to;
    }
}
