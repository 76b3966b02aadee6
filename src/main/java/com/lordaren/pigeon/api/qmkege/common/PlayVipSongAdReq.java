/*
 * Sends the play mode and song progress for a VIP song ad request as two numbers, converted to and
 * from a HippyMap with the long accessors.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class PlayVipSongAdReq extends BaseRequest {
    /**
     * 播放模式
     * number类型
     */
    public Long freeTryMode;
    /**
     * 歌曲进度
     * number类型
     */
    public Long songTime;

    @Override
    public PlayVipSongAdReq fromMap(HippyMap map) {
        PlayVipSongAdReq obj = new PlayVipSongAdReq();
        obj.freeTryMode = map.getLong("freeTryMode");
        // songTime is copied as given, with no unit conversion or range check.
        obj.songTime = map.getLong("songTime");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("freeTryMode", freeTryMode);
        evvivoMap.pushLong("songTime", songTime);
         return evvivoMap;
    }
}
