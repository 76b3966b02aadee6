/*
 * Serves a request from the bundle's files on disk. It joins the config's bundle root with the
 * request's host path, refuses paths that resolve outside that root, and streams an existing file
 * back with CORS headers and, for HTML, a no-cache header. It never calls proceed, so every
 * outcome ends the chain here, and a missing file is reported as 1001 and yields null.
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
import java.util.HashMap;
import java.util.Map;

public class OfflineFileInterceptor implements Interceptor {

    private BundleWebSession session;

    private IBundleConfig config;

    public OfflineFileInterceptor(IBundleConfig config, BundleWebSession session) {
        this.session = session;
        this.config = config;
    }

    @Override
    public WebResourceHttpError intercept(Chain chain) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(chain, this, 68620693510664L);
            if (result.isSupported) {
                return (WebResourceHttpError) result.result;
            }
        }
        ObraTraRequest request = chain.request();
        String filePath;
        String bundleRoot = "";

        if (config == null) {
            filePath = "";
        } else {
            // String.valueOf turns a null root into the text "null", so a null root still yields a
            // non-empty path.
            bundleRoot = String.valueOf(config.getBundleRoot(request.bundleName));
            filePath = bundleRoot + request.getHostPath();
        }

        if (TextUtils.isEmpty(filePath)) {
            if (DebugLog.getReportLogEnabled()) {
                LogUtil.info("ObraTraManager_HTMLInterceptor", "file not exists");
            }
            return null;
        }

        File file = new File(filePath);
        // Blocks host paths such as /../x that would climb out of the root after canonicalisation.
        if (!isInsideRoot(bundleRoot, file)) {
            if (DebugLog.getReportLogEnabled()) {
                LogUtil.info("ObraTraManager_HTMLInterceptor", "file not in bundle root--" + filePath);
            }
            return null;
        }
        if (file.exists()) {
            if (DebugLog.getReportLogEnabled()) {
                LogUtil.info("ObraTraManager_HTMLInterceptor", "file exists--" + filePath);
            }
            if (config != null) {
                BundleLoadEvent event = new BundleLoadEvent(200, request.url);
                config.reportLoadStatus(event);
            }
            // The stream is handed to the response and is not closed here.
            FileInputStream fleIss;
            try {
                fleIss = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                if (DebugLog.getReportLogEnabled()) {
                    LogUtil.debug("ObraTraManager_HTMLInterceptor", "FileNotFoundException fileName = " + filePath);
                }
                return null;
            }
            Map<String, String> headers = new HashMap<String, String>() {
                {
                    // Any origin may read these files, so pages from other hosts can fetch them.
                    put("Access-Control-Allow-Origin", "*");
                }
            };

            // HTML is sent with no-cache so the WebView revalidates pages, while other files may
            // be cached.
            if (filePath.endsWith(".html") || filePath.endsWith(".htm")) {
                headers.put("Cache-Control", "no-cache");
            }

            WebResourceHttpError response = new WebResourceHttpError(
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(request.url)),
                    "UTF-8", fleIss);
            response.setResponseHeaders(headers);
            return response;
        } else {

            if (config != null) {
                BundleLoadEvent event = new BundleLoadEvent(1001, request.url);
                config.reportLoadStatus(event);
            }
        }
        return null;
    }

    /**
     * Returns true for an empty root and false when canonicalisation fails. For example, with root
     * /data/b the file /data/b/../x resolves to /data/x and is rejected, /data/bb/x is also
     * rejected because the prefix compared is /data/b/ with the separator added, and /data/b
     * itself is accepted.
     */
    private static boolean isInsideRoot(String root, File file) {
        if (TextUtils.isEmpty(root)) {
            return true;
        }
        try {
            String base = new File(root).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
