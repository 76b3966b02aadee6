/*
 * Holds two numeric values, scene and opt, and one text value, ugcId. It copies them to and from a
 * HippyMap, using the field names as keys.
 */
package com.lordaren.pigeon.api.qmkege.ecommerce;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class DisplayLiveProductReq extends BaseRequest{

    public Long scene;
    public String ugcId;
    public Long opt;

    @Override
    public DisplayLiveProductReq fromMap(HippyMap params) {
        DisplayLiveProductReq data = new DisplayLiveProductReq();
        // The keys read here must stay the same as those pushed in toMap, or a value will not
        // survive a round trip through the map.
        data.scene = params.getLong("scene");
        data.ugcId = params.getString("ugcId");
        data.opt = params.getLong("opt");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("scene", this.scene);
        data.pushString("ugcId", this.ugcId);
        data.pushLong("opt", this.opt);
        return data;
    }

}
