/*
 * Logs the current user into a group chat. loginChat gathers platform parameters together with the
 * user, device and group values into one Hashtable, signs it into the request, sends it through
 * NetworkManager, and then asks LoginChatResponse to copy status, errcode and error from the
 * returned JSON into a LoginChatResult. Any exception along the way is reported through DebugLog,
 * and the result is returned with whatever it held at that point.
 */
package com.zaltatro.android.priribex.kuqunchat.protocol;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import app.net.protocol.EncryptPathUtils;
import app.net.protocol.FallbackUrlRequest;
import app.net.protocol.RequestParamSigner;
import app.model12.ThirdAuthInfo;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PriribexLoginChatProtocol {

    /**
     * Parses only the three top-level fields. It does nothing if there is no JSON text or no
     * result object.
     */
    private static class LoginChatResponse extends BaseProtocolResponse<LoginChatResult> {

        @Override
        public void getResponseData(LoginChatResult result) {
            if (TextUtils.isEmpty(mJsonString))
                return;

            if (result == null)
                return;


            try {
                // If the text is not valid JSON, this throws before any field is set, so the
                // result keeps its defaults.
                JSONObject jsonObject = new JSONObject(mJsonString);

                // The opt calls fill in 0 or an empty string for missing keys instead of throwing.
                result.errcode = jsonObject.optInt("errcode", 0);
                result.status = jsonObject.optInt("status", 0);
                result.error = jsonObject.optString("error", "");

            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    public LoginChatResult loginChat(int groupId) {
        LoginChatResult result = new LoginChatResult();
        try {
            // Hashtable rejects null keys and values. If any getter below returns null, put
            // throws, the catch reports it, and the caller gets a result with status 0, errcode 0
            // and a null error.
            Hashtable<String, Object> map = new Hashtable<>();

            map.putAll(PriribexUtilsCommon.getPlatformParams());

            // A null login info also ends in the catch block, because title is read from it
            // directly.
            ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
            map.put("appid", DeviceInfoUtils.getAvailableMemory());
            map.put("token", loginInfo.title);
            map.put("groupid", groupId);
            map.put("memberid", CommonEnvManager.getUserId());
            map.put("nickname", CommonEnvManager.getUserNickname());
            map.put("pic", CommonEnvManager.getUserHeadUrl());
            map.put("gender", CommonSettingPrefs.getInstance().getGender());
            map.put("uuid", CommonSettingPrefs.getInstance().getUuid());
            map.put("support", 1);
            map.put("isEmbedded", 1);
            map.put("std_plat", "76");
            map.put("deviceId", SystemUtils.getStoredSettingString());

            // Runs on the full parameter map before the request is built.
            EncryptPathUtils.logEncryptParams(map, "https://m1fxgroup.zaltatro.com/api/v3/member/login_chat");

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            Iterator<Entry<String, Object>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Entry entry = iter.next();
                String key = (String) entry.getKey();
                Object val = entry.getValue();
                params.add(new BasicNameValuePair(key, String.valueOf(val)));
            }

            // The POST body is built from this same map inside PriribexLoginChatRequest.
            RequestBase request = new PriribexLoginChatRequest(map);
            // The signed Hashtable returned here replaces the request's parameters.
            request.setParams(RequestParamSigner.buildHashtable(map, request));
            LoginChatResponse response = new LoginChatResponse();
            NetworkManager.getInstance().request(request, response);
            // The response is read as soon as request returns.
            response.getResponseData(result);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return result;
    }

    /**
     * Fields stay at 0, 0 and null when nothing could be parsed.
     */
    public static class LoginChatResult {
        public int status;
        public int errcode;
        public String error;
    }

    /**
     * Supplies the POST body, the module name, the config key and the default URL to
     * FallbackUrlRequest.
     */
    private static class PriribexLoginChatRequest extends FallbackUrlRequest {

        private Hashtable<String, Object> params = null;

        public PriribexLoginChatRequest(Hashtable<String, Object> params) {
            this.params = params;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            // Encodes the map that was passed to the constructor, not the signed parameters set on
            // the request.
            return RequestParamSigner.buildStringEntity(params);
        }

        @Override
        public String getRequestModuleName() {
            return "PriribexLoginChatProtocol";
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public ConfigKey getConfigKey() {
            return KGConfigKeys.kugroupMemberLoginChat;
        }

        @Override
        protected String getDefaultUrl() {
            return "https://m1fxgroup.zaltatro.com/api/v3/member/login_chat";
        }
    }
}
