/*
 * Answers web command 324 by passing its raw arguments to
 * mExtraObjects.dialogHelper.processDialogType and returning that call's string to the page, after
 * the same SwordProxy check as the other handlers.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business;

import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@WebBridgeSupport
public class MusicPhotoBridgeHandler extends JsBridgeHandler {

    public MusicPhotoBridgeHandler(int rootViewId, String webTag, IKugouBaseWebCallback webCallback,
                                   DelegateFragment fragment,
                                   WebBridgeManager.HandlerConfig mHandlerConfig) {
        super(rootViewId, webTag, webCallback, fragment, mHandlerConfig);
    }

    /**
     * No parsing happens here; whatever processDialogType returns becomes the command's reply.
     */
    @WebCallCmd(cmdCode = 324)
    public String dialogType(String arguments) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(arguments, this, 75355202331144L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mExtraObjects.dialogHelper.processDialogType(arguments);
    }

}
