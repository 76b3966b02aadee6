// Stand-in for the Tencent Cloud face-verify (huiyan) SDK, which no registry serves: no verification service here, so login fails (SDK not available) and no face is ever verified.
package wbcloud;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;

import face.model.FaceError;
import face.model.WbFaceVerifyResult;

import java.io.Serializable;

import faceverify.VerifyStatus;

/**
 * Holds one shared instance whose login and verify calls each answer a non-null listener at once
 * with a failure error; a null listener gets nothing, release does nothing, and the nested model
 * only keeps the nine values its constructor is given.
 */
public class WbNortaTiaSdk {
    private static final WbNortaTiaSdk INSTANCE = new WbNortaTiaSdk();

    public static WbNortaTiaSdk getInstance() {
        return INSTANCE;
    }

    /** No verification service: login always fails. */
    public void login(Activity activity, Bundle param, WbCloudFaceVerifyLoginListener listener) {
        if (listener != null) {
            listener.onLoginFailed(new FaceError("WBFaceErrorDomainLoginNetwork", "-1", "face verify SDK not available", "no service"));
        }
    }

    /** Never verifies: answers a failed result. */
    public void startWbFaceVerifySdk(Activity activity, WbCloudFaceVerifyResultListener listener) {
        if (listener != null) {
            WbFaceVerifyResult result = new WbFaceVerifyResult();
            result.setSuccess(false);
            result.setError(new FaceError("WBFaceErrorDomainNativeProcess", "-1", "face verify SDK not available", "no service"));
            listener.a(result);
        }
    }

    public void release() {
    }

    public static class WbCloudInputDataModel implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final VerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public WbCloudInputDataModel(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                                     String openApiNonce, String openApiUserId, String openApiSign,
                                     VerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }
}
