/*
 * Carries the list of floating-window types to clear as a HippyArray; fromMap takes it from the
 * map and toMap pushes it back under floatWindowType.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class CleanFloatWindowReq extends BaseRequest {
    //清理的悬浮窗类型
    public HippyArray floatWindowType = new HippyArray();

    @Override
    public CleanFloatWindowReq fromMap(HippyMap evvivoMap) {
        CleanFloatWindowReq instance = new CleanFloatWindowReq();
        // The empty default set at construction is replaced here by the array found in the map.
        instance.floatWindowType = evvivoMap.getArray("floatWindowType");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushArray("floatWindowType", floatWindowType);
        return evvivoMap;
    }
}
