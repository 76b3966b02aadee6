/*
 * Answers a request with the host's loading page, read from a file path or from the app assets,
 * and reports whether that page was found. A missing or empty path gives a response with no
 * stream, and a FileNotFoundException gives null so the WebView loads normally.
 */
package com.zaltatro.android.app.flexowebview.browser.obratra.interceptor;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.obratra.ObraTraRequest;
import com.zaltatro.android.app.flexowebview.browser.obratra.BundleWebSession;
import com.zaltatro.android.app.flexowebview.browser.obratra.IBundleConfig;
import com.zaltatro.android.app.flexowebview.browser.obratra.utils.LogUtil;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import webresource.WebResourceHttpError;
import bundleevent.BundleLoadEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 加载中页面
 */
public class LoadingPageInterceptor implements Interceptor {

    private final String tag = "ObraTraManager_LoadBundleInterceptor";

    private BundleWebSession session;

    private IBundleConfig config;

    public LoadingPageInterceptor(IBundleConfig config, BundleWebSession session) {
        this.config = config;
        this.session = session;
    }

    @Override
    public WebResourceHttpError intercept(Chain chain) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(chain, this, 68633578412555L);
            if (result.isSupported) {
                return (WebResourceHttpError) result.result;
            }
        }
        ObraTraRequest request = chain.request();

        if (DebugLog.getReportLogEnabled()) {
            LogUtil.info(tag, "begin interceptor show loading page, url=" + request.url);
        }
        String loadingPagePath;
        // A null config is treated like an empty path.
        if (config == null) {
            loadingPagePath = "";
        } else {
            loadingPagePath = config.getLoadingPagePath();
        }

        // An empty path, including null from the config, yields a response with no stream.
        if (TextUtils.isEmpty(loadingPagePath))
        {
            if (DebugLog.getReportLogEnabled()) {
                LogUtil.info(tag, "loading page not exists, return 404!!!");
            }
            return new WebResourceHttpError("text/plain", "UTF-8", null);
        }
        else
        {
            InputStream fleIss = null;
            File fileName = new File(loadingPagePath);
            // Asset paths skip the existence check because File cannot see packaged assets; a
            // missing plain file is reported as 1001.
            if (!fileName.exists() && !loadingPagePath.contains("file:///android_asset/")) {
                if (config != null) {
                    BundleLoadEvent event = new BundleLoadEvent(1001, request.url);
                    config.reportLoadStatus(event);
                }
                if (DebugLog.getReportLogEnabled()) {
                    LogUtil.debug(tag, "loading page not exists, return 404 ..");
                }
                return new WebResourceHttpError("text/plain", "UTF-8", null);
            } else {
                if(config!= null)
                {
                    // 200 is reported before the stream is opened, so it is sent even if opening
                    // fails below.
                    BundleLoadEvent event = new BundleLoadEvent(200, request.url);
                    config.reportLoadStatus(event);
                }

                try {
                    if (loadingPagePath.contains("file:///android_asset/")) {
                        fleIss = session.webView.getContext().getAssets().open(loadingPagePath.substring(22));
                    } else {
                        fleIss = new FileInputStream(fileName);
                    }
                } catch (FileNotFoundException e) {
                    if (DebugLog.getReportLogEnabled()) {
                        LogUtil.error(tag, "load page NotFoundException fileName = " + loadingPagePath);
                    }
                    // null ends interception, and the WebView fetches the original URL.
                    return null;
                } catch (IOException e) {
                    // On any other IOException fleIss stays null, and the response below is sent
                    // with no body.
                    e.printStackTrace();
                }
            }
            if (DebugLog.getReportLogEnabled()) {
                LogUtil.debug(tag, "show loading page");
            }
            // The MIME type comes from the requested URL's extension, not the loading page's: a
            // request ending in .html gives text/html, and a URL without an extension may give
            // null.
            return new WebResourceHttpError(
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(request.url)),
                    "UTF-8", fleIss);
        }
    }
}
