/*
 * Class that extends BaseResponse yet carries only a width and a height, both Long. Neither
 * conversion reads or writes code or message.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OnGameToolMaxSizeChange extends BaseResponse {
    public Long width;
    public Long height;

    @Override
    public OnGameToolMaxSizeChange fromMap(HippyMap dataObject) {
        OnGameToolMaxSizeChange realObject = new OnGameToolMaxSizeChange();
        // Width and height are copied as given, with no units or bounds applied here.
        realObject.width = dataObject.getLong("width");
        realObject.height = dataObject.getLong("height");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        dataObject.pushLong("width", this.width);
        dataObject.pushLong("height", this.height);
        return dataObject;
    }
}
