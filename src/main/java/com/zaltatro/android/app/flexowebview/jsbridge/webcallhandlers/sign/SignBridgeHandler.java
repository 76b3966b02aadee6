/*
 * Web bridge handler that exposes four commands to the page, each dispatched by its cmdCode. One
 * reads the notification permission or opens the system notification settings. Two do nothing but
 * return an empty string, and one opens the lyric maker page for a logged-in user. The page
 * receives a string back, which is empty except when command 1095 is called with type "get".
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.sign;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import app.plugin2.RouterManager;
import app.user.CommonEnvManager;

@WebBridgeSupport
public class SignBridgeHandler extends JsBridgeHandler {
    private static final String TAG = "SignBridgeHandler";
    private static final String PARAMS_KEY = "key";
    private static final String PARAMS_VALUE = "value";
    private static final String PARAMS_TYPE = "type";
    private static final String TYPE_GET = "get";
    private static final String TYPE_SET = "set";
    private static final int DEFAULT_VALUE = -100;

    /**
     * Last result of SystemUtils.canPostNotification. It stays false until a check runs with a
     * non-null mContext.
     */
    private boolean isNotifyPermission = false;

    public SignBridgeHandler(int webId, String originUrl,  IKugouBaseWebCallback callback, DelegateFragment fragment, WebBridgeManager.HandlerConfig handlerConfig) {
        super(webId, originUrl, callback,fragment, handlerConfig);
    }

    private void checkNotifyPermission() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 74573518271498L).isSupported) {
            return;
        }
        // Without a context the previous value is kept, so a "get" may report a stale value or the
        // initial false.
        if (mContext == null) {
            return;
        }
        isNotifyPermission = SystemUtils.canPostNotification(mContext);
    }

    private void openNotifyEnableActivity() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 74569223304201L).isSupported) {
            return;
        }
        if (mContext == null) {
            return;
        }
        SystemUtils.tryOpenNotificationSettings(mContext);

    }

    /**
     * Handles cmd 1095, re-reading the permission on every call before parsing. Type "get" returns
     * {"value":1} when notifications can be posted, else {"value":0}. Type "set" opens the
     * notification settings and returns an empty string, as do any other type, invalid JSON or an
     * exception. Because the read happens before "set" acts, the stored flag does not reflect any
     * change the user makes in settings.
     */
    @WebCallCmd(cmdCode = 1095)
    public String openSignNewsSwitch(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74552043434509L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            checkNotifyPermission();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "json:  " + json);
            }
            JSONObject jsonObject = new JSONObject(json);
            String type = jsonObject.optString(PARAMS_TYPE, "");
            if (TextUtils.equals(type, TYPE_GET)) {
                // read switch value
                JSONObject jsonReadSwitchValue = new JSONObject();
                jsonReadSwitchValue.put(PARAMS_VALUE, isNotifyPermission ? 1 : 0);
                return jsonReadSwitchValue.toString();
            } else if (TextUtils.equals(type, TYPE_SET)) {
                openNotifyEnableActivity();
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Cmd 1096 only logs the incoming JSON and answers with an empty string.
     */
    @WebCallCmd(cmdCode = 1096)
    public String signHomeInfo(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74560633369103L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "json:  " + json);
        }
        return "";
    }

    /**
     * Cmd 1097 accepts the JSON without reading it and answers with an empty string.
     */
    @WebCallCmd(cmdCode = 1097)
    public String signChangeCallBack(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74564928336904L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    /**
     * Cmd 1207 opens the lyric maker fragment through the router only for a logged-in user,
     * passing a page_path label in the bundle. Logged-out calls do nothing, router failures are
     * printed rather than thrown, and the page gets an empty string either way.
     */
    @WebCallCmd(cmdCode = 1207)
    public String jumpMyLyricMakeMainFragment(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74556338401806L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (CommonEnvManager.isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString("page_path", "求歌词榜H5页面");
            try {
                RouterManager.getInstance().openFragment("kugou@moduleLyricMaker@MyLyricMakeMainFragment", bundle);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return "";
    }
}
