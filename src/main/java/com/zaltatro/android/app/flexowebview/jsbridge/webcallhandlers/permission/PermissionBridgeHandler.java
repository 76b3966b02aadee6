/*
 * Handles bridge command 1365 from the web page by allowing permission requests in the hosting web
 * fragment, and answers the page with an empty string.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.permission;

import com.zaltatro.android.app.flexowebview.AbsBaseFlexoWebFragment;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 权限申请jsbridge
 */
@WebBridgeSupport
public class PermissionBridgeHandler extends JsBridgeHandler {

    public PermissionBridgeHandler(int mId, String url, IKugouBaseWebCallback callback, DelegateFragment fragment, WebBridgeManager.HandlerConfig config) {
        super(mId, url, callback, fragment, config);
    }


    @WebCallCmd(cmdCode = 1365)
    public String getRecentPlayInfo(String data) {
        // When SwordSwitches.switches1 is set and the proxy reports the call as supported, the
        // proxy's result is returned instead of running the body below.
        if (SwordSwitches.switches1 != null){
            final SwordProxyResult proxyResult=SwordProxy.proxy1Arg(data,this,75621490307086L);
            if (proxyResult.isSupported){
                return (String) proxyResult.result;
            }
        }
        // Only a host of type AbsBaseFlexoWebFragment gets the flag. Any other fragment, or a null
        // one, leaves the call without effect, yet the empty reply is still returned.
        if (mDelegateFragment instanceof AbsBaseFlexoWebFragment) {
            AbsBaseFlexoWebFragment baseFragment = (AbsBaseFlexoWebFragment) mDelegateFragment;
            baseFragment.setAllowPermissionRequest(true);
        }
        return "";
    }


}
