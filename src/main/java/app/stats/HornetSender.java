/*
 * Posts a JSON body and reports whether the server accepted it. send builds signed query
 * parameters, including network type, version, device id, source and an encrypted user string. It
 * wraps the body in a POST request whose endpoint key comes from getConfigKey, and runs it through
 * NetworkManager with a ResponseHandler. AlternateHornetSender only swaps the config key. Success
 * requires response JSON with status 1, and the APM data captured by onRecord is returned
 * alongside the result.
 */
package app.stats;

import android.content.Context;
import android.text.TextUtils;

import app.context2.AppState;
import netapm.NetApmData;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.protocol.TextResponseProtocol;
import com.zaltatro.android.musiczone.util.RequestSigner;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.datacollect.senter.MachineInfo;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.player.kugouplayer.NativeCrypto;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.RequestParamsUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;

import java.io.IOException;
import java.util.Hashtable;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class HornetSender {
    /**
     * The context is read once per sender instance, when the sender is constructed.
     */
    private Context context = AppState.getContext();

    protected ConfigKey getConfigKey() {
        return CommonConfigKeys.rankModuleNewsongDataflowIndexV3;
    }

    public SendResult send(String content, String from) {
        SendResult result = new SendResult();
        // Empty or null content, such as the result of serializing an empty list, is reported as
        // success without making any request.
        if (TextUtils.isEmpty(content)) {
            result.success = true;
            return result;
        }
        // The signer's base parameters are copied into a new table before fields are added.
        // Hashtable rejects null values, so each value put below must be non-null.
        Hashtable hashtable = new Hashtable(RequestSigner.getParams(0x111));
        String plat = SystemUtils.getNetworkType2(context);
        hashtable.put("plat", plat);
        String version = String.valueOf(SystemUtils.getVersionCode(context));
        hashtable.put("version", version);
        String deviceId = MachineInfo.getInstance().getDeviceId();
        hashtable.put("device_id", deviceId);
        hashtable.put("from", from);
        Hashtable hashtable2 = hashtable;
        String kuGouId = String.valueOf(CommonEnvManager.getUserId());
        String token = CommonEnvManager.getUnicomAccountTokenOrName();
        String appId = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId);
        // The user string has the form kguid=<id>&token=<token>&appid=<app id>, where getOrDefault
        // chooses between the configured app id and the version code. For example, id 5, token t
        // and app id 1005 give kguid=5&token=t&appid=1005. The string is encrypted natively before
        // being added as user.
        StringBuilder builder = new StringBuilder();
        builder.append("kguid=")
                .append(kuGouId)
                .append("&token=")
                .append(token)
                .append("&appid=")
                .append(StringUtils2.getOrDefault(appId, String.valueOf(SystemUtils.versionCode)));
        byte[] buffer = builder.toString().getBytes();
        String enc = NativeCrypto.encrypt(buffer);
        hashtable2.put("user", enc);
        ResponseHandler handler = new ResponseHandler();
        // prepare and signString see the complete table and the body. The signed result is copied
        // into a new table that becomes the request's parameters.
        RequestParamsUtil.prepare(hashtable, content);
        Hashtable hashtable4 = new Hashtable(RequestSigner.signString(hashtable, content));
        try {
            PostRequest request = new PostRequest(content);
            request.setParams(hashtable4);
            NetworkManager instance = NetworkManager.getInstance();
            instance.setConnectTimeout(instance.getConnectTimeout() + 5 * 1000);
            instance.setReadTimeout(instance.getReadTimeout() + 5 * 1000);
            instance.execute(request, handler);
            // Success is read from the response text after execute returns. Exceptions and Errors
            // both end with success false.
            result.success = ResponseHandler.isSuccess(handler);
        } catch (Exception e) {
            DebugLog.reportException(e);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("HornetProtocol", e);
            }
            result.success = false;
        } catch (Error e2) {
            e2.printStackTrace();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("HornetProtocol", e2);
            }
            result.success = false;
        }
        // The response APM data is returned even on failure, so reportResult can read its te, fs
        // and status code. It stays null if onRecord was never called.
        result.response = handler.result;
        return result;
    }

    public static class AlternateHornetSender extends HornetSender {
        @Override
        protected ConfigKey getConfigKey() {
            return CommonConfigKeys.rankModuleNewsongDataflowExposureV3;
        }
    }

    /**
     * Both fields start at their defaults, false and null, which is what a send that never
     * completes returns.
     */
    public static class SendResult {
        public boolean success;
        public NetApmData response;
    }

    private class ResponseHandler extends TextResponseProtocol {
        public NetApmData result;

        @Override
        public void getResponseData(Object o) {

        }

        static boolean isSuccess(ResponseHandler instance) {
            return instance.isStatusOk();
        }

        /**
         * Parses responseText2 as JSON and accepts only an integer status of 1. A missing status
         * (optInt gives 0), any other value or unparsable text means failure.
         */
        private boolean isStatusOk() {
            boolean isOk = false;
            try {
                JSONObject json = new JSONObject(responseText2);
                int status = json.optInt("status");
                if (status == 1) {
                    isOk = true;
                }
            } catch (Exception ex) {
                DebugLog.logException("HornetProtocol", ex);
            }
            return isOk;
        }

        @Override
        public void onRecord(NetApmData apmData) {
            result = apmData;
        }
    }

    /**
     * POST request whose entity is the body as UTF-8 text, or null if that charset is unsupported.
     * The config key is taken from the enclosing sender, so requests made by AlternateHornetSender
     * use its key.
     */
    private class PostRequest extends ConfigKeyPackage {
        String body;

        PostRequest(String body) {
            this.body = body;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            HttpEntity entity;
            try {
                entity = new StringEntity(body, "UTF-8");
            } catch (UnsupportedCharsetException e) {
                DebugLog.reportException(e);
                entity = null;
            }
            return entity;
        }

        @Override
        public String getRequestModuleName() {
            return "Hornet";
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public ConfigKey getConfigKey() {
            return HornetSender.this.getConfigKey();
        }

    }
}
