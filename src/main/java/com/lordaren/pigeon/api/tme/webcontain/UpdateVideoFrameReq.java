/*
 * Request carrying four Long values, videoX, videoY, videoW and videoH, each copied between a
 * field and the Hippy map key of the same name.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class UpdateVideoFrameReq extends BaseRequest {

    // x
    public Long videoX;

    // y
    public Long videoY;

    // w
    public Long videoW;

    // h
    public Long videoH;


    @Override
    public UpdateVideoFrameReq fromMap(HippyMap map) {

        UpdateVideoFrameReq obj = new UpdateVideoFrameReq();

        // fromMap reads the same four keys that toMap writes, so a map produced by toMap rebuilds
        // all four values in a new instance.
        obj.videoX = map.getLong("videoX");
        obj.videoY = map.getLong("videoY");
        obj.videoW = map.getLong("videoW");
        obj.videoH = map.getLong("videoH");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();

        map.pushLong("videoX", this.videoX);
        map.pushLong("videoY", this.videoY);
        map.pushLong("videoW", this.videoW);
        map.pushLong("videoH", this.videoH);

        return map;
    }

}
