package com.lordaren.galnovel;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.lordaren.galnovel.js.GalnoVelJsBundleRepository;
import com.lordaren.galnovel.js.GalnoVelJsEngine;
import com.lordaren.galnovel.js.GalnoVelJsRequest;
import com.lordaren.galnovel.session.GalnoVelSessionClient;
import com.lordaren.galnovel.webview.GalnoVelWebViewPool;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * What the GalnoVel engine asks of the app hosting it (KGXSonicRuntime): user agent and account,
 * cookies, logging, network state, the js parts and the WebView pool, and where its cache lives.
 * Work is posted to the main thread, to one session thread, or to the js thread.
 */
public abstract class GalnoVelRuntime {
    protected final Context context;

    private HandlerThread sessionThread;
    private HandlerThread jsThread;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GalnoVelRuntime(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String getUserAgent();

    public abstract GalnoVelJsEngine createJsEngine();

    public abstract GalnoVelJsBundleRepository createJsBundleRepository();

    public abstract GalnoVelJsRequest createJsRequest();

    public abstract GalnoVelWebViewPool<?> createWebViewPool();

    /** level is an android.util.Log level. */
    public abstract void log(String tag, int level, String message);

    public abstract void notifyError(GalnoVelSessionClient client, String url, int errorCode);

    public abstract boolean setCookie(String url, List<String> cookies);

    public abstract String getCookie(String url);

    public abstract boolean isSonicUrl(String url);

    public abstract void postTaskToThread(Runnable task, long delayMillis);

    /** The ip to reach the url's host at directly, null to resolve the host as usual. */
    public abstract String getHostDirectAddress(String url);

    public abstract boolean isNetworkValid();

    public abstract void showToast(CharSequence text, int duration);

    /** A WebResourceResponse for the given body and headers. */
    public abstract Object createWebResourceResponse(String mimeType, String encoding, InputStream data,
                                                     Map<String, String> headers);

    public abstract String getCurrentUserAccount();

    public abstract String getUid();

    /**
     * The folder the engine keeps its html, templates and bundles in (files/galnovel), made when
     * missing; null when it can't be made.
     */
    public File getSonicCacheDir() {
        File dir = new File(context.getFilesDir(), "galnovel");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    public void postTaskToMainThread(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /** Session work runs in order on one thread of its own. */
    public synchronized void postTaskToSessionThread(Runnable task) {
        if (sessionThread == null) {
            sessionThread = new HandlerThread("GalnoVelSessionThread");
            sessionThread.start();
        }
        new Handler(sessionThread.getLooper()).post(task);
    }

    public synchronized Looper getJsThreadLooper() {
        if (jsThread == null) {
            jsThread = new HandlerThread("GalnoVelJsThread");
            jsThread.start();
        }
        return jsThread.getLooper();
    }
}
