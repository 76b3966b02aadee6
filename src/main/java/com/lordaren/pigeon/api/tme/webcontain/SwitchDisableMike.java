/*
 * Maps a single flag under the key "isDisable": fromMap reads it into a new object and toMap
 * pushes it back, so both key strings must stay identical for a round trip.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SwitchDisableMike extends BaseRequest {

    public Boolean isDisable;


    @Override
    public SwitchDisableMike fromMap(HippyMap map) {
        SwitchDisableMike obj = new SwitchDisableMike();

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
