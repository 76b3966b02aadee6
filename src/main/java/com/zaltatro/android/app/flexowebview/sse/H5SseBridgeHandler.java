package com.zaltatro.android.app.flexowebview.sse;

import android.net.Uri;
import android.webkit.WebView;

import com.zaltatro.common.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The SSE connections of one web page (command 1120014). A "create" command opens a connection
 * (H5SseClient) and streams its text to the page's callback; "close" aborts one. Navigation, a new
 * source page or release end every connection and bump the generation, so stale work is dropped.
 * <p>
 * A page command arrives through handleCommand(data, generation, topic, invoker, reporter): the
 * invoker runs the command through the page's bridge, which ends in handleCommand(json) on the
 * same thread; the callback name (topic), generation and reporter travel along with the call.
 */
public final class H5SseBridgeHandler {

    private static final String TAG = "H5SSE";
    private static final int MAX_CONNECTIONS = 5;
    private static final int MAX_ARGS_LENGTH = 1_048_576;

    /** Runs the command's JSON through the page's bridge and returns its result. */
    public interface CommandInvoker {
        String invoke(String data) throws JSONException;
    }

    /** What the page command in progress on this thread carries to handleCommand(json). */
    private static final class CommandContext {
        final long generation;
        final String topic;
        final SseReporter reporter;

        CommandContext(long generation, String topic, SseReporter reporter) {
            this.generation = generation;
            this.topic = topic;
            this.reporter = reporter;
        }
    }

    private static final ThreadLocal<CommandContext> CURRENT = new ThreadLocal<>();

    private final WebView webView;
    private final AtomicLong generation = new AtomicLong();
    private final Map<String, H5SseClient> connections = new HashMap<>();
    private String sourceUrl = "";
    private String sourceTag = "";
    private long nextId;
    private boolean released;

    public H5SseBridgeHandler(WebView webView) {
        if (webView == null) {
            throw new IllegalArgumentException("webView is null");
        }
        this.webView = webView;
    }

    public static String unavailableResult() {
        return result(1, "SSE命令不可用或页面未就绪", null);
    }

    public static String buildFailResult() {
        return result(1, "SSE命令执行失败", null);
    }

    private static String result(int code, String message, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message == null ? "" : message);
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException ignored) {
            // keys and values are plain
        }
        return json.toString();
    }

    public long currentGeneration() {
        return generation.get();
    }

    /** The page the commands come from; a different page ends the connections of the old one. */
    public synchronized void setSourceInfo(String url, String tag) {
        String newUrl = url == null ? "" : url;
        if (!newUrl.equals(sourceUrl)) {
            closeAll();
        }
        sourceUrl = newUrl;
        sourceTag = tag;
    }

    /** The page navigated: its connections end. */
    public synchronized void onUrlChanged(String url) {
        closeAll();
    }

    public synchronized void release() {
        released = true;
        closeAll();
    }

    private void closeAll() {
        generation.incrementAndGet();
        List<H5SseClient> clients = new ArrayList<>(connections.values());
        connections.clear();
        for (H5SseClient client : clients) {
            client.abort();
        }
    }

    /**
     * A page command: runs data through the invoker with the callback name, generation and
     * reporter at hand, reports the result, and hands it to the page's callback.
     */
    public String handleCommand(String data, long gen, String topic, CommandInvoker invoker, SseReporter reporter) {
        CURRENT.set(new CommandContext(gen, topic, reporter));
        String result;
        try {
            result = invoker.invoke(data);
        } catch (JSONException e) {
            result = buildFailResult();
        } finally {
            CURRENT.remove();
        }
        if (result == null || result.isEmpty()) {
            result = buildFailResult();
        }
        reporter.onMessage(result);
        deliver(topic, gen, result);
        return result;
    }

    /** Command 1120014 from the page's bridge: {"type":"create"|"close", ...}. */
    public String handleCommand(String json) {
        CommandContext context = CURRENT.get();
        long gen = context != null ? context.generation : generation.get();
        String topic = context != null ? context.topic : "";
        SseReporter reporter = context != null ? context.reporter : new SseReporter(1120014, json);
        if (json == null || json.isEmpty() || json.length() > MAX_ARGS_LENGTH) {
            return result(1, "请求参数过大或为空", null);
        }
        JSONObject args;
        try {
            args = new JSONObject(json);
        } catch (JSONException e) {
            return result(1, "SSE参数无效", null);
        }
        String type = args.optString("type", "");
        if ("create".equals(type)) {
            return create(args, gen, topic, reporter);
        } else if ("close".equals(type)) {
            return close(args.optString("id", ""));
        }
        return result(1, "type错误", null);
    }

    private synchronized String create(JSONObject args, long gen, String topic, SseReporter reporter) {
        if (released || gen != generation.get()) {
            return unavailableResult();
        }
        if (topic == null || topic.isEmpty()) {
            return result(1, "SSE参数无效", null);
        }
        String pageHost = Uri.parse(sourceUrl).getHost();
        if (pageHost == null || !SseRequestConfig.isHostAllowed(pageHost, null)) {
            return result(1, "当前页面未授权SSE", null);
        }
        if (connections.size() >= MAX_CONNECTIONS) {
            return result(1, "当前页面SSE连接数已达上限", null);
        }
        SseRequestConfig config;
        try {
            config = new SseRequestConfig(args, null);
        } catch (IllegalArgumentException e) {
            return result(1, "SSE参数无效", null);
        }
        final String id = String.valueOf(++nextId);
        final long connectionGen = gen;
        final String callback = topic;
        final SseReporter connectionReporter = reporter;
        H5SseClient client = new H5SseClient(config, new H5SseClient.Listener() {
            @Override
            public void onResponseCode(int responseCode) {
                deliver(callback, connectionGen, event("open", id).put("status", responseCode));
            }

            @Override
            public void onClosed(String reason, Integer responseCode, String message) {
                synchronized (H5SseBridgeHandler.this) {
                    connections.remove(id);
                }
                connectionReporter.onFinish(reason, responseCode, message);
                deliver(callback, connectionGen, event("close", id)
                        .put("reason", reason)
                        .put("status", responseCode == null ? JSONObject.NULL : responseCode)
                        .put("message", message == null ? "" : message));
            }

            @Override
            public void onMessage(String message) throws IOException {
                if (connectionGen != generation.get()) {
                    throw new IOException("page changed");
                }
                deliver(callback, connectionGen, event("message", id).put("data", message));
            }
        }, config.request.url().toString());
        connections.put(id, client);
        client.connect();
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
        } catch (JSONException ignored) {
            // plain value
        }
        return result(0, "", data);
    }

    private String close(String id) {
        H5SseClient client;
        synchronized (this) {
            client = connections.remove(id);
        }
        if (client == null) {
            return result(1, "连接不存在", null);
        }
        client.abort();
        return result(0, "", null);
    }

    /** A callback payload: {"type":..,"id":..} plus the fields put on it. */
    private static final class Payload {
        final JSONObject json = new JSONObject();

        Payload put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException ignored) {
                // keys are plain
            }
            return this;
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }

    private static Payload event(String type, String id) {
        return new Payload().put("type", type).put("id", id);
    }

    private void deliver(String topic, long gen, Object payload) {
        if (topic == null || topic.isEmpty()) {
            return;
        }
        final String script = "javascript:" + topic + "(" + payload + ")";
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (released || gen != generation.get()) {
                    return;
                }
                try {
                    webView.loadUrl(script);
                } catch (Exception e) {
                    DebugLog.logDebugPair(TAG, "deliver failed: " + e.getClass().getSimpleName());
                }
            }
        });
    }
}
