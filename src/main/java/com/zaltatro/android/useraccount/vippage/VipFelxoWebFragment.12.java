package com.zaltatro.android.useraccount.vippage;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.android.app.flexowebview.jsbridge.JSBridge;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.useraccount.H5FragentStack.IIgnoreCloseEvent;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.datacollect.view.web.DataCollectWebExternal;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.download4.DebugLogger;
import java.lang.ref.WeakReference;

import org.json.JSONException;

@PageInfoAnnotation(id = 215428744)
public abstract class VipFelxoWebFragment extends KGFelxoWebFragment implements VipUrlConst, VipMsgTypeConst,
        TitleDelegate.OnBackClickCallback, IIgnoreCloseEvent, IVipPayListener {
    protected AbsBaseActivity activity;

    protected int loadMode2 = 0;
    protected String pageTitle = "";
    public VipJumpUtils.VipJumpEntity jumpEntity;
    protected String currentTitle;
    protected String baseUrl;

    private int loadCount = 1;
    private boolean hasError = false;
    private int pageLoadCount;
    private int channelId2;
    private String cachedUrl;

    private String interceptDialogText;

    private boolean isFeeChecked = false;

    private DelegateFragment delegateFragment;

    /**
     * Holds the fragment only weakly, so the WebView's chrome client does not keep a closed
     * fragment alive; each callback falls back to the default behaviour once it is gone.
     */
    protected static class FragmentWebChromeClient extends WebChromeClient {
        private final WeakReference<VipFelxoWebFragment> fragmentRef;

        public FragmentWebChromeClient(VipFelxoWebFragment fragment) {
            fragmentRef = new WeakReference<VipFelxoWebFragment>(fragment);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // When the proxy reports the call as supported, its result replaces the rest of this
            // method; the same pattern opens every method below.
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult2 = SwordProxy.proxy1Arg(consoleMessage, this, 108224586000917L);
                if (proxyResult2.isSupported) {
                    return ((Boolean) proxyResult2.result).booleanValue();
                }
            }
            VipFelxoWebFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return super.onConsoleMessage(consoleMessage);
            }
            // Only ERROR, TIP and WARNING messages are forwarded; other levels, a null level or a
            // missing log are skipped.
            if (consoleMessage != null && consoleMessage.messageLevel() != null && fragment.kgWebLog != null) {
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    fragment.kgWebLog.logConsoleError(consoleMessage.message());
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.TIP) {
                    fragment.kgWebLog.logConsoleInfo(consoleMessage.message());
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                    fragment.kgWebLog.logConsoleWarn(consoleMessage.message());
                }
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult3 = SwordProxy.proxy4Arg(view, url, message, result, this, 108211701099026L);
                if (proxyResult3.isSupported) {
                    return ((Boolean) proxyResult3.result).booleanValue();
                }
            }
            // Returning true tells WebView the alert is handled, so no dialog is shown.
            return true;
        }

        /**
         * Titles are upper-cased before matching, so keywords must be upper case; each is a
         * substring test, so any title containing e.g. "500" matches.
         */
        String[] errorKeywords = {"NOT FOUND", "ERROR PAGE", "400", "403", "408", "500", "501", "502", "503", "找不到网页", "DATA:TEXT/HTML,<HTML><P></P></HTML>"};

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult4 = SwordProxy.proxy2Arg(webView, Integer.valueOf(progress), this, 108215996066323L);
                if (proxyResult4.isSupported) {
                    return;
                }
            }
            super.onProgressChanged(webView, progress);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog.WebChromeClient", "WebChromeClient onProgressChanged progress@" + progress);
            }
            VipFelxoWebFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (fragment.kgWebLog != null) {
                fragment.kgWebLog.logTrace("onProgressChanged", String.valueOf(progress));
            }
            // The loader is told whether a title has already arrived, which it may use to decide
            // how to finish the progress display.
            fragment.h5LoadingMgr.updateProgress(webView, progress, !TextUtils.isEmpty(fragment.currentTitle));
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult5 = SwordProxy.proxy2Arg(webView, title, this, 108220291033620L);
                if (proxyResult5.isSupported) {
                    return;
                }
            }
            super.onReceivedTitle(webView, title);
            final VipFelxoWebFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.onReceiveTitle(title);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "WebChromeClient onReceivedTitle title@" + title);
            }

            // Only a non-empty, non-URL title that differs from a known page title is inspected;
            // every other case disables retry.
            if (!TextUtils.isEmpty(title) && !KugouWebUtils.isHttpUrl(title) && !TextUtils.isEmpty(fragment.pageTitle) && !fragment.pageTitle.contains(title)) {
                String compareStr = title.toUpperCase();
                // a title that looks like an error page allows a retry
                for (String i : errorKeywords) {
                    if (compareStr.contains(i)) {
                        setAllowRetry(fragment, true);
                        fragment.triggerRefreshBar();
                        return;
                    }
                }
                // A title of exactly one space is treated as a failed load, like an error keyword.
                if (!" ".equals(compareStr)) {
                    if (!fragment.isHttpUrl(title)) {
                        fragment.getTitleDelegate().setTitle(title);
                    }
                    setAllowRetry(fragment, false);
                } else {
                    setAllowRetry(fragment, true);
                    fragment.triggerRefreshBar();
                }
            } else {
                setAllowRetry(fragment, false);
            }
        }

    }

    private class VipJavaWebExternal extends DataCollectWebExternal implements JSBridge.JSBridgeExternal {

        @JavascriptInterface
        public String getClientInfo() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 107898168481809L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return VipFelxoWebFragment.this.onJSGetClientInfo();
        }

        @JavascriptInterface
        public String onJSLoadResult(String result) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result2 = SwordProxy.proxy1Arg(result, this, 107902463449106L);
                if (result2.isSupported) {
                    return (String) result2.result;
                }
            }
            // Returns whatever the loading manager reports straight to the page script.
            return VipFelxoWebFragment.this.h5LoadingMgr.onLoadResult(result);
        }

        @JavascriptInterface
        public void processHTML(final String status, final String payLoad) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(status, payLoad, this, 107893873514512L).isSupported) {
                return;
            }
            // Hands the page's payment status and payload to the payment listener.
            notifyPayStatus(VipFelxoWebFragment.this, status, payLoad);
        }

        @Override
        @JavascriptInterface
        public String superCall(final int code) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(code, this, 107889578546711L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLogger.markStart("xtc1_supercall");
            }
            // The try/finally ensures the timing mark is closed even if the handler throws.
            try {
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("BLUE", "网页回调  代号：" + code);
                // A missing or finishing activity gets an empty string instead of dispatching the
                // code.
                if (VipFelxoWebFragment.this.activity == null || VipFelxoWebFragment.this.activity.isFinishing())
                    return "";
                return VipFelxoWebFragment.this.superCalled(code);
            } finally {
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.markEnd("xtc1_supercall", "code = " + code);
                }
            }
        }

        @Override
        @JavascriptInterface
        public String superCall(final int code, final String content) throws JSONException {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result2 = SwordProxy.proxy2Arg(code, content, this, 107885283579414L);
                if (result2.isSupported) {
                    return (String) result2.result;
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLogger.markStart("xtc1_supercall");
            }
            // The page-refresh notice goes out before the activity check, so it is sent even when
            // the activity is finishing.
            invokeNotifyPageRefresh(VipFelxoWebFragment.this, code);
            try {
                // The parent handler sees every call first; a JSONException from it reaches the
                // caller and skips superCalled.
                super.superCall(code, content);
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("BLUE", "网页回调  代号：" + code + "内容：" + content);
                if (VipFelxoWebFragment.this.activity == null || VipFelxoWebFragment.this.activity.isFinishing())
                    return "";
                return VipFelxoWebFragment.this.superCalled(code, content);
            } finally {
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.markEnd("xtc1_supercall", "code = " + code + ", json = " + content);
                }
            }
        }

    }
}
