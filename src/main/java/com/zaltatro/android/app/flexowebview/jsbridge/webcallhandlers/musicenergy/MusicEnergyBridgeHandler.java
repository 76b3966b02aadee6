/*
 * Serves three numbered web-page commands on the JavaScript bridge. Each takes a JSON string and
 * returns an empty string unless the SwordProxy hook answers first. Command 1146 reads open_url
 * and ugc_content and passes them to reportH5. That method sends a logged-out user to the login
 * screen; otherwise it stores the content in a global string slot and opens the URL in a fresh
 * KGFelxoWebFragment. Commands 1147 and 1141 parse their fields inside a try block and return.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.musicenergy;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

import org.json.JSONException;
import org.json.JSONObject;

@WebBridgeSupport
public class MusicEnergyBridgeHandler extends JsBridgeHandler {

    /**
     * This is the same fragment passed to the superclass, kept here so reportH5 can start the
     * login screen or a new web fragment from it. A null value makes reportH5 do nothing.
     */
    private final DelegateFragment delegateFragment;

    public MusicEnergyBridgeHandler(int handlerId, String originUrl, IKugouBaseWebCallback webCallback, DelegateFragment fragment, WebBridgeManager.HandlerConfig handlerConfig) {
        super(handlerId, originUrl, webCallback, fragment, handlerConfig);
        this.delegateFragment = fragment;
    }

    private void reportH5(String url, String ugcContent) {
        // When the switch table exists and the proxy reports support for this call, the proxy
        // handles it and the method body is skipped. Every bridge method below repeats this guard
        // with its own key.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(url, ugcContent, this, 72726682306572L).isSupported) {
            return;
        }
        DelegateFragment fragment = delegateFragment;
        if (fragment == null || TextUtils.isEmpty(url)) {
            return;
        }

        // A logged-out user is sent to login and the URL is dropped, so this call never opens the
        // page, even after login succeeds.
        if (!CommonEnvManager.isLoggedIn()) {

            KGSystemUtil.startLoginFragment(fragment.getContext(), fragment.getSourcePath(), "其他", new Bundle[0]);
            return;
        }

        // Empty content leaves any value stored earlier in the global slot untouched.
        if (!TextUtils.isEmpty(ugcContent)) {
            GlobalVariableAccess.getInstance().setString(10124, ugcContent);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("flag_new_instance", true);
        bundle.putString("web_url", url);
        bundle.putBoolean("KG_FELXO_WEB_IS_AUTO_WEB_VIEW", true);
        fragment.startFragment(KGFelxoWebFragment.class, bundle);

    }

    @WebCallCmd(cmdCode = 1146)
    public String onReport(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 72713797404681L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // Missing keys come back from optString as empty strings, so a payload without open_url
        // reaches reportH5 and stops at its empty-URL check. Malformed JSON is only printed.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String open_url = jsonObject.optString("open_url");
                String ugc_content = jsonObject.optString("ugc_content");
                reportH5(open_url, ugc_content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1147)
    public String onSongOffline(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 72718092371978L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            long mixsongid = jsonObject.optLong("mixsongid");
            boolean is_disable = jsonObject.optBoolean("is_disable");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1141)
    public String restartPlayTimeRecord(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 72722387339275L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            long userid = jsonObject.optLong("userid");
            long mixsongid = jsonObject.optLong("mixsongid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
