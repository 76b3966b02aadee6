/*
 * Sends one audio state as a long; fromMap copies it from the audioState key into a new instance
 * and toMap writes it back, so the map must hold a number under that key.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class EmitAudioRestrictionReq extends BaseRequest {
    //设置音频状态
    public Long audioState;

    @Override
    public EmitAudioRestrictionReq fromMap(HippyMap evvivoMap) {
        EmitAudioRestrictionReq instance = new EmitAudioRestrictionReq();
        instance.audioState = evvivoMap.getLong("audioState");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("audioState", audioState);
        return evvivoMap;
    }
}
