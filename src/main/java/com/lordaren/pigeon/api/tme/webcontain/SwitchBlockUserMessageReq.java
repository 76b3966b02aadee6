/*
 * Converts a one-flag request between a Hippy map and an object, using the key "isDisable" in both
 * directions.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SwitchBlockUserMessageReq extends BaseRequest {

    // true表示屏蔽
    public Boolean isDisable;


    @Override
    public SwitchBlockUserMessageReq fromMap(HippyMap map) {

        // fromMap leaves this instance untouched and returns a new one, so any instance can serve
        // as the receiver.
        SwitchBlockUserMessageReq obj = new SwitchBlockUserMessageReq();

        obj.isDisable = map.getBoolean("isDisable");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        map.pushBoolean("isDisable", this.isDisable);

        return map;
    }

}
