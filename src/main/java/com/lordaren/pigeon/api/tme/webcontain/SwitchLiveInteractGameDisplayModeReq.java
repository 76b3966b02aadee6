/*
 * Wraps a numeric display mode for a Hippy call, reading and writing it under the key "mode".
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SwitchLiveInteractGameDisplayModeReq extends BaseRequest {

    // 设置模式, 1 为交互游戏全屏模式， 0 为交互游戏小游戏模式
    public Long mode;


    @Override
    public SwitchLiveInteractGameDisplayModeReq fromMap(HippyMap map) {

        SwitchLiveInteractGameDisplayModeReq obj = new SwitchLiveInteractGameDisplayModeReq();

        // The value is copied as read; nothing here limits it to the two modes named on the field,
        // so any other number passes through unchanged.
        obj.mode = map.getLong("mode");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        map.pushLong("mode", this.mode);

        return map;
    }

}
