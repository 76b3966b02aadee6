/*
 * Wraps the singers array of a HippyMap in a typed request, reading and writing it under the same
 * "singers" key.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SwitchRoleReq extends BaseRequest {
    public HippyArray singers = new HippyArray();

    @Override
    public SwitchRoleReq fromMap(HippyMap from) {
        SwitchRoleReq to = new SwitchRoleReq();
        // Replaces the empty default array with whatever getArray returns, so toMap later pushes
        // that value.
        to.singers = from.getArray("singers");
        return to;
    }

    @Override
    public HippyMap toMap() {
        HippyMap to = new HippyMap();
        to.pushArray("singers", singers);
        return to;
    }
}
