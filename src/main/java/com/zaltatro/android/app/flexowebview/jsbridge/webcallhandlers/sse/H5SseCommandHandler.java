/*
 * Routes the H5 SSE bridge command 1120014 from web content to the SSE bridge handler held by the
 * hosting page's extension. handleSse checks in turn that the delegate fragment is an
 * AbsBaseFlexoWebFragment, that its page extension is an SseWebPageExtension, and that the
 * extension has a bridge handler. The first check that fails returns
 * H5SseBridgeHandler.buildFailResult(); otherwise the raw JSON goes to handleCommand.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.sse;

import com.zaltatro.android.app.flexowebview.AbsBaseFlexoWebFragment;
import com.zaltatro.android.app.flexowebview.WebPageExtension;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.sse.H5SseBridgeHandler;
import com.zaltatro.android.app.flexowebview.sse.SseWebPageExtension;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@WebBridgeSupport
public class H5SseCommandHandler extends JsBridgeHandler {

    public H5SseCommandHandler(int cmd, String methodId, IKugouBaseWebCallback webCallback,
            DelegateFragment fragment, WebBridgeManager.HandlerConfig handlerConfig) {
        super(cmd, methodId, webCallback, fragment, handlerConfig);
    }

    @WebCallCmd(cmdCode = 1120014)
    public String handleSse(String json){
        // When the switch is set and the proxy reports the call as supported, the proxy's result
        // is returned instead of running the body.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 75582835600909L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // The raw JSON argument is logged only when any logging is enabled.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logChunked("H5SSE","【注解入口收到原始参数】 命令=1120014，JSON="+json);
        }

        if(!(mDelegateFragment instanceof AbsBaseFlexoWebFragment)){
            return H5SseBridgeHandler.buildFailResult();
        }
        final WebPageExtension pageExtension = ((AbsBaseFlexoWebFragment)mDelegateFragment).getPageExtension();
        if (!(pageExtension instanceof SseWebPageExtension)) {
            return H5SseBridgeHandler.buildFailResult();
        }
        final H5SseBridgeHandler bridgeHandler = ((SseWebPageExtension) pageExtension).getBridgeHandler();
        if (bridgeHandler == null){
            return H5SseBridgeHandler.buildFailResult();
        }

        // The bridge handler's result string goes back to the web caller unchanged.
        return bridgeHandler.handleCommand(json);
    }
}
