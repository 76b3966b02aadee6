package com.lordaren.galnovel.session;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lordaren.galnovel.GalnoVelEngine;
import com.lordaren.galnovel.server.GalnoVelLocalJsServer;
import com.lordaren.galnovel.server.IXSonicServer;
import com.lordaren.galnovel.utils.GalnoVelUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One page load through GalnoVel (made by GalnoVelEngine.createSession): its data flow runs on the
 * engine's session thread, reading the page's cache and asking its server (the local js server
 * when the config says so); the page's client (bound with bindClient) is given the cached or new
 * html. States: 0 none, 1 running, 2 ready (flow finished), 3 destroyed.
 */
public class GalnoVelSession implements GalnoVelSessionDataFlow.FlowListener {
    private static final String TAG = "GalnoVel_SonicSession";

    public static final int STATE_NONE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_DESTROY = 3;

    /** How long a WebView request for the page waits for the running flow's html, in ms. */
    private static final long WAIT_RESPONSE_MILLIS = 5000L;

    /** Hears the session's state changes (the local js server waits for ready). */
    public interface Callback {
        void onSessionStateChange(GalnoVelSession session, int oldState, int newState, Bundle extraData);
    }

    private static final AtomicLong sNextSId = new AtomicLong(0);

    private final long sId = sNextSId.incrementAndGet();
    private final String id;
    private final String srcUrl;
    private volatile String currentUrl;
    private final GalnoVelSessionConfig config;
    private final GalnoVelSessionStatistics statistics = new GalnoVelSessionStatistics();
    private final long createdTime = System.currentTimeMillis();
    private final GalnoVelSessionDataFlow dataFlow;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final AtomicInteger sessionState = new AtomicInteger(STATE_NONE);
    private final AtomicBoolean waitingForDestroy = new AtomicBoolean(false);
    /** Whether the page has been given html (cache or server) or its url. */
    private final AtomicBoolean pageLoaded = new AtomicBoolean(false);
    private final AtomicBoolean clientReady = new AtomicBoolean(false);
    private volatile boolean reload = false;
    private volatile GalnoVelSessionClient sessionClient;
    /** The latest data the server made for the page (data update or js render data). */
    private volatile String pendingDiffData;
    /** The page's waiting getDiffData request. */
    private volatile GalnoVelDataCallback diffDataCallback;

    private final List<Callback> stateCallbacks = new CopyOnWriteArrayList<>();
    private final List<GalnoVelSessionCallback> sessionCallbacks = new CopyOnWriteArrayList<>();
    private final Object responseLock = new Object();

    public GalnoVelSession(String id, String url, GalnoVelSessionConfig config) {
        this.id = id;
        this.srcUrl = url;
        this.currentUrl = url;
        this.config = config;
        this.dataFlow = new GalnoVelSessionDataFlow(this, this);
        dataFlow.init();
    }

    public long getSId() {
        return sId;
    }

    public String getId() {
        return id;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public GalnoVelSessionConfig getConfig() {
        return config;
    }

    public GalnoVelSessionStatistics getStatistics() {
        return statistics;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getHtmlCache() {
        return dataFlow.getHtmlCache();
    }

    /** Whether the running load is a refresh of the page rather than its first load. */
    public boolean isReload() {
        return reload;
    }

    public GalnoVelSessionClient getSessionClient() {
        return sessionClient;
    }

    /**
     * The page asks for the data the server made for it: answered with {"result": data} at once
     * when data is pending, else when it comes; a load that ends without data answers "{}".
     */
    public void getDiffData(GalnoVelDataCallback callback) {
        if (callback == null) {
            return;
        }
        diffDataCallback = callback;
        if (pendingDiffData != null || sessionState.get() != STATE_RUNNING) {
            deliverDiffData();
        }
    }

    private synchronized void deliverDiffData() {
        GalnoVelDataCallback callback = diffDataCallback;
        if (callback == null) {
            return;
        }
        diffDataCallback = null;
        String data = pendingDiffData;
        pendingDiffData = null;
        String result = "{}";
        if (data != null) {
            try {
                result = new JSONObject().put("result", data).toString();
            } catch (JSONException e) {
                result = "{}";
            }
        }
        callback.callback(result);
    }

    public boolean isDestroyedOrWaitingForDestroy() {
        return sessionState.get() == STATE_DESTROY || waitingForDestroy.get();
    }

    /** Whether the url is this session's page (same host and path). */
    public boolean isMatchCurrentUrl(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(currentUrl)) {
            return false;
        }
        Uri current = Uri.parse(currentUrl);
        Uri other = Uri.parse(url);
        return TextUtils.equals(current.getHost(), other.getHost())
                && TextUtils.equals(current.getPath(), other.getPath());
    }

    /** Binds the page's client; a session keeps its first client. */
    public boolean bindClient(GalnoVelSessionClient client) {
        if (sessionClient == null && client != null) {
            sessionClient = client;
            client.setSession(this);
            return true;
        }
        return false;
    }

    public void addSessionStateChangedCallback(Callback callback) {
        if (callback != null && !stateCallbacks.contains(callback)) {
            stateCallbacks.add(callback);
        }
    }

    public void removeSessionStateChangedCallback(Callback callback) {
        stateCallbacks.remove(callback);
    }

    public void addSessionCallback(GalnoVelSessionCallback callback) {
        if (callback != null && !sessionCallbacks.contains(callback)) {
            sessionCallbacks.add(callback);
        }
    }

    /** Starts the first load on the session thread (GalnoVelEngine.createSession calls it). */
    public void start() {
        if (!sessionState.compareAndSet(STATE_NONE, STATE_RUNNING)) {
            return;
        }
        notifyStateChange(STATE_NONE, STATE_RUNNING);
        GalnoVelEngine.getInstance().getRuntime().postTaskToSessionThread(() -> runFlow(true));
    }

    /**
     * Loads the page again (a new js bundle came, or the page asked): only from the ready state;
     * false when the session is running or destroyed.
     */
    public boolean refresh(boolean reload) {
        if (isDestroyedOrWaitingForDestroy() || !sessionState.compareAndSet(STATE_READY, STATE_RUNNING)) {
            return false;
        }
        this.reload = reload;
        pageLoaded.set(false);
        notifyStateChange(STATE_READY, STATE_RUNNING);
        GalnoVelEngine.getInstance().getRuntime().postTaskToSessionThread(() -> runFlow(false));
        return true;
    }

    private void runFlow(boolean firstRequest) {
        try {
            dataFlow.runSonicFlow(firstRequest, false);
        } finally {
            if (sessionState.compareAndSet(STATE_RUNNING, STATE_READY)) {
                notifyStateChange(STATE_RUNNING, STATE_READY);
            }
            synchronized (responseLock) {
                responseLock.notifyAll();
            }
            deliverDiffData();
            if (waitingForDestroy.get()) {
                destroy();
            }
        }
    }

    /** The server for one page request: the local js server when the config supports it. */
    public IXSonicServer createSonicServer(GalnoVelSessionRequestData requestData) {
        if (config.getSUPPORT_LOCAL_SERVER()) {
            return new GalnoVelLocalJsServer(this, requestData);
        }
        GalnoVelUtils.log(TAG, Log.ERROR, "session(" + sId + ") createSonicServer: no local server in config.");
        return null;
    }

    /** The js made new data for the page (render data); it waits for the page to take it. */
    public void handleFlow_RenderData(String updateData) {
        if (isDestroyedOrWaitingForDestroy() || TextUtils.isEmpty(updateData)) {
            return;
        }
        pendingDiffData = updateData;
        deliverDiffData();
    }

    /** The WebView closed the server's html stream; a destroy that waited for it runs now. */
    public void onServerClosed(IXSonicServer server, boolean readFinish) {
        GalnoVelUtils.log(TAG, Log.INFO, "session(" + sId + ") onServerClosed: readFinish = " + readFinish + ".");
        if (waitingForDestroy.get()) {
            destroy();
        }
    }

    /** The page's client is ready: it is given the cached html, or the page url to request. */
    public void onClientReady() {
        if (isDestroyedOrWaitingForDestroy() || !clientReady.compareAndSet(false, true)) {
            return;
        }
        String htmlCache = getHtmlCache();
        if (!TextUtils.isEmpty(htmlCache)) {
            loadHtml(htmlCache);
        } else {
            loadPageUrl();
        }
    }

    /**
     * The WebView asks for a url: for this session's page it gets the server's html, waiting up
     * to WAIT_RESPONSE_MILLIS while the flow runs; null lets the WebView fetch it itself.
     */
    public Object onClientRequestResource(String url) {
        if (isDestroyedOrWaitingForDestroy() || !isMatchCurrentUrl(url)) {
            return null;
        }
        Object response = dataFlow.getWebResourceResponse();
        if (response == null && sessionState.get() == STATE_RUNNING) {
            synchronized (responseLock) {
                try {
                    responseLock.wait(WAIT_RESPONSE_MILLIS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            response = dataFlow.getWebResourceResponse();
        }
        return response;
    }

    /**
     * Ends the session: while its flow runs it waits for the flow's end; then the server is
     * disconnected, the held html dropped and callbacks and client let go.
     */
    public void destroy() {
        int state = sessionState.get();
        if (state == STATE_DESTROY) {
            return;
        }
        if (state == STATE_RUNNING) {
            waitingForDestroy.set(true);
            return;
        }
        if (!sessionState.compareAndSet(state, STATE_DESTROY)) {
            return;
        }
        notifyStateChange(state, STATE_DESTROY);
        waitingForDestroy.set(false);
        dataFlow.disconnect();
        dataFlow.clear();
        stateCallbacks.clear();
        sessionCallbacks.clear();
        diffDataCallback = null;
        sessionClient = null;
        GalnoVelUtils.log(TAG, Log.INFO, "session(" + sId + ") destroy.");
    }

    private void notifyStateChange(int oldState, int newState) {
        for (Callback callback : stateCallbacks) {
            callback.onSessionStateChange(this, oldState, newState, null);
        }
    }

    private void runOnUi(Runnable task) {
        if (config.getUI_MESSAGE_FASTER()) {
            mainHandler.postAtFrontOfQueue(task);
        } else {
            mainHandler.post(task);
        }
    }

    /** Gives the page this html once per load, when its client is ready. */
    private void loadHtml(final String html) {
        if (!clientReady.get() || !pageLoaded.compareAndSet(false, true)) {
            return;
        }
        final String url = currentUrl;
        runOnUi(() -> {
            GalnoVelSessionClient client = sessionClient;
            if (client != null) {
                client.loadDataWithBaseUrlAndHeader(url, html, "text/html", "utf-8", url, dataFlow.getHeaders());
            }
        });
    }

    /** Lets the page request its url (answered by onClientRequestResource). */
    private void loadPageUrl() {
        if (!clientReady.get() || !pageLoaded.compareAndSet(false, true)) {
            return;
        }
        final String url = currentUrl;
        runOnUi(() -> {
            GalnoVelSessionClient client = sessionClient;
            if (client != null) {
                client.loadUrl(url, null);
            }
        });
    }

    // region FlowListener

    @Override
    public void onBeforeRequest(boolean preload, String htmlCache) {
        for (GalnoVelSessionCallback callback : sessionCallbacks) {
            callback.onSessionBeforeLoad(this, preload);
        }
        if (!TextUtils.isEmpty(htmlCache)) {
            loadHtml(htmlCache);
        }
    }

    @Override
    public void onPreloadSubResource(List<String> preloadLinks) {
        GalnoVelUtils.log(TAG, Log.INFO, "session(" + sId + ") sub resources: " + preloadLinks);
    }

    @Override
    public void onHitCache() {
        String htmlCache = getHtmlCache();
        if (!TextUtils.isEmpty(htmlCache)) {
            loadHtml(htmlCache);
        }
    }

    @Override
    public void onNotModified(IXSonicServer server) {
        onHitCache();
    }

    /** The service is off for this page: the cache when there is one, else the plain url. */
    @Override
    public void onServiceUnavailable(boolean hasCache) {
        String htmlCache = getHtmlCache();
        if (hasCache && !TextUtils.isEmpty(htmlCache)) {
            loadHtml(htmlCache);
        } else {
            loadPageUrl();
        }
    }

    @Override
    public void onSonicFirstLoad(IXSonicServer server, String htmlString) {
        synchronized (responseLock) {
            responseLock.notifyAll();
        }
        loadPageUrl();
    }

    /** A new template: a page already shown is loaded again with the new html. */
    @Override
    public void onSonicTemplateChange(IXSonicServer server, String htmlString) {
        synchronized (responseLock) {
            responseLock.notifyAll();
        }
        if (!TextUtils.isEmpty(htmlString)) {
            pageLoaded.set(false);
            loadHtml(htmlString);
        }
    }

    @Override
    public void onSonicUpdateData(IXSonicServer server, String updateData, String htmlString) {
        if (!TextUtils.isEmpty(updateData)) {
            pendingDiffData = updateData;
            deliverDiffData();
        }
        if (!TextUtils.isEmpty(htmlString)) {
            loadHtml(htmlString);
        }
    }

    @Override
    public boolean onBeforeHandleSonic(IXSonicServer server, String sonicMode) {
        return !isDestroyedOrWaitingForDestroy();
    }

    /** The answer's html is saved as the page's cache. */
    @Override
    public void onAfterHandleSonic(IXSonicServer server, String sonicMode, String htmlString) {
        if (!TextUtils.isEmpty(htmlString)) {
            dataFlow.saveSonicCache(htmlString);
        }
    }

    @Override
    public void onConnectionSucceed(IXSonicServer server) {
    }

    @Override
    public void onConnectionError(IXSonicServer server, int errorCode) {
        for (GalnoVelSessionCallback callback : sessionCallbacks) {
            callback.onSessionConnectionError(this, errorCode);
        }
        onServiceUnavailable(true);
    }

    /** With no network and RELOAD_IN_BAD_NETWORK the cache is shown; otherwise the plain url. */
    @Override
    public void onError(int code) {
        boolean useCache = code != GalnoVelSessionDataFlow.ERROR_CODE_NETWORK_UNAVAILABLE || config.getRELOAD_IN_BAD_NETWORK();
        onServiceUnavailable(useCache);
    }

    // endregion
}
