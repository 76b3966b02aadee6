/*
 * Carries a single follow flag to or from a Hippy map under the key "follow".
 */
package com.lordaren.pigeon.api.qmkege.followGuide;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class FollowReq extends BaseRequest {
    public Boolean follow; // 是否关注

    @Override
    public FollowReq fromMap(HippyMap map) {
        FollowReq obj = new FollowReq();
        // Fills a new object; the receiver's own flag is neither read nor changed.
        obj.follow = map.getBoolean("follow");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushBoolean("follow", follow);
        return map;
    }
}
