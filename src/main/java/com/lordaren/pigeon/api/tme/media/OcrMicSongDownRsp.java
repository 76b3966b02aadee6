/*
 * Reports the download state, progress and song mid, along with the inherited code and message.
 * All five are mapped to same-named HippyMap keys.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OcrMicSongDownRsp extends BaseResponse {
    public Long state;
    public Long progress;
    public String songMid;

    @Override
    public OcrMicSongDownRsp fromMap(HippyMap data) {
        OcrMicSongDownRsp instance = new OcrMicSongDownRsp();
        // state and progress are read as separate Longs. Their ranges are not limited here, so
        // progress passes through exactly as received.
        instance.state = (Long) data.getLong("state");
        instance.progress = (Long) data.getLong("progress");
        instance.songMid = (String) data.getString("songMid");
        instance.code = (Long) data.getLong("code");
        instance.message = (String) data.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("state", state);
        evvivoMap.pushLong("progress", progress);
        evvivoMap.pushString("songMid", songMid);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }

}
