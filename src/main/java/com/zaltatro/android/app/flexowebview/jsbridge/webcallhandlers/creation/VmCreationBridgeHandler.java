/*
 * Maps four creation command codes, via @WebCallCmd, onto methods that each return
 * JsBridgeHandler's unsupportedAnswer() whatever the page sends.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.creation;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;

/**
 * Handles the creation commands 1110026-1110028 and 1110043. No creation backend is known to the client, so each answers the failure status.
 */
@WebBridgeSupport
public class VmCreationBridgeHandler extends JsBridgeHandler {
    /**
     * Passes the command, data, callback, fragment and handler config to JsBridgeHandler
     * unchanged; this class keeps no state of its own.
     */
    public VmCreationBridgeHandler(int cmd, String data, IKugouBaseWebCallback callback, DelegateFragment fragment, WebBridgeManager.HandlerConfig handlerConfig) {
        super(cmd, data, callback, fragment, handlerConfig);
    }

    @WebCallCmd(cmdCode = 1110026)
    public String onCmd1110026(String m) {
        // The request string m is never read, so any payload, even null or malformed JSON, gets
        // this same answer.
        return unsupportedAnswer();
    }

    @WebCallCmd(cmdCode = 1110027)
    public String onCmd1110027(String m) {
        return unsupportedAnswer();
    }

    @WebCallCmd(cmdCode = 1110028)
    public String onCmd1110028(String m) {
        return unsupportedAnswer();
    }

    /**
     * Registered the same way as the three above; the codes need not be consecutive.
     */
    @WebCallCmd(cmdCode = 1110043)
    public String onCmd1110043(String m) {
        return unsupportedAnswer();
    }

}
