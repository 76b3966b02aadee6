// Stand-in for the Tencent Cloud face-verify (huiyan) SDK, which no registry serves: no verification service here, so login fails (SDK not available) and no face is ever verified.
package com.tencent.cloud.huiyansdkface.facelight.api.listeners;

import face.model.WbFaceVerifyResult;

public interface WbCloudFaceVerifyResultListener {
    /** The verify result (shrunk name of onFinish). */
    void a(WbFaceVerifyResult result);
}
