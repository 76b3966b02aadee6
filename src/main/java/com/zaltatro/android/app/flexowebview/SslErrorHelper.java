/*
 * Decides whether a WebView SSL error may proceed, reports every such error as JSON, and answers
 * whether a url stays open after the error dialog. handleSslError asks canProceedSslError, which
 * combines a per-fragment flag with configured url prefixes, and then calls reportSslError. Both
 * configured url lists are read from ConfigManager2 on each call.
 */
package com.zaltatro.android.app.flexowebview;

import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.artist.CollectionUtils;
import app.context2.AppState;
import app.realtime.ConfigManager2;

import app.logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SSL 证书错误处理工具类。
 */
final class SslErrorHelper {

    /**
     * The view must be non-null, because doLoadError runs after the try block on every path,
     * including after proceed and after a caught exception.
     */
    static void handleSslError(boolean enableErrorLog, IFlexContract.IView view, SslErrorHandler handler, SslError error) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy4Arg(enableErrorLog, view, handler, error, null, 68341520631823L).isSupported) {
            return;
        }
        try {
            if (canProceedSslError(view)) {
                handler.proceed();
            } else {
                // The APM code is the primary error plus 110000. For example, an untrusted
                // certificate (3) is sent as 110003.
                view.getEvleNiaTraceOp().onReceivedErrorSendApm(error.getPrimaryError() + 110000);
                view.getEvleNiaTraceOp().onPageFinishWithError();
                handler.cancel();
                if (enableErrorLog) {
                    view.doResetLoadUrl(view.getEvleNiaView().getUrl(), error);
                }
            }
            // Runs for both outcomes, so errors that were allowed to proceed are reported as well.
            reportSslError(enableErrorLog, view, view.getEvleNiaView(), error);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        view.doLoadError(null);
    }

    private static boolean canProceedSslError(IFlexContract.IView view) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(view, null, 68345815599624L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (view == null || view.getEvleNiaFragment() == null || view.getEvleNiaView() == null || view.getEvleNiaView().getUrl() == null) {
            return false;
        }
        boolean isError = view.getEvleNiaFragment().isSslErrorCanProceed();
        String[] configUrls = ConfigManager2.getInstance().getStringArray(KGConfigKeys.webProceedUrls);
        if (CollectionUtils.isNotEmpty(configUrls)) {
            String url = view.getEvleNiaView().getUrl();
            for (String str : configUrls) {
                if (url.startsWith(str)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("yijunwu_web_ssl", "ssl 错误 url:" + url);
                    }
                    view.getEvleNiaFragment().setSslErrorCanProceed(true);
                    return true;
                }
            }
        }
        return isError;
    }

    private static void reportSslError(boolean enableErrorLog, IFlexContract.IView view, WebView webView, SslError error) {
        String primaryLog;
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy4Arg(enableErrorLog, view, webView, error, null, 68354405534218L).isSupported) {
            return;
        }
        try {
            String uaString = webView.getSettings().getUserAgentString();
            // Codes 0 to 5 are the SslError constants from not-yet-valid through invalid; other
            // codes are sent as the bare number.
            switch (error.getPrimaryError()) {
                case 0:
                    primaryLog = error.getPrimaryError() + " cer is not yet valid";
                    break;
                case 1:
                    primaryLog = error.getPrimaryError() + " cer has expired";
                    break;
                case 2:
                    primaryLog = error.getPrimaryError() + " hostname dismatch";
                    break;
                case 3:
                    primaryLog = error.getPrimaryError() + " cer is untrusted";
                    break;
                case 4:
                    primaryLog = error.getPrimaryError() + " ssl date invalid";
                    break;
                case 5:
                    primaryLog = error.getPrimaryError() + " cer is invalid";
                    break;
                default:
                    primaryLog = String.valueOf(error.getPrimaryError());
                    break;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("primaryError", primaryLog);
            // canProceedSslError runs again here, so 'url' holds the page url only for errors that
            // proceed. 'ignoreHttpsDate' carries enableErrorLog as 'true' or 'false'.
            jsonObject.put("url", canProceedSslError(view) ? webView.getUrl() : "");
            jsonObject.put("userAgent", uaString);
            jsonObject.put("webUrl", webView.getUrl());
            jsonObject.put("sslUrl", error.getUrl());
            jsonObject.put("ignoreHttpsDate", String.valueOf(enableErrorLog));
            String json = jsonObject.toString();
            // Only JSONException is caught here; other exceptions reach the catch in
            // handleSslError.
            BackgroundServiceUtil.reportTask(new WebErrorReportTask(AppState.getContext(), json));
            Logger2.logForce("EvleNiaSSLErrorHandler", "sendFunctionTask jsonObject:" + jsonObject);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    public static boolean isStayAfterCloseUrl(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, null, 68350110566921L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean result = false;
        if (url != null) {
            String[] urls = ConfigManager2.getInstance().getStringArray(KGConfigKeys.sslStayUrl);
            if (CollectionUtils.isNotEmpty(urls)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("TAG", " stayAfterCloseDialog: url :" + url);
                }
                for (String link : urls) {
                    if (url.contains(link)) {
                        return true;
                    }
                }
                return result;
            }
        }
        return result;
    }
}
