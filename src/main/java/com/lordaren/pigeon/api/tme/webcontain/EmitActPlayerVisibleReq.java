/*
 * Carries two visibility flags, for the activity entry and for the player, as Booleans. fromMap
 * reads them with getBoolean into a new instance, and toMap writes them back with pushBoolean
 * under the same keys, so the map must hold booleans there.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class EmitActPlayerVisibleReq extends BaseRequest {
    /**
     * 活动入口是否展示
     */
    public Boolean showActivityEntry;

    public Boolean showPlayer;

    @Override
    public EmitActPlayerVisibleReq fromMap(HippyMap evvivoMap) {
        EmitActPlayerVisibleReq instance = new EmitActPlayerVisibleReq();
        instance.showActivityEntry = evvivoMap.getBoolean("showActivityEntry");
        instance.showPlayer = evvivoMap.getBoolean("showPlayer");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushBoolean("showActivityEntry", showActivityEntry);
        evvivoMap.pushBoolean("showPlayer", showPlayer);
        return evvivoMap;
    }
}
