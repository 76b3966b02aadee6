/*
 * Wraps a HippyArray of animations in a request that moves to and from a HippyMap under the
 * "animations" key, without converting the array's elements.
 */
package com.lordaren.pigeon.api.wesing.common;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/** @noinspection ALL*/
public class WsPreloadAnimationReq extends BaseRequest {
    /**
     * The empty default applies only to instances built with new; fromMap replaces it with
     * whatever getArray returns.
     */
    public HippyArray animations = new HippyArray();

    @Override
    public WsPreloadAnimationReq fromMap(HippyMap map) {
        WsPreloadAnimationReq tmp = new WsPreloadAnimationReq();

        tmp.animations = map.getArray("animations");

        return tmp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap out = new HippyMap();

        out.pushArray("animations", this.animations);

        return out;
    }
}
