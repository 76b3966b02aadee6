/*
 * Defines a request that carries a single config string. fromMap reads the key config from a
 * HippyMap into a new instance, and toMap writes it back under the same key.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SpeakerConfReq extends BaseRequest {
    /**
     * Kept as the raw string read from the map. This class does not parse or check its content.
     */
    public String config;

    @Override
    public SpeakerConfReq fromMap(HippyMap evvivoMap) {
        SpeakerConfReq result = new SpeakerConfReq();
        result.config = evvivoMap.getString("config");
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        result.pushString("config", config);
        return result;
    }

}
