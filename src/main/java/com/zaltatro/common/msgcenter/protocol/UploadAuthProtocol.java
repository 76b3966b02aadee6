/*
 * Requests an upload authorization for a bucket and file name from a server and parses the reply
 * into an UploadAuthResult. requestUploadAuthDetailed builds a Hashtable of parameters and wraps
 * it in an UploadAuthRequest, whose auth type picks the config key. It then runs the request
 * through NetworkManager with an UploadAuthResponse. That response fills status, error code and
 * authorization from the JSON reply, and its onRecord callback stores network APM data in the
 * outer instance's lastResult, which getLastResult returns. Whenever SwordSwitches.switches6 is
 * set, each overriding or public method first offers its call to SwordProxy and returns the
 * proxy's result if it reports isSupported.
 */
package com.zaltatro.common.msgcenter.protocol;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.realtime.ConfigManager2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Hashtable;

import apm.ApmResponseHandler;
import app.user.CommonEnvManager;
import netapm.NetApmData;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadAuthProtocol {
    /**
     * Null until the first detailed request. Each request sets it to a fresh NetApmData, and
     * onRecord may then replace it.
     */
    private NetApmData lastResult;

    /**
     * These static strings are not final, so any code can reassign them at runtime.
     */
    public static class UploadAuthConstants {
        public static String signKey = "YOUR_SIGN_KEY";
        public static String signSecret = "YOUR_SIGN_SECRET";
        public static String imageMsgBucket = "imagemsg";
        public static String voiceMsgBucket = "voicemsg";
    }

    /**
     * The fields keep their Java defaults (0, 0, null) when the reply is empty, unparseable or
     * never arrives, so callers see status 0 and a null authorization in those cases.
     */
    public static class UploadAuthResult {
        public int status;
        public int errorCode;
        public String authorization;
    }

    public UploadAuthProtocol() {
    }

    /**
     * Called from the inner response class; it writes lastResult on the instance passed in.
     */
    static void setLastResult(UploadAuthProtocol uploadAuthProtocol, NetApmData apmData) {
        uploadAuthProtocol.lastResult = apmData;
    }

    public NetApmData getLastResult() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 519579373728309L);
            if (result.isSupported) {
                return (NetApmData) result.result;
            }
        }
        return lastResult;
    }

    /**
     * Delegates with loginType 0 and an empty verifyData. For auth type 3, those defaults still
     * feed into the verify code and signature.
     */
    public UploadAuthResult requestUploadAuth(String bucket, String fileName, String method, int authType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(bucket, fileName, method, authType, this, 519570783793715L);
            if (result.isSupported) {
                return (UploadAuthResult) result.result;
            }
        }
        return requestUploadAuthDetailed(bucket, fileName, method, authType, 0, "");
    }

    /**
     * Blocks on NetworkManager.execute and returns a non-null result whenever the SwordProxy path
     * is not taken. Failures are reported and swallowed, leaving default fields.
     */
    public UploadAuthResult requestUploadAuthDetailed(String bucket, String fileName, String method, @IntRange(from = 0, to = 2147483647L) int authType, @IntRange(from = 0, to = 2147483647L) int loginType, String verifyData) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(bucket, fileName, method, authType, loginType, verifyData, this, 519575078761012L);
            if (result.isSupported) {
                return (UploadAuthResult) result.result;
            }
        }
        UploadAuthResult uploadAuthResult = new UploadAuthResult();
        UploadAuthRequest uploadAuthRequest = new UploadAuthRequest(authType);
        UploadAuthResponse uploadAuthResponse = new UploadAuthResponse();
        Hashtable hashtable = new Hashtable();
        hashtable.put("bucket", bucket);
        hashtable.put("filename", fileName);
        hashtable.put("method", method);
        hashtable.put("userid", String.valueOf(CommonEnvManager.getUserId()));
        hashtable.put("version", SystemUtils.getVersionCode(AppState.getContext()));
        hashtable.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
        hashtable.put("appid", DeviceInfoUtils.getAvailableMemory());
        hashtable.put("clientver", SystemUtils.getVersionCode(AppState.getContext()));
        // The time is sent in whole seconds, so 1234567 ms becomes "1234".
        hashtable.put("clienttime", String.valueOf(System.currentTimeMillis() / 1000));
        hashtable.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
        String dfid = CommonSettingPrefs.getInstance().getDfid();
        // A null or empty dfid is sent as "-" so the parameter is never blank.
        if (TextUtils.isEmpty(dfid)) {
            dfid = "-";
        }
        hashtable.put("dfid", dfid);
        // Type 3 requests carry a verify code and a signature
        if (authType == 3) {
            ConfigManager2 configManager2 = ConfigManager2.getInstance();
            ConfigKey configKey = CommonConfigKeys.tunedAppId;
            hashtable.put("extranet", 1);
            hashtable.put("loginType", Integer.valueOf(loginType));
            // MD5 of the tuned app id config value followed by bucket and verifyData. With the
            // default empty verifyData, only the first two parts are hashed.
            hashtable.put("buVerifyCode", Md5Hasher.hash(configManager2.getConfigValue(configKey) + bucket + verifyData));
            // Must run after every other parameter is added, because joinParams reads the table as
            // it stands at this point. The signature entry itself is added afterwards, so it is
            // not part of what it signs.
            hashtable.put("signature", ParamGenerator.sign(ParamGenerator.joinParams(hashtable)));
        }
        uploadAuthRequest.setParams(hashtable);
        // Reset before execute so that APM data from an earlier call is not reported for this one.
        this.lastResult = new NetApmData();
        try {
            // Exceptions are caught so the parse below still runs on whatever responseText the
            // handler holds.
            NetworkManager.getInstance().execute(uploadAuthRequest, (ResponsePackage) uploadAuthResponse);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        uploadAuthResponse.getResponseData(uploadAuthResult);
        return uploadAuthResult;
    }

    /**
     * Non-static so that onRecord can reach the enclosing protocol instance.
     */
    public class UploadAuthResponse extends ApmResponseHandler<UploadAuthResult> {
        @Override
        public void getResponseData(UploadAuthResult uploadAuthResult) {
            if (SwordSwitches.switches6 != null) {
                if (SwordProxy.proxy1Arg(uploadAuthResult, this, 519592258630704L).isSupported) {
                    return;
                }
            }
            // An empty reply leaves the result at its defaults.
            if (TextUtils.isEmpty(responseText)) {
                return;
            }
            try {
                // Only this constructor throws on malformed text, so a bad reply sets no fields at
                // all.
                JSONObject jsonObject = new JSONObject(responseText);
                // optInt yields 0 for a missing key, so an absent status looks the same as status
                // 0.
                int status = jsonObject.optInt("status");
                int errorCode = jsonObject.optInt("error_code");
                uploadAuthResult.status = status;
                uploadAuthResult.errorCode = errorCode;
                JSONObject dataObject = jsonObject.optJSONObject("data");
                // Without a data object, authorization stays null. If the object exists but has no
                // authorization key, optString gives "".
                if (dataObject != null) {
                    uploadAuthResult.authorization = dataObject.optString("authorization");
                }
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }

        @Override
        public void onRecord(NetApmData netApmData) {
            if (SwordSwitches.switches6 != null) {
                if (SwordProxy.proxy1Arg(netApmData, this, 519596553598001L).isSupported) {
                    return;
                }
            }
            // Runs during execute, overwriting the NetApmData set just before the request.
            UploadAuthProtocol.this.setLastResult(UploadAuthProtocol.this, netApmData);
        }
    }

    /**
     * Holds only the auth type. The parameters are attached through setParams before execution.
     */
    private static class UploadAuthRequest extends ConfigKeyPackage {
        private int authType;

        public UploadAuthRequest(int i) {
            this.authType = i;
        }

        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 519884316410932L);
                if (result.isSupported) {
                    return (ConfigKey) result.result;
                }
            }
            // Maps 1 to cloudListBssAuth, 2 to ktvCommonBssAuthorization and 3 to
            // ktvCommonBssAuthorizationNew. Any other value, including 0, yields null.
            int i = this.authType;
            if (i == 2) {
                return CommonConfigKeys.ktvCommonBssAuthorization;
            }
            if (i == 1) {
                return CommonConfigKeys.cloudListBssAuth;
            }
            if (i == 3) {
                return CommonConfigKeys.ktvCommonBssAuthorizationNew;
            }
            return null;
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 519897201312823L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "UploadAuthorization";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 519892906345526L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // The request is a GET, which is consistent with getPostRequestEntity below returning
            // no body.
            return "GET";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 519888611378229L);
                if (result.isSupported) {
                    return (HttpEntity) result.result;
                }
            }
            return null;
        }
    }
}
