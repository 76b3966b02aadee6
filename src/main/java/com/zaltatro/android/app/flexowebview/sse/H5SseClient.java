/*
 * Runs one HTTP request as a Server-Sent Events stream and reports its end exactly once through
 * Listener. connect() arms an overall timer on the main looper and enqueues the call on OkHttp.
 * The response callback checks the status and content type, then streams decoded UTF-8 text chunks
 * to Listener.onMessage until end of stream, a "[DONE]" marker or closure. Every exit path
 * (timeout, abort, network or decode failure, completion) goes through finish(). The closed flag
 * makes finish() run once, so only the first reason reaches onClosed.
 */
package com.zaltatro.android.app.flexowebview.sse;

import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.utils.DebugLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.SocketTimeoutException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 负责一次HTTP/SSE连接。
 */
final class H5SseClient {
    /**
     * Callbacks run on OkHttp's worker thread. onClosed may also run on the main thread when the
     * overall timer fires.
     */
    interface Listener {
        void onResponseCode(int responseCode);

        void onClosed(String reason, Integer responseCode, String message);

        /**
         * Throwing IOException here is handled like a read failure and ends the connection with
         * reason "error".
         */
        void onMessage(String message) throws IOException;
    }

    private final String url;
    private final Listener listener;
    private final Call call;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    /**
     * Set once by finish(). The read loop polls it, so an abort stops delivery even between reads.
     */
    private final AtomicBoolean closed = new AtomicBoolean();
    /**
     * Ensures connect() posts the timer and enqueues the call at most once per instance.
     */
    private final AtomicBoolean timeoutArmed = new AtomicBoolean();
    private final long timeoutMillis;
    private final Runnable timeoutTask = this::onTimeout;

    H5SseClient(SseRequestConfig config, Listener listener, String url) {
        this.listener = listener;
        this.url = url;
        timeoutMillis = config.timeoutMs;
        // Each client gets its own OkHttpClient with no cookies, no retries and no redirects.
        // Connect and write timeouts are capped at 30 s, while the read timeout uses the full
        // value. For example, timeoutMs 60000 gives connect 30000 and read 60000, and 5000 gives
        // 5000 for both.
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(CookieJar.NO_COOKIES)
                .retryOnConnectionFailure(false)
                .followRedirects(false)
                .followSslRedirects(false)
                .connectTimeout(Math.min(timeoutMillis, 30_000), TimeUnit.MILLISECONDS)
                .writeTimeout(Math.min(timeoutMillis, 30_000), TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
        call = client.newCall(config.request);
    }

    private void finish(String reason, Integer responseCode, String message) {
        // The first caller wins and later calls return immediately. This also silences the
        // onFailure that call.cancel() below triggers.
        if (!closed.compareAndSet(false, true)) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("H5SSE", "【连接结束】 连接=" + url
                    + "，原因=" + reason
                    + "，状态码=" + responseCode
                    + "，说明=" + message);
        }
        // finish() sets closed before taking the lock, so connect() either sees closed and skips
        // posting, or posts before this removal runs. A timer can therefore never be left pending
        // after closure.
        synchronized (lock) {
            handler.removeCallbacks(timeoutTask);
        }
        // Cancelling makes a blocked read in onResponse throw, which ends the read loop. The
        // finish() that follows is then a no-op.
        call.cancel();
        listener.onClosed(reason, responseCode, message);
    }

    private void onTimeout() {
        finish("timeout", null, "SSE请求超时");
    }

    void abort() {
        finish("abort", null, null);
    }

    void connect() {
        // 整个请求的超时，到时主动结束连接。
        synchronized (lock) {
            // A call that was aborted before connect() is never sent.
            if (closed.get() || !timeoutArmed.compareAndSet(false, true)) {
                return;
            }
            handler.postDelayed(timeoutTask, timeoutMillis);
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("H5SSE", "【发起网络请求】 连接=" + url + "，超时毫秒=" + timeoutMillis);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException failure) {
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair("H5SSE", "【网络请求失败】 连接=" + url
                            + "，异常类型=" + failure.getClass().getSimpleName()
                            + "，已结束=" + closed.get());
                }
                // Timeouts reported by OkHttp's socket are given the same reason and message as
                // the overall timer.
                finish(failure instanceof SocketTimeoutException ? "timeout" : "error",
                        null,
                        failure instanceof SocketTimeoutException ? "SSE请求超时" : "SSE网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean firstChunk = true;
                try (ResponseBody responseBody = response.body()) {
                    // Keeps only the media type, so "text/event-stream; charset=utf-8" becomes
                    // "text/event-stream". A missing header becomes an empty string.
                    String contentType = response.header("Content-Type", "")
                            .split(";", 2)[0]
                            .trim();
                    if (DebugLog.isDebug) {
                        String bodyContentType;
                        if ("text/event-stream".equalsIgnoreCase(contentType)) {
                            bodyContentType = "text/event-stream";
                        } else if ("application/json".equalsIgnoreCase(contentType)) {
                            bodyContentType = "application/json";
                        } else if ("text/html".equalsIgnoreCase(contentType)) {
                            bodyContentType = "text/html";
                        } else if (contentType.isEmpty()) {
                            bodyContentType = "缺失";
                        } else {
                            bodyContentType = "其他类型";
                        }
                        DebugLog.logDebugPair("H5SSE", "【收到HTTP响应】 连接=" + url
                                + "，状态码=" + response.code()
                                + "，响应类型=" + bodyContentType
                                + "，响应体存在=" + (responseBody != null));
                    }
                    // 只有成功且为event-stream的响应才进入持续读取。
                    if (!response.isSuccessful() || responseBody == null
                            || !"text/event-stream".equalsIgnoreCase(contentType)) {
                        // The HTTP status code is passed along only on this path. The other
                        // failure paths pass null.
                        finish("error", response.code(), "响应状态或类型不符合SSE协议");
                        return;
                    }
                    // Skips onResponseCode when an abort or timeout arrived while the headers were
                    // in flight.
                    if (closed.get()) {
                        return;
                    }
                    listener.onResponseCode(response.code());
                    // 按UTF-8解码，非法字节直接报错而不替换。
                    CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
                            .onMalformedInput(CodingErrorAction.REPORT)
                            .onUnmappableCharacter(CodingErrorAction.REPORT);
                    // Malformed bytes surface as an IOException from read() and end the stream as
                    // a decode error.
                    try (Reader reader = new InputStreamReader(responseBody.byteStream(), decoder)) {
                        char[] buffer = new char[2048];
                        while (!closed.get()) {
                            int readCount = reader.read(buffer);
                            if (readCount == -1 || closed.get()) {
                                break;
                            }
                            if (readCount == 0) {
                                continue;
                            }
                            if (firstChunk) {
                                firstChunk = false;
                                if (DebugLog.isDebug) {
                                    DebugLog.logDebugPair("H5SSE", "【收到首段文本】 连接=" + url
                                            + "，字符数=" + readCount + "，不打印正文");
                                }
                            }
                            // Chunks are raw text of up to 2048 chars. They are not split on SSE
                            // event boundaries, so the listener must reassemble events.
                            String chunk = new String(buffer, 0, readCount);
                            listener.onMessage(chunk);
                            if (chunk.contains("[DONE]")) {
                                if (DebugLog.isDebug) {
                                    DebugLog.logDebugPair("H5SSE", "【收到结束标记】 文本已交给回调队列，连接=" + url);
                                }
                                // This sets closed, so the loop exits on its next check and the
                                // final finish() below does nothing.
                                finish("completed", null, null);
                            }
                        }
                    }
                    // This is reached on end of stream or after closure. If another reason already
                    // won, it has no effect.
                    finish("completed", null, null);
                } catch (IOException failure) {
                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair("H5SSE", "【读取文本失败】 连接=" + url
                                + "，异常类型=" + failure.getClass().getSimpleName());
                    }
                    finish(failure instanceof SocketTimeoutException ? "timeout" : "error",
                            null,
                            failure instanceof SocketTimeoutException ? "SSE请求超时" : "SSE读取或解码失败");
                } catch (Exception failure) {
                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair("H5SSE", "【处理响应失败】 连接=" + url
                                + "，异常类型=" + failure.getClass().getSimpleName());
                    }
                    // Covers runtime exceptions, including those thrown by the listener, with a
                    // generic message.
                    finish("error", null, "SSE处理失败");
                }
            }
        });
    }
}
