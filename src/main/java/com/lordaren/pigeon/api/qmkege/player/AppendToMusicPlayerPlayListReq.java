/*
 * Wraps a play-list append request whose only content is a raw HippyArray stored under the list
 * key.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AppendToMusicPlayerPlayListReq extends BaseRequest {
    public HippyArray list = new HippyArray();

    /**
     * Returns a new request whose list comes from getArray("list") and replaces the initial empty
     * array.
     */
    @Override
    public AppendToMusicPlayerPlayListReq fromMap(HippyMap evvivoMap) {
        AppendToMusicPlayerPlayListReq object = new AppendToMusicPlayerPlayListReq();
        object.list = (evvivoMap.getArray("list"));
        return object;
    }

    /**
     * Pushes the array under the same list key.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushArray("list",list);
        return map;
    }
}
