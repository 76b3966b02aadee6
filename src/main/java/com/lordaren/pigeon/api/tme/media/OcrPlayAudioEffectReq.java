/*
 * Carries one audio effect id, audioEffectType, as a Long under the same key in both directions of
 * the HippyMap conversion.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

// OCR房间-播放音效
public class OcrPlayAudioEffectReq extends BaseRequest {
    // 当前播放的音效的音效id
    public Long audioEffectType;

    @Override
    public OcrPlayAudioEffectReq fromMap(HippyMap data) {
        // Returns a fresh instance, and the receiver is not changed.
        OcrPlayAudioEffectReq instance = new OcrPlayAudioEffectReq();
        instance.audioEffectType = (Long) data.getLong("audioEffectType");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("audioEffectType", audioEffectType);
        return evvivoMap;
    }

}
