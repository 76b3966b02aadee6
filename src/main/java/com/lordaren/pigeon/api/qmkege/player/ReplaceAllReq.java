/*
 * Request carrying one HippyArray under the key "list", stored and pushed as a single field with
 * no conversion of its elements in either direction.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ReplaceAllReq extends BaseRequest {

    /**
     * Starts as an empty array, but fromMap gives the new instance whatever the map holds under
     * "list".
     */
    public HippyArray list = new HippyArray();

    @Override
    public ReplaceAllReq fromMap(HippyMap evvivoMap) {
        ReplaceAllReq t = new ReplaceAllReq();
        t.list = evvivoMap.getArray("list");
        return t;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushArray("list", this.list);
        return map;
    }
}
