/*
 * Answers two web commands. Command 259 hands the page the string stored under "page_init_data" in
 * the delegate fragment's arguments, and command 268 only logs its arguments. Each method first
 * consults SwordProxy when its switches are set.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business;

import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@WebBridgeSupport
public class MusicEditBridgeHandler extends JsBridgeHandler {

  public MusicEditBridgeHandler(int rootViewId, String webTag, IKugouBaseWebCallback webCallback,
                                DelegateFragment fragment,
                                WebBridgeManager.HandlerConfig mHandlerConfig) {
    super(rootViewId, webTag, webCallback, fragment, mHandlerConfig);
  }

  /**
   * The arguments from the page are ignored; the reply comes entirely from the private overload.
   */
  @WebCallCmd(cmdCode = 259)
  public String getPlaylistJson(String arguments) {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(arguments, this, 75020194876938L);
      if (proxyResult.isSupported) {
        return (String) proxyResult.result;
      }
    }
    return getPlaylistJson();
  }

  /**
   * Returns "" when the fragment has no arguments bundle or no "page_init_data" key;
   * mDelegateFragment itself must be non-null.
   */
  private String getPlaylistJson() {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 75028784811532L);
      if (proxyResult.isSupported) {
        return (String) proxyResult.result;
      }
    }
    if (mDelegateFragment.getArguments() != null && mDelegateFragment.getArguments().containsKey("page_init_data")) {
      return mDelegateFragment.getArguments().getString("page_init_data");
    }
    return "";
  }


  @WebCallCmd(cmdCode = 268)
  public String openSpecialPreview(String arguments) {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(arguments, this, 75024489844235L);
      if (proxyResult.isSupported) {
        return (String) proxyResult.result;
      }
    }

    // The arguments are logged only in debug builds, and the command returns "" whether or not any
    // arguments were given.
    if (DebugLog.DEBUG) {
      DebugLog.error("corvin", "openSpecialPreview: " + arguments);
    }

    if (!TextUtils.isEmpty(arguments)) {
      return "";
    }

    return "";
  }
}
