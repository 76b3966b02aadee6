/*
 * Describes one play-history entry: an album id, the last played qSongId and a Long position, each
 * mapped to a HippyMap key of the same name.
 */
package com.lordaren.pigeon.api.qmkege.musichall;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

/**
 * 返回播放记录单个歌曲的进度
 */
public class GetEvbeVikPlayHistoryItem extends PigeonAbsObject {

    /**
     * 专辑id
     */
    public String albumMid;
    /**
     * 上次播放的qSongId
     */
    public String qSongId;
    /**
     * 上次播放的位置
     */
    public Long position;

    /**
     * Builds a new item from the map. The receiver is only used to reach this method, and its own
     * fields are neither read nor changed.
     */
    @Override
    public GetEvbeVikPlayHistoryItem fromMap(HippyMap map) {
        GetEvbeVikPlayHistoryItem obj;
        obj = new GetEvbeVikPlayHistoryItem();
        obj.albumMid = map.getString("albumMid");
        obj.qSongId = map.getString("qSongId");
        obj.position = map.getLong("position");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("albumMid", albumMid);
        map.pushString("qSongId", qSongId);
        map.pushLong("position", position);
        return map;
    }
}
