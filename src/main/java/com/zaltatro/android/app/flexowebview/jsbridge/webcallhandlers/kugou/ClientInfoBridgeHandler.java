package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.kugou;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.userfeedback.FeedBackFragment;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;

import org.json.JSONObject;

/**
 * Answers the page's queries about the client. BridgeHandlerRegistry routes the client-info ids
 * here; an id without a method below misses the bridge, and the web logic's own switch answers it.
 */
@WebBridgeSupport
public class ClientInfoBridgeHandler extends JsBridgeHandler {

    public ClientInfoBridgeHandler(int cmdCode, String funcName, IKugouBaseWebCallback webCallback, DelegateFragment fragment, WebBridgeManager.HandlerConfig config) {
        super(cmdCode, funcName, webCallback, fragment, config);
    }

    /**
     * 获取拦截信息字符串. Only a fee page (ValbeNiaWebFragment) holds a fee-front interception and
     * answers 717 itself; a plain web page has none, so the page gets "".
     */
    @WebCallCmd(cmdCode = 717)
    public String getInterceptInfo(String param) {
        return "";
    }

    /**
     * The feedback parameters as one JSON object (what the web logic's getFeedbackInfo answers for
     * 788); "" when they can't be built.
     */
    @WebCallCmd(cmdCode = 788)
    public String getFeedbackInfo(String param) {
        String result = "";
        try {
            result = new JSONObject(FeedBackFragment.getFeedbackParams()).toString();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return result;
    }
}
