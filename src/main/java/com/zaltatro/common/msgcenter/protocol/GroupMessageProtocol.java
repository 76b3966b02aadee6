/*
 * Sends a chat message to a group, or a tag message, for the logged-in user and returns a
 * MsgTipItem describing the outcome. sendGroupMessage assembles platform form parameters and a
 * body map, then signs them in one of two ways depending on useTag. It sends a GroupSendRequest
 * whose body encoding, config key and fallback URL follow the same flag. GroupSendResponse parses
 * the JSON reply into the item and keeps the APM record handed to onRecord, which sendGroupMessage
 * copies into the item's extra field. The item is returned even when sending fails.
 */
package com.zaltatro.common.msgcenter.protocol;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.msgcenter4.MsgTipItem;
import netapm.NetApmData;
import apm.ApmResponseHandler;
import app.user.CommonEnvManager;

import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ISSARequest;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SecureSignShareUtils;
import com.zaltatro.common.utils.SystemUtils;

import app.model12.ThirdAuthInfo;
import app.net.protocol.EncryptPathUtils;
import app.net.protocol.FallbackUrlRequest;
import app.net.protocol.RequestParamSigner;

import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMessageProtocol {
    /**
     * Non-static inner class, so it needs an enclosing GroupMessageProtocol instance, as it has
     * inside sendGroupMessage.
     */
    public class GroupSendResponse extends ApmResponseHandler<MsgTipItem> {
        private NetApmData requestCallback;

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        @Override
        public void onRecord(NetApmData callback) {
            // Stored so sendGroupMessage can attach it to the result. It stays null unless
            // onRecord has been called.
            this.requestCallback = callback;
        }


        @Override
        public void getResponseData(MsgTipItem result) {
            if (result == null)
                return;
            
            if (this.responseText == null)
                return;
            
            try {
                JSONObject jsonObject = new JSONObject(this.responseText);
                // The reply's status, errcode and error map onto the item's type, count and text.
                // optInt and optString give 0 or an empty string for missing keys.
                result.type = jsonObject.optInt("status");
                result.count = jsonObject.optInt("errcode");
                result.text = jsonObject.optString("error");
                // sourceMsg is created only when the reply has a data key, so it can be null
                // otherwise.
                if (jsonObject.has("data")) {
                    JSONObject jsonDataObject = jsonObject.optJSONObject("data");
                    result.sourceMsg = new MsgEntity();
                    // msgid and addtime arrive as strings and are parsed with Long.valueOf. A
                    // non-numeric value throws NumberFormatException, which the JSONException
                    // catch below does not take, so it reaches the catch in sendGroupMessage.
                    result.sourceMsg.msgid = Long.valueOf(jsonDataObject
                            .optString("msgid"));
                    result.sourceMsg.norep = jsonDataObject.optInt("norep");
                    result.sourceMsg.tag = jsonDataObject.optString("tag");
                    result.sourceMsg.addtime = Long.valueOf(jsonDataObject
                            .optString("addtime"));
                }
            } catch (JSONException e) {
                DebugLog.logException("torahlog", e);
                DebugLog.reportException(e);
            }
        }
    }

    public @NonNull
    MsgTipItem sendGroupMessage(int groudid, long myuid, String msg, boolean useTag) {
        // loginInfo supplies both the sender id (its timestamp field) and the token (its title
        // field).
        final ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();

        // formParams become the request's parameters, while bodyParams become the POST body.
        Hashtable<String, Object> formParams = new Hashtable<String, Object>();
        formParams.putAll(PriribexUtilsCommon.getPlatformParams());
        formParams.put("dfid", CommonSettingPrefs.getInstance().getDfid());
        Hashtable<String, Object> bodyParams = new Hashtable<String, Object>();
        bodyParams.put("groupid", groudid);
        bodyParams.put("fromid", loginInfo.timestamp);
        bodyParams.put("message", msg);
        bodyParams.put("ver", 2);

        String adcode = PriribexUtilsCommon.getAdcodeProvince();
        // adcode is added only when it is non-empty.
        if (!TextUtils.isEmpty(adcode)) {
            bodyParams.put("adcode", adcode);
        }

        long appid = SystemUtils.getConfiguredTimeout();
        bodyParams.put("token", loginInfo.title);
        bodyParams.put("appid", appid);
        bodyParams.put("uuid", CommonSettingPrefs.getInstance().getUuid());

        // The URL passed here matches getDefaultUrl for the same flag.
        if (useTag)
            EncryptPathUtils.logEncryptParams(bodyParams, "https://chat.music.example/api/v2/message/tag");
        else
            EncryptPathUtils.logEncryptParams(bodyParams, "https://chat.music.example/api/v3/message/group");

        final GroupSendRequest resqust = new GroupSendRequest(bodyParams, useTag);
        final GroupSendResponse response = new GroupSendResponse();

        // set sign
        if (!useTag) {
            RequestParamSigner.buildSignedParams(resqust.getUrl(), false, formParams, bodyParams);
        } else {
            formParams = SecureSignShareUtils.signAndEncode(formParams, bodyParams, "YOUR_SIGN_KEY", System.currentTimeMillis() / 1000);
        }

        // This must follow signing so the request carries the signed parameters.
        resqust.setParams(formParams);

        MsgTipItem result = new MsgTipItem();
        try {
            NetworkManager.getInstance().request(resqust, (ResponsePackage) response);
            // Parsing runs only if request returns without throwing; otherwise result keeps its
            // defaults.
            response.getResponseData(result);
            // When isTypeOne holds, the message text and both uid fields are filled from the
            // arguments, since the parser does not read them from the reply.
            if (result.isTypeOne()) {
                result.sourceMsg.message = msg;
                result.sourceMsg.myuid = myuid;
                result.sourceMsg.uid = myuid;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        // This is set outside the try, so the APM record, if any, is attached even when sending
        // fails.
        result.extra = response.requestCallback;
        return result;
    }

    /**
     * Both the body encoding and the target switch on isTagMessage, and SSA is reported as enabled
     * for either kind.
     */
    private static class GroupSendRequest extends FallbackUrlRequest implements ISSARequest {

        private Hashtable<String, Object> formParams;
        private boolean isTagMessage;

        public GroupSendRequest(Hashtable<String, Object> bodyParams, boolean isTag) {
            // This field holds the bodyParams map from sendGroupMessage and is what
            // getPostRequestEntity encodes.
            this.formParams = bodyParams;
            this.isTagMessage = isTag;
        }

        @Override
        public String getRequestModuleName() {
            return "GroupSend";
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            // The encoder matches the signer used for the same flag in sendGroupMessage:
            // RequestParamSigner for group messages and SecureSignShareUtils for tag messages.
            if (!isTagMessage) {
                return RequestParamSigner.buildStringEntity(formParams);
            }
            return SecureSignShareUtils.toFormEntity(formParams);
        }

        @Override
        public ConfigKey getConfigKey() {
            // Each kind has its own config key, paired with a matching default URL below.
            if (!isTagMessage) {
                return CommonConfigKeys.listenKugroup3MessageGroup;
            }
            return CommonConfigKeys.listenKugroup2MessageTag;
        }

        @Override
        public String getDefaultUrl() {
            if (!isTagMessage) {
                return "https://chat.music.example/api/v3/message/group";
            }
            return "https://chat.music.example/api/v2/message/tag";
        }

        @Override
        public boolean isSsaEnabled() {
            return true;
        }

        @Override
        public Header[] getHttpHeaders() {
            return super.getHttpHeaders();
        }
    }
}
