/*
 * Request with a single on/off flag, carried as a Boolean under the key "enable" in both
 * directions.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class Enable3DSpatialAudioEffectReq extends BaseRequest {
    /**
     * A boxed Boolean, so an object built in Java holds null until it is set.
     */
    public Boolean enable;

    @Override
    public Enable3DSpatialAudioEffectReq fromMap(HippyMap map) {
        Enable3DSpatialAudioEffectReq instance = new Enable3DSpatialAudioEffectReq();
        instance.enable = map.getBoolean("enable");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushBoolean("enable", this.enable);
        return map;
    }
}
