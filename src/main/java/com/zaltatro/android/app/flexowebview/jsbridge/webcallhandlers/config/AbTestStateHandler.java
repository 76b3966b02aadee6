package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.config;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;

/**
 * Handles command 1445 (AB test state). The client holds no AB state to hand to pages, so it answers the failure status.
 */
@WebBridgeSupport
public class AbTestStateHandler extends JsBridgeHandler {
    public AbTestStateHandler(int cmd, String data, IKugouBaseWebCallback callback, DelegateFragment fragment, WebBridgeManager.HandlerConfig handlerConfig) {
        super(cmd, data, callback, fragment, handlerConfig);
    }

    @WebCallCmd(cmdCode = 1445)
    public String onCmd1445(String m) {
        return unsupportedAnswer();
    }

}
