/*
 * Wraps one String named type and copies it between the field and the "type" key of a HippyMap,
 * creating a new object on each read.
 */
package com.lordaren.pigeon.api.qmkege.eden;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class FaceRecognitionReq extends BaseRequest{

    public String type;

    @Override
    public FaceRecognitionReq fromMap(HippyMap params) {
        FaceRecognitionReq data = new FaceRecognitionReq();
        data.type = params.getString("type");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushString("type", this.type);
        return data;
    }

}
