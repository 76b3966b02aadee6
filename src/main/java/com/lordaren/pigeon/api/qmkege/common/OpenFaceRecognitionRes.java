/*
 * Converts a response that holds a string retFaceIdToken plus the inherited code and message.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OpenFaceRecognitionRes extends BaseResponse {

    public String retFaceIdToken;


    @Override
    public OpenFaceRecognitionRes fromMap(HippyMap data) {
        // Reads the three keys into a fresh instance; toMap emits the same keys back.
        OpenFaceRecognitionRes rsp = new OpenFaceRecognitionRes();
        rsp.retFaceIdToken = data.getString("retFaceIdToken");
        rsp.code = data.getLong("code");
        rsp.message = data.getString("message");

        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("retFaceIdToken", retFaceIdToken);
        map.pushLong("code", code);
        map.pushString("message", message);

        return map;
    }
}
