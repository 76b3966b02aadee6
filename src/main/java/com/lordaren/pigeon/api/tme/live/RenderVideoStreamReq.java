/*
 * Defines a request that carries a single Boolean flag, isHideOtherAnchorStream. fromMap reads
 * this flag from a HippyMap into a new instance, and toMap writes it back under the same key.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class RenderVideoStreamReq extends BaseRequest {
    /**
     * This is a boxed Boolean, so it is null until fromMap or a caller sets it.
     */
    public Boolean isHideOtherAnchorStream;

    @Override
    public RenderVideoStreamReq fromMap(HippyMap evvivoMap) {
        RenderVideoStreamReq result = new RenderVideoStreamReq();
        result.isHideOtherAnchorStream = evvivoMap.getBoolean("isHideOtherAnchorStream");
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        result.pushBoolean("isHideOtherAnchorStream", isHideOtherAnchorStream);
        return result;
    }

}
