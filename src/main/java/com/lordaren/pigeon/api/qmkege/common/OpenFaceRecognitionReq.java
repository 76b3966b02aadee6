/*
 * Wraps one string, faceId. fromMap reads it into a new request, and toMap writes it back under
 * the same key for the other side.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenFaceRecognitionReq extends BaseRequest {

    public String faceId;


    @Override
    public OpenFaceRecognitionReq fromMap(HippyMap request) {
        OpenFaceRecognitionReq req = new OpenFaceRecognitionReq();
        req.faceId = request.getString("faceId");

        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("faceId", faceId);

        return map;
    }
}
