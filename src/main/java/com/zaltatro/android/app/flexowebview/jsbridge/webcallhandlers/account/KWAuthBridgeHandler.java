/*
 * Answers one web command that asks for bind, unbind or token login by a numeric type. kuwoAuthSDK
 * parses the type, runs the matching private action and returns a fixed acknowledgment at once.
 * The real outcome reaches the page separately, when callback loads a javascript: URL that calls
 * the page's getKuwoTokenCallback with a JSON result. In the shown code every action reports
 * failure: bind and unbind report not-logged-in or unsupported, and login always reports
 * unsupported, each with an empty token.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.account;

import androidx.annotation.IntRange;

import app.user.CommonEnvManager;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;

import org.json.JSONException;
import org.json.JSONObject;

@WebBridgeSupport
public class KWAuthBridgeHandler extends JsBridgeHandler {

    public static final int TYPE_BIND = 1;
    public static final int TYPE_UNBIND = 2;
    public static final int TYPE_LOGIN = 3;

    private static final int ERROR_KW_AUTH_UNSUPPORTED = -10001;
    private static final String MSG_KW_AUTH_UNSUPPORTED = "当前版本不支持酷我授权能力";

    public KWAuthBridgeHandler(int type, String originUrl, IKugouBaseWebCallback webCallback, DelegateFragment delegateFragment, WebBridgeManager.HandlerConfig extraObjects) {
        super(type, originUrl, webCallback, delegateFragment, extraObjects);
    }

    @WebCallCmd(cmdCode = 1435)
    public String kuwoAuthSDK(String params) {
        // Stays 0 if params is not valid JSON, so the answer carries type 0 and no page callback
        // is made.
        int type = 0;
        try {
            JSONObject jsonObject = new JSONObject(params);
            type = jsonObject.optInt("type");
            switch (type) {
                case TYPE_BIND:
                    bind();
                    break;
                case TYPE_UNBIND:
                    unbind();
                    break;
                case TYPE_LOGIN:
                    loginForToken();
                    break;
                // Unknown types trigger no callback; the page only gets the acknowledgment.
                default:
                    break;
            }
        } catch (Exception e) {
            // Exceptions thrown by the actions, including from callback, are logged here and the
            // acknowledgment is still returned.
            DebugLog.logException("zhangsan_kuwo",e);
        }
        return getCallback(type);
    }

    /**
     * Always reports status 1 with the requested type, e.g. {"status":1,"type":2}, whatever the
     * action did.
     */
    private String getCallback(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", 1);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            //ignore
        }
        return jsonObject.toString();
    }

    private void bind() {
        // Logged-out users get error code 0 with a not-logged-in message; logged-in users fall
        // through to the unsupported error.
        if (!CommonEnvManager.isLoggedIn()) {
            callback(TYPE_BIND, false, 0, "用户未登录", "");
            return;
        }
        String binduid = String.valueOf(CommonEnvManager.getUserId());
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("zhangsan_kuwo","bind uid: " + binduid);
        }

        callback(TYPE_BIND, false, ERROR_KW_AUTH_UNSUPPORTED, MSG_KW_AUTH_UNSUPPORTED, "");
    }


    private void unbind() {
        if (!CommonEnvManager.isLoggedIn()) {
            callback(TYPE_UNBIND, false, 0, "用户未登录", "");
            return;
        }
        String binduid = String.valueOf(CommonEnvManager.getUserId());
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("zhangsan_kuwo","unbind uid: " + binduid);
        }

        callback(TYPE_UNBIND, false, ERROR_KW_AUTH_UNSUPPORTED, MSG_KW_AUTH_UNSUPPORTED, "");
    }

    private void loginForToken() {
        callback(TYPE_LOGIN, false, ERROR_KW_AUTH_UNSUPPORTED, MSG_KW_AUTH_UNSUPPORTED, "");
    }

    /**
     * Sends status as 1 or 0; an unsupported bind gives
     * {"type":1,"status":0,"err_code":-10001,"err_msg":...,"token":""}. mWebCallback must be
     * non-null, or the resulting exception lands in kuwoAuthSDK's catch.
     */
    private void callback(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int type, boolean status, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int errCode, String errMsg, String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("status", status ? 1 : 0);
            jsonObject.put("err_code", errCode);
            jsonObject.put("err_msg", errMsg);
            jsonObject.put("token", token);
        } catch (JSONException e) {
            //ignore
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("zhangsan_kuwo",jsonObject.toString());
        }
        mWebCallback.loadUrl("javascript:KgWebMobileCall.getKuwoTokenCallback" + "(" + jsonObject.toString() + ")");
    }
}
