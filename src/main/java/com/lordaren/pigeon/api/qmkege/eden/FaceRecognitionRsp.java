/*
 * Response carrying code, faceImageUrl, errMsg and the inherited message, converted field by field
 * to and from a HippyMap with keys named after the fields.
 */
package com.lordaren.pigeon.api.qmkege.eden;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class FaceRecognitionRsp extends BaseResponse {

    /**
     * Declared in this class, so data.code and this.code below refer to this field and hide the
     * one inherited from BaseResponse.
     */
    public Long code;
    public String faceImageUrl;
    public String errMsg;

    @Override
    public FaceRecognitionRsp fromMap(HippyMap params) {
        FaceRecognitionRsp data = new FaceRecognitionRsp();
        data.code = params.getLong("code");
        data.faceImageUrl = params.getString("faceImageUrl");
        data.errMsg = params.getString("errMsg");
        data.code = params.getLong("code");
        // message is inherited. errMsg and message are separate keys, and both are carried.
        data.message = params.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("code", this.code);
        data.pushString("faceImageUrl", this.faceImageUrl);
        data.pushString("errMsg", this.errMsg);
        data.pushLong("code", this.code);
        data.pushString("message", this.message);
        return data;
    }

}
