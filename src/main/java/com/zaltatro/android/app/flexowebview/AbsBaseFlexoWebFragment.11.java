package com.zaltatro.android.app.flexowebview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.datacollect.view.web.DataCollectWebViewClient;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.WebSafeUtil;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.HashMap;
import java.util.Map;

import app.scheme.OtherSchemeUtils;

import app.device.WebViewUtils;

@SuppressLint("SetJavaScriptEnabled")
public abstract class AbsBaseFlexoWebFragment extends DelegateFragment implements IKugouTingWebCallback, IKGEvleNiaFragment, IFlexContract.IView {

    protected FlexoWebArgsParser.FlexoWebConfig evleNiaArgs;

    protected WebView mWebView;

    protected String kanSalesUA;
    /**
     * 有赞到微信支付的referer
     */
    protected String kanYouzanToWeixinReferer;


    public H5LoadingManager h5LoadingMgr;

    /**
     * Routes every navigation in the page: the fragment handles, reloads or blocks it, and returns
     * false only where the WebView should load the URL itself.
     */
    protected class EvleNiaViewClient extends DataCollectWebViewClient {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When the proxy reports the call as supported, its result replaces all the routing
            // below.
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(view, url, this, 80801220943372L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }

            // Extension command schemes are handled before h5LoadingMgr is notified and before the
            // null and empty checks.
            if (isExtensionCommandScheme(url)) {
                return handJSBridgeScheme(url);
            }

            // h5LoadingMgr must be set by now; it is told of every other URL, even empty ones.
            h5LoadingMgr.onUrlOverride(view, url);

            if (mWebView == null) {
                return false;
            }

            if (TextUtils.isEmpty(url)) {
                return false;
            }

            if (handJSBridgeScheme(url)) {
                return true;
            }

            // The fragment reloads HTTP URLs itself, with sign and gray parameters added, and
            // returns true so the WebView never loads the unmodified URL.
            if (KugouWebUtils.isHttpUrl(url)) {
                calculateRecordLoadTime(4);
                AbsBaseFlexoWebFragment.setOverrideUrl(AbsBaseFlexoWebFragment.this, true);
                String js = WebViewUtils.appendSignParams(AbsBaseFlexoWebFragment.getWebViewACKRetryStrategy(AbsBaseFlexoWebFragment.this).buildRetryUrl("AbsBaseEvleNiaFragment", url));
                js = appendHttpGrayParameter(js);
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "shouldOverrideUrlLoading url is " + js);
                if (KugouWebUtils.isTrustedUrl(js)) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    if (WebViewUtils.isSuningUrl(evleNiaArgs)) {
                        extraHeaders.put("Referer", "https://m.suning.com");
                    } else {
                        kanYouzanToWeixinReferer = mWebView.getUrl();
                        extraHeaders.put("Referer", mWebView.getUrl());
                    }
                    mWebView.loadUrl(js, extraHeaders);
                } else {
                    // With kanSalesUA set, untrusted URLs go back to the WebView unmodified, and
                    // resetCallBack is skipped.
                    if (!TextUtils.isEmpty(kanSalesUA)) {
                        return false;
                    } else {
                        if (WebUrlHeader.hasAllowedPrefix(js)) {
                            mWebView.loadUrl(js, WebUrlHeader.buildHeaders(js));
                        } else {
                            mWebView.loadUrl(js);
                        }
                    }
                }
                resetCallBack();
                return true;
            }
            // Schemes are matched on a lowercase copy, but handlers get the original url.
            String lowerCaseUrl = url.toLowerCase();
            if (lowerCaseUrl.startsWith("intent://")) {
                return true;
            } else if (OtherSchemeUtils.canHandleScheme(url)) {
                if (DebugLog.getLogcatEnabled() && DebugLog.anyLogEnabled)
                    DebugLog.logErrorPair("AbsBaseEvleNiaFragment", "shouldOverrideUrlLoading isOtherScheme is " + url);
                getJumpThirdAppManager().openSchemeWithCallback(url, getUrl(), getSourcePath(), AbsBaseFlexoWebFragment.getUninstalledAppJumpActionCall(AbsBaseFlexoWebFragment.this));
                return true;
            } else if (KugouWebUtils.handleTelOrSmsUrl(AbsBaseFlexoWebFragment.this, url)) {
                return true;
            } else if (lowerCaseUrl.startsWith("content://")) {
                return WebSafeUtil.shouldBlockNavigation(2, lowerCaseUrl);
            } else if (lowerCaseUrl.startsWith("file://")) {
                return WebSafeUtil.shouldBlockNavigation(1, lowerCaseUrl);
            } else if (lowerCaseUrl.startsWith("about://")) {
                return false;
            } else if (lowerCaseUrl.startsWith("kugou://")) {
                return false;
            } else {
                ERM.getInstance().report(11915342, url);
                return true;
            }
        }
    }

    public interface OnWebViewListener {
        void onPageFinished();
    }


}
