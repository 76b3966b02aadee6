/*
 * Request holding a list of URLs and a timeout, moved to and from a HippyMap under the keys "urls"
 * and "timeout".
 */
package com.lordaren.pigeon.api.tme.magicBrush;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class MagicBrushMultiReq extends BaseRequest {
    /**
     * Starts as an empty array, so an object built in Java can be encoded without assigning it
     * first. fromMap replaces it with whatever getArray returns.
     */
    public HippyArray urls = new HippyArray();

    public Long timeout;

    @Override
    public MagicBrushMultiReq fromMap(HippyMap map) {
        MagicBrushMultiReq instance = new MagicBrushMultiReq();
        instance.urls = map.getArray("urls");
        instance.timeout = map.getLong("timeout");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushArray("urls", this.urls);
        map.pushLong("timeout", this.timeout);
        return map;
    }
}
