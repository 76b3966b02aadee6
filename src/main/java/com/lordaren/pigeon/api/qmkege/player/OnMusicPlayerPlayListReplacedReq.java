/*
 * Carries no data: fromMap ignores its map and toMap returns an empty HippyMap, so the request
 * only gives the play-list-replaced event a type.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OnMusicPlayerPlayListReplacedReq extends BaseRequest {
    /**
     * Returns a new empty request whatever the map contains.
     */
    @Override
    public OnMusicPlayerPlayListReplacedReq fromMap(HippyMap evvivoMap) {
        OnMusicPlayerPlayListReplacedReq object = new OnMusicPlayerPlayListReplacedReq();
        return object;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        return map;
    }
}
