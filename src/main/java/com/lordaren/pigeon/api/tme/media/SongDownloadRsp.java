/*
 * Response converting state, progress and songMid, together with the inherited code and message,
 * between a HippyMap and Java. fromMap reads all five keys into a new instance and toMap writes
 * them back, so both methods must change together when a field is added.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class SongDownloadRsp extends BaseResponse {
    public Long state;
    public Long progress;
    public String songMid;
    @Override
    public SongDownloadRsp fromMap(HippyMap map) {
        SongDownloadRsp model = new SongDownloadRsp();
        model.state = map.getLong("state");
        model.progress = map.getLong("progress");
        model.songMid = map.getString("songMid");
        model.code = map.getLong("code");
        model.message = map.getString("message");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("state", this.state);
        map.pushLong("progress", this.progress);
        map.pushString("songMid", this.songMid);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);
        return map;
    }
}
