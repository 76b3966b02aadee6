/*
 * Hosts a web page as a dialog-style fragment that shows a progress dialog while the page loads
 * and reports an integer result to a weakly held callback. onViewCreated makes the layout
 * transparent, hides the title bar, shows the progress dialog and passes the web view to
 * PlayerUtils.hideViews. Page scripts then drive what is visible through command 230 and report
 * results through command 158. A load error or a 10-second timeout on the main page URL shows a
 * toast and ends in finishPageBack, which reports 2. The destroyed and closed flags are shared by
 * every path and decide whether the web view may be shown and whether dismissing the dialog closes
 * the page.
 */
package com.zaltatro.android.useraccount.vippage.webviewdialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.IWebViewCallBack;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.useraccount.vippage.VipEvent;
import com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment;
import com.zaltatro.android.useraccount.vippage.VipUrlConst;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import app.singer2.VipH5Helper;
import app.download4.DebugLogger;

@PageInfoAnnotation(id = 363468419)
public class VipWebviewDialogFragment extends VipFelxoWebFragment implements TitleDelegate.OnBackClickCallback {
  final String logTag = "VipWebviewDialogFragment";

  /**
   * Held weakly so this fragment does not keep the callback alive; setCallback must run before any
   * result is reported, because notifyCallback dereferences callbackRef without a null check.
   */
  private WeakReference<VipWebviewDialogDelegate.VipWebviewDialogDelegateCallback> callbackRef;
  private Handler handler;
  /**
   * Set by onDestroy and finishPageBack; once true, showLoadingDialog and showWebView do nothing.
   */
  private boolean destroyed = false;
  /**
   * Becomes true once the page reports it is ready or failed, or on teardown; it allows
   * showWebView and stops the dialog's dismiss listener from closing the page.
   */
  private boolean closed = false;

  private KGProgressDialog progressDialog;

  private void initViews() {
    mLlFelxo.setBackgroundResource(R.drawable.bg_player);
  }

  private void initTitleDelegate() {
    enableTitleDelegate();//启用Delegate
    initDelegates();
    getTitleDelegate().setTitleVisibility(View.GONE);
    getTitleDelegate().setBackVisibility(View.GONE);
    getTitleDelegate().setSearchVisible(false);
    getTitleDelegate().setCustomVisible(false);
    getTitleDelegate().setDefaultBackgroundColor();
  }

  private void initWebCallback() {
    setWebViewCallBack(new IWebViewCallBack() {
      @Override
      public void onProcessHtml(String url, String msg, boolean result) {
      }

      @Override
      public void onLoadError(String url) {
        // Only errors for the main page URL count; failures of other URLs loaded by the page are
        // only logged.
        if (matchesLoadUrl(url)) {
          removeTimeoutTask();
          postShowRefreshBar();
        }

        if (DebugLog.isDebug) {
          DebugLog.logInfoWithStack(logTag, "onLoadError:" + url);
        }
      }

      @Override
      public void onLoadFinished(String url) {
        if (DebugLog.isDebug) {
          DebugLog.logInfoWithStack(logTag, "onLoadFinished:" + url);
        }
      }

      @Override
      public void onLoadStart(String url) {
        // Arming the timer on each main page start replaces any earlier pending timeout.
        if (matchesLoadUrl(url)) {
          scheduleTimeout();
        }
        if (DebugLog.isDebug) {
          DebugLog.logInfoWithStack(logTag, "onLoadStart:" + url);
        }
      }
    });
  }

  // Shows the refresh bar when loading takes too long
  private Runnable timeoutTask = new Runnable() {
    @Override
    public void run() {
      // showRefreshBar here shows a toast and calls finishPageBack, so a timeout closes the whole
      // page.
      postShowRefreshBar();

      if (DebugLog.isDebug) {
        DebugLog.logInfoWithStack(logTag, "mTimeOutTask");
      }
    }
  };

  private void adjustContentLayout(View view) {
    // The cast assumes the content view sits in a RelativeLayout.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getContentView().getLayoutParams();
    // An anchor of 0 clears the BELOW rule, so the content is no longer placed under the title bar
    // and can fill the dialog.
    layoutParams.addRule(RelativeLayout.BELOW, 0);
    getContentView().setLayoutParams(layoutParams);
    if (view != null) {
      ViewGroup llWeb = (ViewGroup) view.findViewById(R.ViewIdResources.ll_felxo_webview);
      // Only the second child is made transparent, and only when there is more than one child.
      if (llWeb != null && llWeb.getChildCount() > 1) {
        llWeb.getChildAt(1).setBackgroundColor(Color.TRANSPARENT);
      }
    }
  }

  private void setupTitleBar() {
    mLlFelxo.setBackgroundColor(Color.TRANSPARENT);
    getTitleDelegate().setTitleVisibility(View.GONE);
    getTitleDelegate().setBackVisibility(View.GONE);
    getTitleDelegate().setDefaultBackgroundColor();
    getTitleDelegate().hideTitleBar();
  }

  private void showLoadingDialog() {
    if (destroyed) {
      return;
    }
    DebugLog.logDebugPair(logTag, "showDialogLoadingView");
    // Created once and reused; the back key can cancel it but a touch outside cannot.
    if (progressDialog == null) {
      progressDialog = new KGProgressDialog(getContext(), new DialogInfoBean("BI-274"));
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setCancelable(true);
      progressDialog.setMessageResId(com.zaltatro.common.R.string.waiting);
    }
    // If the dialog is dismissed while closed is still false, for example cancelled with back
    // before the page reported ready, the page is closed and the callback gets 2.
    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        if (!closed)
          finishPageBack();
      }
    });
    // isAlive keeps the dialog from being shown on a fragment that is no longer attached.
    if (!progressDialog.isShowing() && isAlive()) {
      progressDialog.show();
    }
  }

  private void dismissLoadingDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  private void scheduleTimeout() {
    // Removing first keeps at most one pending timeout; the delay is 10 * 1000 = 10,000 ms.
    getHandler2().removeCallbacks(timeoutTask);
    getHandler2().postDelayed(timeoutTask, 10 * 1000);
  }

  private void removeTimeoutTask() {
    getHandler2().removeCallbacks(timeoutTask);
  }

  /**
   * Created lazily on the main looper, so timeoutTask always runs on the UI thread.
   */
  private Handler getHandler2() {
    if (handler == null) {
      handler = new SafeHandler(Looper.getMainLooper());
    }
    return handler;
  }

  private void postShowRefreshBar() {
    // Load callbacks may arrive off the UI thread; getActivity() must be non-null here.
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        showRefreshBar();
      }
    });
  }

  /**
   * Case-insensitive substring test against pageTitle, so a URL containing "VipPay" matches a
   * pageTitle of "vippay"; an empty or null URL never matches.
   */
  private boolean matchesLoadUrl(String url) {
    if(TextUtils.isEmpty(url)){
      return false;
    }
    return url.toLowerCase().contains(pageTitle.toLowerCase());
  }

  @Override
  public Intent getStartIntent() {
    return launchIntent;
  }

  @Override
  public String superCalled(int cmd) {
    if (DebugLog.isDebug)
      DebugLog.logErrorPair(logTag, "KGEvleNiaFragment-->superCall,cmd=" + cmd);
    switch (cmd) {
      case 122:
        // Command 122 answers with JSON built by VipH5Helper; the third argument tells whether the
        // host context is a MediaActivity.
        return VipH5Helper.buildSuperCallJson(getContext(), true, getContext() instanceof MediaActivity, this);
      default:
        return super.superCalled(cmd);
    }
  }

  @Override
  public String superCalled(int cmd, String tjson) throws JSONException {
    if (DebugLog.isDebug)
      DebugLog.logErrorPair(logTag, "VipWebviewDialogFragment-->superCall,cmd=" + cmd + "tjson=" + tjson);
    switch (cmd) {
      // Command 158 forwards the page's result type to the callback and returns an empty string;
      // command 230 controls loading and visibility.
      case 158:
        handleCommand(tjson);
        return "";
      case 230:
        return handleLoadingJs(tjson);
      default:
        return super.superCalled(cmd, tjson);
    }
  }

  private void handleCommand(String tjson) {
    // Unparseable JSON leaves type at 2, but valid JSON without a "type" key gives 0, since optInt
    // defaults to 0.
    int type = 2;
    try {
      JSONObject jsonObject = new JSONObject(tjson);
      type = jsonObject.optInt("type");
    } catch (JSONException err) {

    }
    notifyCallback(type);
  }

  @Override
  public String handleLoadingJs(String json) {
    if (DebugLog.isDebug) {
      DebugLogger.logStep("xtc_count_time", "showLoadingAndRefresh_1");
    }
    // Returns at once; parsing happens later on the UI thread, and a missing "type" or "isShow"
    // key throws and is silently dropped.
    runOnUITread(new Runnable() {
      @Override
      public void run() {
        try {
          JSONObject jsonObject = new JSONObject(json);
          int type = jsonObject.getInt("type");
          int isShow = jsonObject.getInt("isShow");
          switch (type) {
            case 2:
              // Type 2 with isShow 1 means the page failed: closed is set first so the dialog
              // dismissal does not finish the page a second time, then showRefreshBar closes it.
              if (isShow == 1) {
                closed = true;
                showRefreshBar();
              }
              break;
            case 1:
              if (isShow == 1) {
                showLoadingView();
              } else {
                removeTimeoutTask();
                // closed must be set before dismissLoadingDialog, or the dismiss listener would
                // close the page instead of revealing it.
                closed = true;
                dismissLoadingDialog();
                showWebView();
              }
              break;
            case 3:
              // Type 3 toggles only the progress dialog; any other isShow value is ignored.
              if (isShow == 1) {
                showLoadingDialog();
              } else if (isShow == 0) {
                dismissLoadingDialog();
              }
              break;
          }
        } catch (Exception ignore) {
        }
        if (DebugLog.isDebug) {
          DebugLogger.logEnd("xtc_show_time", "end");
        }
      }
    });
    return buildDefaultResult();
  }

  /**
   * Every loading command is answered with {"status":1}.
   */
  private String buildDefaultResult() {
    String data = "";
    if (TextUtils.isEmpty(data)) {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status", 1);
        data = jsonObject.toString();
      } catch (Exception err) {

      }
    }
    return data;
  }

  @Override
  public void showWebView() {
    // The web view is revealed only after the page reported ready and before teardown.
    if (!destroyed && closed) {
      super.showWebView();
    }
  }

  public void showFullVipPage(String url) {
    closeFullScreenMode();
    mLlFelxo.setBackgroundColor(Color.WHITE);
    getTitleDelegate().setTitleVisibility(View.VISIBLE);
    getTitleDelegate().setBackVisibility(View.VISIBLE);
    getTitleDelegate().showOpaqueTitle();
    getTitleDelegate().setDefaultBackgroundColor();
    // Switches to a full page with a visible opaque title and white background, loading
    // VipUrlConst.d7 with extra parameters.
    loadPageWithHeaders(appendExtraParams(VipUrlConst.d7), true);
  }

  @Override
  public void initFullScreen(boolean isFullScreen) {
    super.initFullScreen(isFullScreen);
  }

  /**
   * The base class's loading view is suppressed here, as showLoadingView below is empty; the
   * progress dialog takes its place.
   */
  @Override
  public boolean canShowLoading() {
    return false;
  }

  @Override
  public void showLoadingView() {

  }

  @Override
  public void initWebView() {
    super.initWebView();
    String originUa = mWebView.getSettings().getUserAgentString();
    // Appends a fixed suffix to the web view's own user agent string.
    mWebView.getSettings().setUserAgentString(originUa + " /kugouandroid");
  }

  @Override
  public boolean consumeBackPressed() {
    // Back first goes to the base class, which may use it; otherwise the page closes, and back is
    // always reported as consumed.
    if (!super.consumeBackPressed()) {
      finishPageBack();
    }
    return true;
  }

  @Override
  public boolean shouldShowPayDialog() {
    return true;
  }

  @Override
  public void onBackClick(View v) {
    finishPageBack();
  }

  @Override
  public void onDestroy() {
    destroyed = true;
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    // View teardown also reports 2, so the callback can receive 2 more than once, for example
    // after a timeout and then onDestroyView.
    super.onDestroyView();
    finishPageBack();
  }

  @Override
  public void finish() {
    finishPageBack();
  }

  @Override
  public void finish(boolean delay) {
    finishPageBack();
  }

  @Override
  public void sendRechargeBroadcast() {
  }

  @Override
  public void onEventMainThread(VipEvent event) {
  }

  @Override
  public void finishPageBack() {
    // The flags are set first so that later calls to showLoadingDialog and showWebView do nothing,
    // and so that the dismissal below does not call this method again through the listener.
    destroyed = true;
    closed = true;
    removeTimeoutTask();
    onFinishProxy();
    dismissLoadingDialog();
    notifyCallback(2);
  }

  @Override
  public void closeVipPage() {
    finishPageBack();
  }

  @Override
  public void showRefreshBar() {
    // No refresh bar is shown here; the user gets a toast and the page closes.
    ToastUtil.show(getContext(), "网络繁忙，请稍后重试");
    finishPageBack();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The order matters: title delegates must be enabled before setupTitleBar hides them, and the
    // dialog is shown before the web view is hidden.
    super.onViewCreated(view, savedInstanceState);
    initViews();
    initTitleDelegate();
    initWebCallback();
    adjustContentLayout(view);
    setupTitleBar();
    showLoadingDialog();
    PlayerUtils.hideViews(mWebView);
  }

  public void setCallback(VipWebviewDialogDelegate.VipWebviewDialogDelegateCallback callback) {
    callbackRef = new WeakReference<>(callback);
  }

  /**
   * The type is 2 on close or failure, or whatever command 158 supplied.
   */
  private void notifyCallback(int type) {
    VipWebviewDialogDelegate.VipWebviewDialogDelegateCallback callback = callbackRef.get();
    if (callback != null) {
      callback.onResult(type);
    }
  }
}
