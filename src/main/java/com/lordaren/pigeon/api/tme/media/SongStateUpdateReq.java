/*
 * Request converting songMid, state and playSongId between a HippyMap and Java. playSongId is a
 * String separate from songMid, and both methods move it under its own key, so neither identifier
 * is ever derived from the other here.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SongStateUpdateReq extends BaseRequest {
    public String songMid;

    public Long state;
    /**
     * 播放点歌ID
     */
    public String playSongId;

    @Override
    public SongStateUpdateReq fromMap(HippyMap map) {
        SongStateUpdateReq model = new SongStateUpdateReq();
        model.songMid = map.getString("songMid");
        model.state = map.getLong("state");
        model.playSongId = map.getString("playSongId");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("songMid", this.songMid);
        map.pushLong("state", this.state);
        map.pushString("playSongId", this.playSongId);
        return map;
    }
}
