package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.pagejump;

import android.text.TextUtils;

import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Jumps from the page into the app's own business pages. BridgeHandlerRegistry routes the
 * business-jump ids here; an id without a method below misses the bridge, and the web logic's
 * own switch answers it.
 */
@WebBridgeSupport
public class BusinessJumpBridgeHandler extends JsBridgeHandler {

    public BusinessJumpBridgeHandler(int cmdCode, String funcName, IKugouBaseWebCallback webCallback, DelegateFragment fragment, WebBridgeManager.HandlerConfig config) {
        super(cmdCode, funcName, webCallback, fragment, config);
    }

    /**
     * 端内跳转详情页: the page's JSON names the detail page, which opens inside the app through
     * the JSON entry jump (as the in-app H5 jump 399). Empty or bad JSON opens nothing.
     */
    @WebCallCmd(cmdCode = 719)
    public String jumpToDetailPage(String param) {
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        try {
            NavigationUtils.openJsonEntry(mDelegateFragment, new JSONObject(param), "站内H5", null);
        } catch (JSONException e) {
            DebugLog.logException(e);
        }
        return "";
    }

    /**
     * The page asks for the player page: it opens over the web page at once (the page's own
     * request, so the auto-jump checks are skipped), with the web page's source path as origin.
     */
    @WebCallCmd(cmdCode = 725)
    public String showPlayerFragment(String param) {
        showPlayerFragment(mDelegateFragment, param);
        return "";
    }

    public static void showPlayerFragment(DelegateFragment fragment, String param) {
        if (fragment == null) {
            return;
        }
        PlayerJumpHelper.jumpToPlayerFragmentAsync(fragment, fragment.getSourcePath(), true, null, true);
    }
}
