/*
 * Request naming a user id and a song mid, converted between a HippyMap and a new instance with
 * the keys "uid" and "songMid".
 */
package com.lordaren.pigeon.api.wesing.wesingKtv;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class RemovePreSelectSongReq extends BaseRequest {
    public Long uid;
    public String songMid;

    @Override
    public RemovePreSelectSongReq fromMap(HippyMap data) {
        RemovePreSelectSongReq req_data = new RemovePreSelectSongReq();
        req_data.uid = data.getLong("uid");
        req_data.songMid = data.getString("songMid");
        return req_data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("uid", uid);
        // The key here is "songMid", unlike the lowercase "songmid" used by SongSelectionReq.
        data.pushString("songMid", songMid);
        return data;
    }
}
