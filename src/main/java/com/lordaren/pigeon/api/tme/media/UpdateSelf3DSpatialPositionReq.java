/*
 * Carries a position and three axis arrays (forward, right and up) as HippyArrays, copied between
 * a HippyMap and a typed request under keys of the same names.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class UpdateSelf3DSpatialPositionReq extends BaseRequest {
    /**
     * Fields start as empty arrays, so a request built with new and sent through toMap pushes
     * empty arrays rather than nothing.
     */
    public HippyArray position = new HippyArray();
    public HippyArray axisForward = new HippyArray();
    public HippyArray axisRight = new HippyArray();
    public HippyArray axisUp = new HippyArray();

    @Override
    public UpdateSelf3DSpatialPositionReq fromMap(HippyMap from) {
        UpdateSelf3DSpatialPositionReq to = new UpdateSelf3DSpatialPositionReq();
        // fromMap swaps each default for whatever getArray returns, so the defaults matter only
        // for instances not built by fromMap.
        to.position = from.getArray("position");
        to.axisForward = from.getArray("axisForward");
        to.axisRight = from.getArray("axisRight");
        to.axisUp = from.getArray("axisUp");
        return to;
    }

    @Override
    public HippyMap toMap() {
        HippyMap to = new HippyMap();
        to.pushArray("position", position);
        to.pushArray("axisForward", axisForward);
        to.pushArray("axisRight", axisRight);
        to.pushArray("axisUp", axisUp);
        return to;
    }
}
