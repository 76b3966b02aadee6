/*
 * Request holding a single position value, read from and written to a HippyMap under the key
 * "position".
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SeekPositionReq extends BaseRequest {

    public Long position;

    @Override
    public SeekPositionReq fromMap(HippyMap evvivoMap) {
        SeekPositionReq t = new SeekPositionReq();
        // A fresh instance is returned; the receiver's own position is neither read nor changed.
        t.position = evvivoMap.getLong("position");
        return t;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("position", this.position);
        return map;
    }
}
