/*
 * Wraps a list of slider entries, kept as a raw Hippy array under the key "sliderData".
 */
package com.lordaren.pigeon.api.qmkege.family;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SliderReq extends BaseRequest {
    public HippyArray sliderData = new HippyArray(); // Array<SliderArr>

    @Override
    public SliderReq fromMap(HippyMap map) {
        SliderReq obj = new SliderReq();
        // Elements are not converted to SliderArr here; callers get the array exactly as the map
        // holds it.
        obj.sliderData = map.getArray("sliderData");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushArray("sliderData", sliderData);
        return map;
    }
}
