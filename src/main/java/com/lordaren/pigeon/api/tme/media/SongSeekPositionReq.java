/*
 * Request pairing a songMid String with a Long timestamp, converted to and from a HippyMap under
 * keys equal to the field names. fromMap returns a new instance and leaves the receiver unchanged.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SongSeekPositionReq extends BaseRequest {
    public String songMid;

    public Long timestamp;

    @Override
    public SongSeekPositionReq fromMap(HippyMap map) {
        SongSeekPositionReq model = new SongSeekPositionReq();
        model.songMid = map.getString("songMid");
        model.timestamp = map.getLong("timestamp");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("songMid", this.songMid);
        map.pushLong("timestamp", this.timestamp);
        return map;
    }
}
