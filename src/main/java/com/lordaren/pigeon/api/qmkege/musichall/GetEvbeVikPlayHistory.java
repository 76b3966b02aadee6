/*
 * Requests play history for one album, identified by the albumMid string that is read from and
 * written to the HippyMap key "albumMid".
 */
package com.lordaren.pigeon.api.qmkege.musichall;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 播放记录单个歌曲的进度
 */
public class GetEvbeVikPlayHistory extends BaseRequest {

    /**
     * 专辑id
     */
    public String albumMid;

    public GetEvbeVikPlayHistory() {
    }

    /**
     * Returns a fresh request; the receiver's albumMid plays no part.
     */
    @Override
    public GetEvbeVikPlayHistory fromMap(HippyMap map) {
        GetEvbeVikPlayHistory obj;
        obj = new GetEvbeVikPlayHistory();
        obj.albumMid = map.getString("albumMid");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("albumMid", albumMid);
        return map;
    }
}
