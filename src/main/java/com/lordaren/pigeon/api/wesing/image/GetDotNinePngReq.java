/*
 * Carries an image URL, a width, a height and a nested Capinsets between a HippyMap and a request
 * object, with the insets stored as a sub-map under "capinsets".
 */
package com.lordaren.pigeon.api.wesing.image;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/** @noinspection ALL*/
public class GetDotNinePngReq extends BaseRequest {
    public String imageUrl;
    public Long width;
    public Long height;
    public Capinsets capinsets;

    @Override
    public GetDotNinePngReq fromMap(HippyMap map) {
        GetDotNinePngReq tmp = new GetDotNinePngReq();

        tmp.imageUrl = map.getString("imageUrl");

        tmp.width = map.getLong("width");

        tmp.height = map.getLong("height");

        // The capinsets entry is a nested map, so it is decoded through Capinsets.fromMap, and
        // only when present; otherwise capinsets stays null.
        HippyMap capinsetsEvvivoMap = map.getMap("capinsets");
        if (capinsetsEvvivoMap != null) {
            tmp.capinsets = new Capinsets().fromMap(capinsetsEvvivoMap);
        } 

        return tmp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap out = new HippyMap();

        out.pushString("imageUrl", this.imageUrl);

        out.pushLong("width", this.width);

        out.pushLong("height", this.height);

        // Calls capinsets.toMap() directly, so capinsets must be set before toMap is called.
        out.pushMap("capinsets", this.capinsets.toMap());

        return out;
    }
}
