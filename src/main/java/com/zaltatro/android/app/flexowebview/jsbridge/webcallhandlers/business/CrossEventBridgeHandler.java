/*
 * Forwards named cross-page events to the web page. A page registers event type names through
 * command 1128, and each matching event then runs KgWebMobileCall.<type>(<data>) in the page.
 * Events come from two sources: StringPair posts on EventBus, and global events with code 8193
 * whose Bundle carries module_type_name and module_data. EventBus registration happens on the
 * first command call, while the global listener is added once, when a type from
 * supportModuleTypeNameSet is registered; release removes both. Events are forwarded only while
 * the delegate fragment is alive and their type has been registered.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.framework.service.ipc.iservice.globalevent.EventCallback;
import com.zaltatro.framework.service.ipc.iservice.globalevent.GlobalEventManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashSet;
import java.util.regex.Pattern;

import app.playback3.StringPair;

import org.json.JSONObject;

/**
 * 将网页注册的跨页面事件转发给页面的 JS 回调
 */
@WebBridgeSupport
public class CrossEventBridgeHandler extends JsBridgeHandler {
  /**
   * Matches a single identifier without dots; names that fail it are never recorded, so they never
   * reach the script format below.
   */
  private static final Pattern MODULE_TYPE_NAME_PATTERN = Pattern
          .compile("[A-Za-z_$][\\w$]*");
  /**
   * Type names the page asked for; the event data is inserted verbatim as the argument of the
   * JavaScript function.
   */
  private final HashSet<String> moduleTypeNameSet = new HashSet<>();
  /**
   * Only registering one of these types causes the global event listener to be added.
   */
  private final HashSet<String> supportModuleTypeNameSet = new HashSet<>();
  /**
   * Set once the global listener has been added, so later supported types do not add it again.
   */
  private boolean register = false;
  private final EventCallback callback = new EventCallback() {
    @Override
    public void onEvent(final int what, Bundle bundle) {
      // Other event codes, or a fragment that is gone, are ignored; an unregistered
      // module_type_name is also skipped.
      if (what == 8193
              && mDelegateFragment != null && mDelegateFragment
              .isAlive()) {
        String moduleTypeName = bundle.getString("module_type_name");
        String moduleData = bundle.getString("module_data");
        if (moduleTypeNameSet.contains(moduleTypeName)) {
          String loadScript = String
                  .format("javascript:KgWebMobileCall.%s(%s)",
                          moduleTypeName,
                          moduleData);
          mWebCallback.loadUrl(loadScript);
          if (DebugLog.DEBUG) {
            DebugLog.log("tsw 1128 loadurl " +
                    loadScript +
                    " sets:" +
                    moduleTypeNameSet
                            .toString());
          }
        }
      }
    }
  };

  public CrossEventBridgeHandler(int rootViewId, String webTag,
          IKugouBaseWebCallback webCallback, DelegateFragment
          fragment, WebBridgeManager.HandlerConfig mHandlerConfig) {
    super(rootViewId, webTag, webCallback, fragment, mHandlerConfig);
    supportModuleTypeNameSet
            .add("notificationToClientEnergyCallback");
    supportModuleTypeNameSet.add("playSongChange");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    release();
  }

  /**
   * Each unregister has its own try, so a failure in the first still lets the second run; release
   * is called from both onDestroy and onFinish, and any exceptions are only logged.
   */
  private void release() {
    try {
      EventBus.getDefault().unregister(this);
    } catch (Exception e) {
      DebugLog.printException(e);
    }

    try {
      GlobalEventManager.getInstance()
              .unregister(8193,
              callback);
    } catch (Exception e) {
      DebugLog.printException(e);
    }
  }

  /**
   * Reads "type" from the JSON arguments and records it when valid; errors are only logged, and
   * the command always returns "".
   */
  @WebCallCmd(cmdCode = 1128)
  public String crossEventRegister(String arguments) {
    try {
      // The handler subscribes to EventBus while no type has been recorded yet, which is before
      // the new type is added.
      if (moduleTypeNameSet.isEmpty()) {
        EventBus
              .getDefault()
              .register(this);
      }
      String moduleTypeName = new JSONObject(arguments)
              .optString("type");
      if (!TextUtils.isEmpty(moduleTypeName)
              && MODULE_TYPE_NAME_PATTERN.matcher(moduleTypeName)
              .matches()) {
        moduleTypeNameSet.add(moduleTypeName);
      }
      // The global listener is added on the first supported type, such as "playSongChange"; later
      // calls leave it as it is.
      if (supportModuleTypeNameSet.contains(moduleTypeName)
              && !register) {
        register = true;
        GlobalEventManager.getInstance().register(
                8193,
                callback);
      }
    } catch (Exception e) {
      DebugLog.printException(e);
    }

    return "";
  }

  @Override
  public void onFinish() {
    super.onFinish();
    release();
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEventMainThread(StringPair pair) {
    if (mDelegateFragment != null && mDelegateFragment.isAlive()) {
      String moduleTypeName = pair.getFirst();
      if (moduleTypeNameSet.contains(moduleTypeName)) {
        String loadScript = String
                .format("javascript:KgWebMobileCall.%s(%s)",
                        moduleTypeName, pair.getSecond());
        mWebCallback.loadUrl(loadScript);
        DebugLog.log("tsw 1128 loadurl " + loadScript + " sets:" +
                moduleTypeNameSet.toString());
      }
    }
  }
}
