/*
 * Converts a request carrying a robot id and a toast text to and from a HippyMap. fromMap and
 * toMap use the same two keys, so a map produced by one is read back with the same values by the
 * other.
 */
package com.lordaren.pigeon.api.vidol.detail;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenFriendCircleReq extends BaseRequest {
    public String robotid;
    public String toast;

    /**
     * Returns a new object; the fields of the receiver stay untouched.
     */
    @Override
    public OpenFriendCircleReq fromMap(HippyMap evvivoMap) {
        OpenFriendCircleReq openFriendCircleReq = new OpenFriendCircleReq();
        openFriendCircleReq.robotid = evvivoMap.getString("robotid");
        openFriendCircleReq.toast = evvivoMap.getString("toast");
        return openFriendCircleReq;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("robotid", this.robotid);
        evvivoMap.pushString("toast", this.toast);
        return evvivoMap;
    }
}
