package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.datausage;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;

/**
 * Handles the data-usage commands 1319, 1320 and 1321 (BridgeHandlerRegistry routes all three here). No data-usage
 * source is known, so each answers the failure status.
 */
@WebBridgeSupport
public class DataUsageHandler extends JsBridgeHandler {
    public DataUsageHandler(int cmd, String data, IKugouBaseWebCallback callback, DelegateFragment fragment, WebBridgeManager.HandlerConfig handlerConfig) {
        super(cmd, data, callback, fragment, handlerConfig);
    }

    @WebCallCmd(cmdCode = 1319)
    public String onCmd1319(String m) {
        return unsupportedAnswer();
    }

    @WebCallCmd(cmdCode = 1320)
    public String onCmd1320(String m) {
        return unsupportedAnswer();
    }

    @WebCallCmd(cmdCode = 1321)
    public String onCmd1321(String m) {
        return unsupportedAnswer();
    }

}
