/*
 * Holds face-verification request fields parsed from a JSON string and converts them into the
 * SDK's WbCloudInputDataModel. from parses the JSON, and trans then decrypts the license and
 * copies the other fields across, so the two are meant to be called in that order.
 */
package com.zaltatro.modulewbcloudfacelive;

import androidx.annotation.Nullable;

import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.fanxing.pro.base.JsonUtils2;

import faceverify.VerifyStatus;

import app.account3.SignUtils;

import wbcloud.WbNortaTiaSdk;

public class KGWbCloudInputData implements INoProguard {
    public String faceId;
    public String agreementNo;
    public String openApiAppId;
    public String openApiAppVersion;
    public String openApiNonce;
    public String openApiUserId;
    public String openApiSign;
    public String license;
    public String verifyMode;

    @Nullable
    public static KGWbCloudInputData from(String json) {
        return JsonUtils2.parseObject(json, KGWbCloudInputData.class);
    }

    /**
     * Returns null for a null input. The mode passed on is always VerifyStatus.Mode.GRADE, and the
     * verifyMode field is not read here.
     */
    @Nullable
    public static WbNortaTiaSdk.WbCloudInputDataModel trans(KGWbCloudInputData bridgeData) {
        WbNortaTiaSdk.WbCloudInputDataModel cloudInputDataModel = null;
        if (bridgeData != null) {
            String license = "";
            // A failed decryption is swallowed and leaves the license as an empty string, so the
            // model is still built.
            try {
                license = SignUtils.decrypt(bridgeData.license, SystemUtils.getDecryptKey());
            } catch (Exception e) {
                // ignore
            }
            cloudInputDataModel = new WbNortaTiaSdk.WbCloudInputDataModel(bridgeData.faceId,
                    bridgeData.agreementNo,
                    bridgeData.openApiAppId,
                    bridgeData.openApiAppVersion,
                    bridgeData.openApiNonce,
                    bridgeData.openApiUserId,
                    bridgeData.openApiSign,
                    VerifyStatus.Mode.GRADE,
                    license);
        }
        return cloudInputDataModel;
    }
}
