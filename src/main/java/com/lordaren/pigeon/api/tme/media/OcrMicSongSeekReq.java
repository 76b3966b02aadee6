/*
 * Carries a seek timestamp, seekTs, to and from a HippyMap. It extends BaseResponse, yet only
 * seekTs is converted, and the inherited code and message are not read or written.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

// 唱题播放进度（拖动）
public class OcrMicSongSeekReq extends BaseResponse {
    public Long seekTs;

    @Override
    public OcrMicSongSeekReq fromMap(HippyMap data) {
        OcrMicSongSeekReq instance = new OcrMicSongSeekReq();
        instance.seekTs = (Long) data.getLong("seekTs");;
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("seekTs", seekTs);
        return evvivoMap;
    }
}
