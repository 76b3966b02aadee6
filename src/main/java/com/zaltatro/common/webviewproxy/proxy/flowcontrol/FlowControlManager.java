/*
 * Singleton that answers whether a host or URL may go through the proxy, using FlowControlInfo
 * rules. At construction it reads a JSON rule set stored under the "proxy_control" key in an
 * ACache directory inside the app's files dir. When that set exists, it alone decides. Otherwise
 * the rules come from a raw resource bundled with the app, parsed on first need. canProxy answers
 * false for an empty host or when no rules could be loaded.
 */
package com.zaltatro.common.webviewproxy.proxy.flowcontrol;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import web.guard.ServiceWorkerGuard;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;

public class FlowControlManager {

    private Gson gson;
    private ACache fileCache;
    private FlowControlInfo rawInfo;
    private FlowControlInfo localInfo;

    private FlowControlManager() {
        gson = new Gson();
        // The constructor uses the app context and reads from disk, so the first getInstance call
        // does file I/O on the calling thread.
        fileCache = ACache.get(new PathFile(AppState.getContext().getFilesDir(), "proxy_control"));
        loadLocalCache();
    }

    /**
     * The holder class is initialized on the first getInstance call, so by JVM class-init rules
     * the instance is built once, thread-safely.
     */
    private static class InstanceHolder {
        private static FlowControlManager INSTANCE = new FlowControlManager();

        static FlowControlManager get() {
            return INSTANCE;
        }
    }

    public static FlowControlManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 404461366650402L);
            if (result.isSupported) {
                return (FlowControlManager) result.result;
            }
        }
        return InstanceHolder.get();
    }

    private void loadLocalCache() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404465661617699L).isSupported) {
            return;
        }
        try {
            // Read only here, at construction. localInfo is not reloaded later in this class.
            String proxyInfo = fileCache.getAsString("proxy_control");
            // An absent or empty entry leaves localInfo null, which sends canProxy to the bundled
            // rules. A parse error is swallowed below with the same effect.
            if (!TextUtils.isEmpty(proxyInfo)) {
                localInfo = gson.fromJson(proxyInfo, FlowControlInfo.class);
            }
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("HttpProxyServer-FlowControlMgr", "load local succeed:" + (localInfo != null));
        } catch (Exception e) {
        }
    }

    public boolean canProxy(String host, boolean isMainFrame, boolean isHttps) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(host, isMainFrame, isHttps, this, 404482841486887L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // TextUtils.isEmpty covers null too, so a null host is refused before any rule lookup.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // A loaded local rule set replaces the bundled one entirely, even when its lists are
        // empty.
        if (localInfo != null) {
            return localInfo.isCanProxy(host, isMainFrame, isHttps);
        }
        return canProxyRaw(host, isMainFrame, isHttps);
    }

    /**
     * 返回url是否可以proxy，不是最终可以proxy的条件，只是url的一些规则校验
     */
    public boolean canProxyUrl(String url) {
        // Unlike canProxy, an empty or unparseable URL is let through as true. A parsed URI
        // without a host, such as a relative path, reaches canProxy with a null host and yields
        // false. A parsed host is always checked as a main-frame request, with https taken from
        // the scheme, so an http URL checks isHttps false.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 404487136454688L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        URI uri = ServiceWorkerGuard.parseUri(url);
        if (uri == null) {
            return true;
        }
        return canProxy(uri.getHost(), true, "https".equalsIgnoreCase(uri.getScheme()));
    }

    private boolean canProxyRaw(String host, boolean isMainFrame, boolean isHttps) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(host, isMainFrame, isHttps, this, 404478546519590L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // If reading fails, proxyConfig stays "" and Gson returns null for empty input. rawInfo
        // then stays null, and the resource is read again on the next call.
        if (rawInfo == null) {
            InputStream ins = null;
            String proxyConfig = "";
            try {
                ByteArrayOutputStream baos = null;
                try {
                    ins = AppState.getContext().getResources().openRawResource(R.raw.jalmerex_proxy_blacklist_h5);
                    baos = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int len;
                    // Copies the stream in 1024-byte chunks until read returns -1 at end of
                    // stream.
                    while ((len = ins.read(buf)) != -1) {
                        baos.write(buf, 0, len);
                    }
                    proxyConfig = baos.toString("UTF-8");
                } catch (Exception e) {
                    DebugLog.reportException(e);
                } finally {
                    FileUtil.closeQuietly(baos);
                    FileUtil.closeQuietly(ins);
                }
                rawInfo = gson.fromJson(proxyConfig, FlowControlInfo.class);
            } catch (Exception e) {
            }
        }
        // When no bundled rules could be loaded, every host is refused.
        return rawInfo != null && rawInfo.isCanProxy(host, isMainFrame, isHttps);
    }
}
