/*
 * Marks one broadcast or invite message as read for the logged-in user and returns the server's
 * status, error code and message. readBroadcast builds a JSON body holding the user id and message
 * id and wraps it in a BroadcastRequest. It signs the device parameters plus the body text with
 * the configured access and app keys, then passes the request and a BroadcastResponse to
 * NetworkManager. BroadcastResponse fills a fresh BroadcastReadResult from the raw JSON reply. The
 * message type only decides which configured URL the request targets.
 */
package com.zaltatro.common.msgcenter.protocol;

import android.util.Log;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import deviceinfo.DeviceInfo2;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.msgcenter.utils.SignedParamsBuilder;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastReadProtocol {

    /**
     * Request package whose POST body is the prepared JSON string and whose target URL key is
     * chosen by message type.
     */
    private static class BroadcastRequest extends ConfigKeyPackage {
        public String jsonBody;
        public int msgType;

        public BroadcastRequest(String jsonBody, int type) {
            this.jsonBody = jsonBody;
            msgType = type;
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public String getRequestModuleName() {
            return "MsgBroadcast";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            try {
                // Each call builds a new entity from jsonBody. readBroadcast calls this twice:
                // once to test for null and once to read the text for signing.
                return new StringEntity(jsonBody, "utf-8");
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                DebugLog.reportException(e);
                return null;
            }
        }

        @Override
        public ConfigKey getConfigKey() {
            // Type 252 selects the invite-read URL key. Every other type, including zero, falls
            // back to the broadcast-read key.
            if (msgType == 252) {
                return CommonConfigKeys.mcenterInviteReadUrl;
            }
            return CommonConfigKeys.mcenterBroadcastReadUrl;
        }
    }

    private static class BroadcastResponse extends BaseProtocolResponse<BroadcastReadResult> {

        @Override
        public void getResponseData(BroadcastReadResult result) {
            Log.e("msgtrace", "BroadcastReadProtocol-rawStr:" + mJsonString);
            // A null body leaves the result at its defaults: status and errcode 0, errorMessage
            // null.
            if (mJsonString == null) {
                return;
            }

            try {
                JSONObject jsObj = new JSONObject(mJsonString);
                // getInt and getString throw when a key is missing, so fields read before the
                // missing key stay set and the rest keep their defaults.
                result.status = jsObj.getInt("status");
                result.errcode = jsObj.getInt("errcode");
                result.errorMessage = jsObj.getString("error");

            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static class BroadcastReadResult {
        public int status;
        public int errcode;
        public String errorMessage;
    }

    public static BroadcastReadResult readBroadcast(long broadcastId, int msgType) {

        // An id of zero or below, or a user id of 0, returns an empty result with no network call.
        // This differs from the null returned when the request itself throws.
        if (broadcastId <= 0) {
            return new BroadcastReadResult();
        }

        long userId = CommonEnvManager.getUserId();
        if (userId == 0) {
            return new BroadcastReadResult();
        }

        // 构造请求体
        String url = null;
        {
            try {
                JSONObject jsObject = new JSONObject();
                jsObject.put("uid", userId);
                // The message id is sent as a string, so 42 becomes "42", while uid stays numeric.
                jsObject.put("msgid", broadcastId + "");
                url = jsObject.toString();
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }

        // 启动阅读消息网络访问
        BroadcastRequest request = new BroadcastRequest(url, msgType);
        BroadcastResponse response = new BroadcastResponse();
        BroadcastReadResult readResult = null;

        {
            // 设置参数
            Hashtable<String, Object> params = new Hashtable<String, Object>();

            String postString = null;
            if (request.getPostRequestEntity() != null) {
                try {
                    // The body text is read back from the entity so that signParams receives the
                    // same text that is posted.
                    postString = EntityUtils.toString(request.getPostRequestEntity());
                } catch (IOException e) {
                    DebugLog.reportException(e);
                }
            }

            String accessKey = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.MSG_ACCESS_KEY);
            String appKey = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.MSG_APP_KEY);

            // Device info forms the base of the parameter map. signParams gets it together with
            // both keys, the current time in whole seconds and the body text, and its result
            // becomes the request's parameters.
            params.putAll(DeviceInfo2.getDeviceInfo());
            request.setParams(SignedParamsBuilder.signParams(params, accessKey, appKey, System.currentTimeMillis() / 1000, postString, true));
        }

        try {
            NetworkManager.getInstance().request(request, (ResponsePackage) response);
            // The result object is created only after request returns. If request throws,
            // readResult is still null and the method returns null.
            readResult = new BroadcastReadResult();
            response.getResponseData(readResult);

        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return readResult;
    }
}
