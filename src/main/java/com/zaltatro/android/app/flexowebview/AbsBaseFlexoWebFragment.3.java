package com.zaltatro.android.app.flexowebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.IntRange;
import androidx.fragment.app.FragmentActivity;

import apm.WebErrorCodes;
import app.broadcast.BroadcastUtils;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.h5.H5PointTime;
import com.zaltatro.android.h5.WhiteScreenUtil;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.network.retry.IWebViewACKRetryStrategy;
import com.zaltatro.common.skinpro.widget.SkinCommonProgressBar;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.dialog3.MessageDialog;
import app.h5.statistics.H5YellowStatistics;
import java.util.List;
import loadinfo.LoadInfo;
import app.download4.TempFileCache;
import app.picker.ChooserItem;
import app.picker.PickerFactory;
import carrier.SslErrorUtil;

/**
 * Base for the app's web page fragments. It holds the WebView, login cookie sync, load retry, the
 * SSL error dialog and file selection for page uploads.
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class AbsBaseFlexoWebFragment extends DelegateFragment implements IKugouTingWebCallback,
        IKGEvleNiaFragment, IFlexContract.IView {
    protected WebView mWebView;
    protected SkinCommonProgressBar mProgressBar;
    private MessageDialog mResetLoadDialog;
    protected H5YellowStatistics h5YellowStatisticsUtil;
    private UIHandler mUIHandler;
    protected WhiteScreenUtil whiteScreenUtil; // 白屏监控工具
    protected H5PointTime mH5PointTime;
    private LoadInfo loadInfo;

    protected JavaWebExternal mJavaWebExternal;

    private String mCurrentURL;
    private boolean isOverrideUrl;
    private boolean isTimeOut;
    /**
     * volatile, so a value written on one thread is seen by reads on other threads.
     */
    private volatile String mFinishedUrl;
    private boolean isDestory;// 页面销毁，根据这个， 不让执行无关流程

    private boolean isNeedShowRefresh;
    private long isNeedErrorHtmlDelay;
    private boolean isNeedErrorHtmlSwitch;
    private boolean isNeedErrorHtmlCheck;
    private String lastCheckErrorHtmlUrl;
    private int currentRetryCount;
    private boolean isInitHideTitle;

    private IWebViewACKRetryStrategy webViewACKRetryStrategy;


    private boolean canSlide;// 是否可以返回

    private boolean forbinPro;

    //监听登录、退出动作
    class CommReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the proxy reports the call as supported, this body is skipped. The same
            // early-return check opens every method of this class; in methods that return a value,
            // the proxy's result is returned instead.
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 68062347753486L).isSupported) return;
            String action = intent.getAction();
            if ("com.zaltatro.android.user_login_success".equals(action)) {
                // Login and logout sync the WebView cookies the same way, so the page's cookies
                // change with the account state.
                WebCookieHelper.syncCookies(getWebView(), null);
            } else if ("com.zaltatro.android.user_logout".equals(action)) {
                WebCookieHelper.syncCookies(getWebView(), null);
            }
        }
    }

    private CommReciever commReciever;

    private void registerCommonReceiver() {
        // Registers for login and logout broadcasts. The receiver instance is created once and
        // reused.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78572132883469L).isSupported) return;
        if (commReciever == null) {
            commReciever = new CommReciever();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.user_login_success");
        intentFilter.addAction("com.zaltatro.android.user_logout");
        BroadcastUtils.registerAllReceivers(commReciever, intentFilter);
    }

    private void unregisterCommonReceiver() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78576427850766L).isSupported) return;
        if (commReciever != null) {
            BroadcastUtils.unregisterAllReceivers(commReciever);
        }
    }

    /**
     * 是否运行在MediaActivity中
     */
    private boolean isMediaActivity() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78593607720458L);
            if (result.isSupported) return (boolean) result.result;
        }
        // Returns false when the fragment is detached, since getActivity() is then null.
        return getActivity() instanceof MediaActivity;
    }

    /**
     * 重加载当前Url
     *
     * @return 是否已重新加载；返回false时已调用onPageFinishWithError
     */
    private boolean jsCallbackReloadUrl(String callbackId, final String tag) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(callbackId, tag, this, 78778291316749L);
            if (result.isSupported) return (boolean) result.result;
        }
        final String newUrl = webViewACKRetryStrategy.getRetryUrl("AbsBaseEvleNiaFragment", tag);
        // With no retry URL or no WebView, the failure is recorded and reported and the page is
        // finished with an error, so callers get false and must not expect a reload.
        if (TextUtils.isEmpty(newUrl) || mWebView == null) {
            calculateRecordLoadTime(18);
            onReceivedErrorSendApm(WebErrorCodes.toErrorCode(callbackId));
            onPageFinishWithError();
            return false;
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("AbsBaseEvleNiaFragment", "reload retry url=" + newUrl);
        }
        // The load is posted to the WebView's queue rather than run inline. mWebView is checked
        // again inside the Runnable because it may be null by the time the Runnable runs.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                calculateRecordLoadTime(17);
                if (mWebView != null) {
                    if (WebUrlHeader.hasAllowedPrefix(newUrl)) {
                        mWebView.loadUrl(newUrl, WebUrlHeader.buildHeaders(newUrl));
                    } else {
                        mWebView.loadUrl(newUrl);
                    }
                }
            }
        });
        return true;
    }

    /**
     * ssl_error 重置的原始加载url （加载错误、超时直接重置当前url）
     *
     * @param reloadUrl 重置的url
     */
    private void resetLoadUrl(final String reloadUrl, final SslError handler) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(reloadUrl, handler, this, 78872780598795L).isSupported)
            return;
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                // The dialog is skipped if the fragment is destroyed or the activity is gone or
                // finishing.
                if (isDestory) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Only one reset dialog is shown at a time; repeated SSL errors while it is open
                // are dropped.
                if (mResetLoadDialog != null && mResetLoadDialog.isShowing()) {
                    return;
                }
                mResetLoadDialog = new MessageDialog(getActivity(), new DialogInfoBean("BI-87"));
                mResetLoadDialog.setTitleVisible(false);
                //手机时间与服务器时间相差超过一天时，ssl错误可能是手机时间设置问题
                long timeFromServer = SystemUtils.getServerTime() / 1000;
                long timeFromLocal = System.currentTimeMillis() / 1000;
                long difTime = timeFromLocal - timeFromServer;
                // Math.abs counts a clock that is ahead or behind. For example, a local clock two
                // days fast gives a diff of 172800 s, above 86400 s, so the time hint is shown.
                boolean changeTimeByClient = Math.abs(difTime) > 24 * 60 * 60;
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("AbsBaseEvleNiaFragment", " run: resetLoadUrl timeFromServer :"
                            + timeFromServer + " timeFromLocal " + timeFromLocal + " diff " + Math.abs(difTime) +
                            " changeTimeByClient " + changeTimeByClient);
                }
                final int primaryError = handler.getPrimaryError();
                // On the SslError constants, 0, 1 and 4 are SSL_NOTYETVALID, SSL_EXPIRED and
                // SSL_DATE_INVALID, the date-related errors a wrong device clock can cause. Other
                // errors get the generic network message.
                if (changeTimeByClient && (primaryError == 0 || primaryError == 1 || primaryError == 4)) {
                    mResetLoadDialog.setMessage("安全证书存在问题（可能由于设备系统时间不正确导致，请先校准设备系统时间）");
                    mResetLoadDialog.setNegativeHint("取消");
                    mResetLoadDialog.setPositiveHint("设置时间");

                } else {
                    mResetLoadDialog.setMessage("网络异常无法购买，请切换网络后重试");
                    mResetLoadDialog.setNegativeHint("取消");
                    mResetLoadDialog.setButtonMode(0);
                }
                // The dialog cannot be dismissed by an outside touch or by back, so the user must
                // pick a button.
                mResetLoadDialog.setCanceledOnTouchOutside(false);
                mResetLoadDialog.setCancelable(false);
                mResetLoadDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
                    @Override
                    public void onOptionClick(OptionRow item) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(item, this, 79151953477132L).isSupported)
                            return;
                    }

                    @Override
                    public void onPositiveClick() {
                        // Closing is delayed by 500 ms so the date settings screen is started
                        // before the page goes away.
                        mUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Inside MediaActivity only this fragment is closed; in any other
                                // host the whole activity is finished.
                                if (activity instanceof MediaActivity) {
                                    AbsBaseFlexoWebFragment.this.finish();
                                } else {
                                    activity.finish();
                                }
                            }
                        }, 500);
                        if (mResetLoadDialog != null) {
                            mResetLoadDialog.sendStatistic(1);
                        }
                        Intent intent = new Intent("android.settings.DATE_SETTINGS");
                        startActivity(intent);
                    }

                    @Override
                    public void onNegativeClick() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79156248444429L).isSupported)
                            return;
                        if (mResetLoadDialog != null) {
                            mResetLoadDialog.sendStatistic(2);
                        }
                        //部分url出错后仍停留在当前页面
                        if (!SslErrorHelper.isStayAfterCloseUrl(reloadUrl)
                                && !SslErrorUtil.shouldKeepPage(reloadUrl, handler)) {
                            if (activity instanceof MediaActivity) {
                                AbsBaseFlexoWebFragment.this.finish();
                            } else {
                                activity.finish();
                            }
                        }
                    }
                });
                mResetLoadDialog.show();
            }
        });
    }

    private void selectFile(boolean allowCamera, List<String> acceptedTypes, boolean isMulti) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(allowCamera, acceptedTypes, isMulti, this, 78967269880841L).isSupported) return;
        List<ChooserItem> list = getKGImagePickerMimeTypes(acceptedTypes);
        boolean filterUnavailable = list.isEmpty();
        // With no picker items for the accepted types, the system content chooser is used instead
        // of the in-app picker.
        if (filterUnavailable) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(acceptedTypes != null && 1 == acceptedTypes.size() ? acceptedTypes.get(0) : "*/*");
            try {
                if (allowCamera) {
                    // Request codes 101 to 104 tell the results apart: 101 and 103 are for
                    // camera-allowed requests, and 102 and 104 are for the others. Multiple
                    // selection is only offered when the camera is not allowed.
                    startActivityForResult(intent, 101);
                } else {
                    if (isMulti) {
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    }
                    startActivityForResult(intent, 102);
                }
            } catch (Exception e) {
                DebugLog.logExceptionReport(e);
            }
        } else {
            if (allowCamera) {
                PickerFactory.forFragment(this).createFromItems(list).singleSelect().startForResult(103);
            } else {
                if (isMulti) {
                    PickerFactory.forFragment(this).createFromItems(list).startForResult(104);
                } else {
                    PickerFactory.forFragment(this).createFromItems(list).singleSelect().startForResult(104);
                }
            }
        }
    }

    public boolean canBackKeyCode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78855600729103L);
            if (result.isSupported) return (boolean) result.result;
        }
        // Back key handling is always allowed unless the proxy answers otherwise.
        return true;
    }


    @Override
    public void changeTitleBarHide(boolean hide, boolean needAnimate) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(hide, needAnimate, this, 78675212100109L).isSupported)
            return;
    }


    /**
     * 手势滑动返回
     */
    @Override
    public boolean canSlide() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78619377524744L);
            if (result.isSupported) return (boolean) result.result;
        }
        return canSlide;
    }

    @Override
    public void changeStatusBarMode(boolean mode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(mode, this, 78683802034703L).isSupported) return;
    }

    @Override
    public void closeFullScreenMode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78662327198218L).isSupported) return;
    }

    @Override
    public void changeStatusBarDefaultType(Integer statusBarType) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(statusBarType, this, 79070349097481L).isSupported)
            return;
    }

    @Override
    public void changeBackIconColor(int color) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 78679507067406L).isSupported) return;
    }

    @Override
    public void changeTitleBackgroundColor(int color) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 78666622165515L).isSupported) return;
    }

    @Override
    public void changeTitleFontColor(int color) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 78670917132812L).isSupported) return;
    }




    @Override
    public void doResetLoadUrl(String callbackId, SslError handler) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(callbackId, handler, this, 78735341643275L).isSupported)
            return;
        resetLoadUrl(callbackId, handler);
    }


    @Override
    public void doLoadError(String callbackId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callbackId, this, 78739636610572L).isSupported) return;
        onLoadError(callbackId);
    }


    public void addJavascriptInterface() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78773996349452L).isSupported) return;
        if (mWebView != null) {
            // Exposes mJavaWebExternal to page scripts as the global object "external". If
            // mJavaWebExternal is null at this point, no usable object is exposed.
            mWebView.addJavascriptInterface(mJavaWebExternal, "external");
        }
    }

    public void addIgnoreRect(Rect rect) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(rect, this, 78627967459338L).isSupported) return;
        FragmentActivity activity = getActivity();
        // Ignore rectangles only take effect when the host is a KGSwipeBackActivity; other hosts
        // drop the request.
        if (activity instanceof KGSwipeBackActivity) {
            KGSwipeBackActivity swipCompatibleActivity = (KGSwipeBackActivity) activity;
            swipCompatibleActivity.addIgnoreRect(rect);
        }
    }

    public void calculateRecordLoadTime(@IntRange(from = Integer.MIN_VALUE) int time) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(time, this, 79130478640143L).isSupported) return;
        // Without a record key, nothing is stored.
        if (!TextUtils.isEmpty(getRecordLoadTimeKey())) {
            TempFileCache.setProgress(getRecordLoadTimeKey(), time);
        }

    }

    public void addTangramJSInterface(WebView v) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(v, this, 78692391969801L).isSupported) return;
    }

    public String appendHttpGrayParameter(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 78370269417486L);
            if (result.isSupported) return (String) result.result;
        }
        // Returns the URL unchanged.
        return url;
    }

    public void addH5YellowStatisticsUrlParams(String key, String value) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(key, value, this, 78430398960652L).isSupported) return;
        // Each parameter goes to both the statistics helper and the progress bar; whichever is
        // null is skipped.
        if (h5YellowStatisticsUtil != null) h5YellowStatisticsUtil.addParam(key, value);
        if (mProgressBar != null) mProgressBar.appendParam(key, value);
    }

    // 禁止显示进度条时强制隐藏
    public int createProVisibility(int status) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(status, this, 78902845370378L);
            if (result.isSupported) return (int) result.result;
        }
        // When the progress bar is forbidden, any requested visibility is forced to GONE.
        if (forbinPro) status = View.GONE;
        DebugLog.logDebugPair("SkinCommonProgressBar", "改变进度条可见性: from " +
                mProgressBar.getVisibility() + " to " + status);
        return status;
    }

    public WebPageExtension createPageExtension(final WebView w) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(w, this, 78761111447561L);
            if (result.isSupported) return (WebPageExtension) result.result;
        }
        // Without the proxy, no page extension is created.
        return null;
    }

    @Override
    public void callH5WhiteScreenTest() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79057464195086L).isSupported) return;
        if (whiteScreenUtil != null) {
            whiteScreenUtil.prepareSceneCapture(2);
        }
    }


    @Override
    public String callH5YellowTimeStamp() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 79066054130184L);
            if (result.isSupported) return (String) result.result;
        }
        if (mH5PointTime != null) {
            return mH5PointTime.toJson();
        }
        // Returns an empty string, not null, when there is no timing data.
        return "";
    }

}
