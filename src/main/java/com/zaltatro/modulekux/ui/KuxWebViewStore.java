/*
 * Keeps one process-wide map from fragment id to WebView and turns native UI events into
 * JavaScript calls on the WebView registered for that id. Components call the emit helpers with a
 * fragment id, a view id and an optional JSON payload. Each helper builds an event name from a
 * prefix plus the view id and passes it, quoted, to a page-side emit function through callJs. A
 * WebView must be registered with setWebView before events for its id are sent, because calls for
 * an unknown id are dropped.
 */
package com.zaltatro.modulekux.ui;

import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.zaltatro.common.utils.ThreadUtils2;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 全局 webview 保存类
 *
 * WebView 列表以单个页面节点的 fragmentId 为 key 进行记录，用于向对应 WebView 发送事件。
 *
 */
public class KuxWebViewStore {
    /**
     * Keyed by fragment id with at most one WebView per id; a later setWebView for the same id
     * replaces the earlier view.
     */
    private final HashMap<String, WebView> mWebViews = new HashMap<>();

    public void emit(String fragId, String eventName) {
        // JSONObject.quote makes the event name a JavaScript string literal, so onClick_btn
        // becomes "onClick_btn" as the single argument.
        callJs(fragId, "kugouNativeEmit(" + JSONObject.quote(eventName) + ")");
    }

    public void emit(String fragId, String eventName, String value) {
        // The value goes in unquoted as the second argument, so it must already be valid
        // JavaScript, such as JSON object text.
        callJs(fragId, "kugouNativeEmit(" + JSONObject.quote(eventName) + ", " + value + ")");
    }

    private static class Holder {
        /**
         * Created on the first getInstance call, through class initialization of this holder.
         */
        static final KuxWebViewStore INSTANCE = new KuxWebViewStore();
    }

    public static KuxWebViewStore getInstance() {
        return Holder.INSTANCE;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void callJs(String fragId, String js) {
        WebView view = mWebViews.get(fragId);
        // With no WebView for the id, the script is skipped without any error.
        if (view != null) {
            // The result callback is empty, so whatever the script returns is discarded.
            ThreadUtils2.runOnIoThread(() -> view.evaluateJavascript("javascript:" + js, value -> {
            }));
        }
    }

    public void emitOnClickEvent(String fragId, String viewId) {
        // Click events carry no payload, so this uses the one-argument emit.
        emit(fragId, "onClick_" + viewId);
    }

    public void emitOnDrawEvent(String fragId, String viewId, JSONObject params) {
        emit(fragId, "onDraw_" + viewId, params.toString());
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void emitOnLayoutEvent(String fragId, String viewId, JSONObject params) {
        emit(fragId, "onLayout_" + viewId, params.toString());
    }

    public void emitOnLoadEvent(String fragId, String viewId, JSONObject params) {
        emit(fragId, "onLoad_" + viewId, params.toString());
    }

    public void emitOnScrollEvent(String fragId, String viewId, JSONObject params) {
        emit(fragId, "onScroll_" + viewId, params.toString());
    }

    public void emitOnTouchEvent(String fragId, String viewId, JSONObject params) {
        emit(fragId, "onTouch_" + viewId, params.toString());
    }

    public void removeWebView(String fragId) {
        mWebViews.remove(fragId);
    }

    public void setWebView(String fragId, WebView webView) {
        if (webView != null) {
            // Passing a null view unregisters the id, the same as removeWebView.
            mWebViews.put(fragId, webView);
        } else {
            mWebViews.remove(fragId);
        }
    }
}
