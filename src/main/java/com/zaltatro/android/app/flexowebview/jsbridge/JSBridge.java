/*
 * Receives bridge URLs from a WebView, decodes the JSON command in their query string and runs it
 * away from the UI thread against a host-supplied JSBridgeExternal. handleRequest checks the URL,
 * decides whether it is a page command and posts handleCall to a background HandlerThread that is
 * started on first use, or to the main handler if that thread cannot be made. Page commands go to
 * PageCommandEndpoint.dispatchSchemeCommand together with a generation number read when the
 * request arrived. Other commands go to superCall, and the result goes back through a javascript:
 * URL loaded on the main thread. release stops the background looper and drops pending posts.
 */
package com.zaltatro.android.app.flexowebview.jsbridge;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    private WebView webView;
    /**
     * Both handlers stay null until getMainHandler or getThreadHandler first builds them, and
     * release checks for that.
     */
    private Handler mainHandler;
    private Handler threadHandler;
    private JSBridgeExternal externalBridge;

    public JSBridge(WebView webView, JSBridgeExternal bridgeExternal) {
        this.webView = webView;
        this.externalBridge = bridgeExternal;
        // The null check runs after the fields are assigned, so a missing WebView or external
        // bridge still ends construction with a RuntimeException.
        if (this.externalBridge == null || this.webView == null) {
            throw new RuntimeException("mJsBridgeExternal or mWebView is null");
        }
    }

    private void handleCall(final String cmd, final long msgNo, final boolean isPageCommand) {
        // When SwordSwitches.switches1 is set and SwordProxy reports the call supported, the body
        // is skipped. The same guard opens every later method except isCallbackName.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(cmd, Long.valueOf(msgNo), Boolean.valueOf(isPageCommand), this, 75922138022412L).isSupported) {
            return;
        }
        // A page command carries the msgNo captured by handleRequest. If the endpoint is no
        // PageCommandEndpoint nothing happens, and a parse failure such as a missing "cmd" is only
        // logged.
        if (isPageCommand) {
            try {
                JSONObject command = new JSONObject(cmd);
                JSBridgeExternal jSBridgeExternal = this.externalBridge;
                if (jSBridgeExternal instanceof PageCommandEndpoint) {
                    ((PageCommandEndpoint) jSBridgeExternal).dispatchSchemeCommand(command.getInt("cmd"), command.optString("jsonStr"), command.optString("callback"), msgNo);
                    return;
                }
                return;
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.log("JSBridge", "【页面扩展命令】 分发失败");
                    return;
                }
                return;
            }
        }
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("JSBridge", "cmd = " + cmd);
            }
            // getInt throws when "cmd" is absent or not numeric, which lands in the catch below.
            // optString returns "" for a missing jsonStr, and that selects the one-argument
            // superCall.
            JSONObject command2 = new JSONObject(cmd);
            int cmdCode2 = command2.getInt("cmd");
            String jsonStr2 = command2.optString("jsonStr");
            String result = TextUtils.isEmpty(jsonStr2) ? this.externalBridge.superCall(cmdCode2) : this.externalBridge.superCall(cmdCode2, jsonStr2);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("JSBridge", "result = " + result);
            }
            String callback2 = command2.optString("callback");
            // The callback name is spliced unquoted into the javascript: URL, so it must pass
            // isCallbackName: "app.onResult" passes, while "a();b" fails on '('.
            if (!TextUtils.isEmpty(callback2) && isCallbackName(callback2)) {
                final String js = "javascript:" + callback2 + "('" + UrlUtils.encodeUrl(UrlUtils.encodeUrl(result)) + "','" + UrlUtils.encodeUrl("#") + "')";
                // WebView.loadUrl must run on the UI thread, but handleCall runs on the handler
                // chosen by handleRequest, so the call is posted.
                getMainHandler().post(new Runnable() {
                    public void run() {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("JSBridge", "js = " + js);
                        }
                        JSBridge.this.webView.loadUrl(js);
                    }
                });
            }
        } catch (Exception e2) {
            DebugLog.reportException(e2);
        }
    }

    /**
     * Accepts a dotted path of Java-style identifiers. The split limit of -1 keeps empty pieces,
     * so "a..b", ".a" and "a." fail on the empty piece. "1a" fails the start check, and ignorable
     * control characters are rejected too.
     */
    private static boolean isCallbackName(String name) {
        for (String part : name.split("\\.", -1)) {
            if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int k = 0; k < part.length(); k++) {
                char c = part.charAt(k);
                if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static String parseQuery(String sUrl) {
        int i;
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy1Arg((Object) sUrl, null, 75917843055115L);
            if (_rst.isSupported) {
                return (String) _rst.result;
            }
        }
        if (TextUtils.isEmpty(sUrl) || (i = sUrl.indexOf("?")) < 0 || i + 1 >= sUrl.length()) {
            return "";
        }
        String cmdString = sUrl.substring(i + 1);
        if (TextUtils.isEmpty(cmdString)) {
            return "";
        }
        return URLDecoder.decode(cmdString);
    }

    public interface JSBridgeExternal {
        String superCall(int i) throws JSONException;

        String superCall(int i, String str) throws JSONException;
    }

    private Handler getMainHandler() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy0Arg(this, 75904958153224L);
            if (_rst.isSupported) {
                return (Handler) _rst.result;
            }
        }
        if (this.mainHandler == null) {
            this.mainHandler = new SafeHandler(Looper.getMainLooper());
        }
        return this.mainHandler;
    }

    private Handler getThreadHandler() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy0Arg(this, 75900663185423L);
            if (_rst.isSupported) {
                return (Handler) _rst.result;
            }
        }
        // The thread is started before its looper is read, because getLooper returns null for a
        // thread that is not alive. An OutOfMemoryError leaves threadHandler null, and
        // handleRequest then falls back to the main handler.
        if (this.threadHandler == null) {
            try {
                HandlerThread handlerThread = new HandlerThread("jsbridge_thread");
                handlerThread.start();
                if (handlerThread.getLooper() != null) {
                    this.threadHandler = new SafeHandler(handlerThread.getLooper());
                }
            } catch (OutOfMemoryError e) {
            }
        }
        return this.threadHandler;
    }

    public void release() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 75896368218126L).isSupported) {
            return;
        }
        // Quitting the looper ends the background thread, and removing pending posts keeps queued
        // commands from running after release.
        if (this.threadHandler != null) {
            this.threadHandler.getLooper().quit();
            this.threadHandler.removeCallbacksAndMessages((Object) null);
        }
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages((Object) null);
        }
    }

    /**
     * Returns false for URLs that JsBridgeUrlChecker rejects. Otherwise it queues the command and
     * returns true at once, before the command runs.
     */
    public boolean handleRequest(final String cmd) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy1Arg(cmd, this, 75909253120521L);
            if (_rst.isSupported) {
                return ((Boolean) _rst.result).booleanValue();
            }
        }
        if (!JsBridgeUrlChecker.isJsBridgeUrl(cmd)) {
            return false;
        }
        final boolean isPageCommand = isPageCommandUrl(cmd);
        // The generation is read now, on the calling thread, so the dispatched command carries the
        // value current when the URL arrived. Non-page commands get -1.
        final long msgNo = (!isPageCommand || !(this.externalBridge instanceof PageCommandEndpoint)) ? -1 : ((PageCommandEndpoint) this.externalBridge).commandGeneration();
        Handler threadHandler2 = getThreadHandler();
        if (threadHandler2 == null) {
            threadHandler2 = getMainHandler();
        }
        threadHandler2.post(new Runnable() {
            public void run() {
                JSBridge.this.handleCall(JSBridge.parseQuery(cmd), msgNo, isPageCommand);
            }
        });
        return true;
    }

    /**
     * Returns true only when the endpoint is a PageCommandEndpoint, the URL passes the checker and
     * the endpoint claims the decoded "cmd" code. Any decode or JSON failure counts as false.
     */
    public boolean isPageCommandUrl(String cmd) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy1Arg(cmd, this, 75913548087818L);
            if (_rst.isSupported) {
                return ((Boolean) _rst.result).booleanValue();
            }
        }
        if (!(this.externalBridge instanceof PageCommandEndpoint) || !JsBridgeUrlChecker.isJsBridgeUrl(cmd)) {
            return false;
        }
        try {
            return ((PageCommandEndpoint) this.externalBridge).handlesCommand(new JSONObject(parseQuery(cmd)).getInt("cmd"));
        } catch (Exception e) {
            return false;
        }
    }

    public interface PageCommandEndpoint {
        boolean handlesCommand(int i);

        void dispatchSchemeCommand(int i, String str, String str2, long j);

        long commandGeneration();
    }
}
