package com.zaltatro.common.network;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The HTTP client of the request packages: it sends a RequestPackage (url, GET query or POST body,
 * headers) through OkHttp and hands the answer to a ResponsePackage (setContext with the bytes), or
 * streams it to an IStreamHandler. A request or response that implements one of the nested
 * interfaces takes part in the exchange: IHttpProperty accepts or refuses status, headers and
 * content type, IRequestUrlReceiver learns the url actually requested, IHttpException hears of a
 * refused answer. An IOException is tried again up to getRetryLimit() more times.
 */
public abstract class AbsHttpClient {

    /** Type passed to IHttpException when the status code or the headers are refused. */
    private static final int EXCEPTION_HEADER = 1;
    /** Type passed to IHttpException when the content is refused or empty. */
    private static final int EXCEPTION_CONTENT = 2;

    /**
     * Told of an answer that was refused: by its status or headers, or by its content.
     */
    public interface IHttpException {
        default void onHeaderException(int type, String message, int statusCode, Header[] headers) {
        }

        default void onContentException(int type, String message, int statusCode, byte[] content) {
        }
    }

    /**
     * Checks an answer before its body is read; false refuses it.
     */
    public interface IHttpProperty {
        boolean acceptsHeaders(Header[] headers);

        /** The content type of the answer. */
        boolean acceptsValue(String contentType);

        boolean acceptsStatusCode(int statusCode);
    }

    /**
     * Follows the urls of a request: the one first requested (query included), a later one when the
     * request is tried again, and the outcome.
     */
    public interface IRequestUrlReceiver {
        void setRequestUrl(String url);

        /** The url last handed over; the key names the request to the receivers that keep several. */
        String getRequestUrl(String key);

        void updateRequestUrl(String url);

        void onRequestResult(String url, boolean success);
    }

    /**
     * Counts the bytes a stream handler has read, for the client's traffic figures.
     */
    public interface IContentBytes {
        void addBytes(long count);
    }

    /**
     * Reads the body of an answer as a stream.
     */
    public interface IStreamHandler {
        void handlerStream(InputStream inputStream, long contentLength, IContentBytes contentBytes) throws Exception;
    }

    /**
     * A request whose host must be checked against the China IP ranges before it is sent.
     */
    public interface ICheckChinaIP {
        /** Throws when the request must not be sent from where the device is. */
        void checkChinaIP() throws Exception;
    }

    /**
     * A request that is left out of the network state tracking.
     */
    public interface INoState {
    }

    /**
     * A request to the app's own resource servers.
     */
    public interface IKugouResTag {
    }

    /**
     * A request that reports statistics; such requests are not themselves counted.
     */
    public interface IStaticsRequest {
        boolean isStaticsReqeustPackage();
    }

    protected final Context context;
    protected final AbsHttpVars httpVars;
    private final boolean sync;
    private int retryLimit;
    private int connectTimeoutMs;
    private int readTimeoutMs;
    private long contentBytes;
    private OkHttpClient okHttpClient;
    private IRequestUrlReceiver urlReceiver;
    private boolean debugMode;
    /** False sends "Connection: close", so the connection is not kept for reuse. */
    private volatile boolean keepAlive = true;
    private volatile boolean compressEnabled = true;
    /** Set by setRequestOption: no retries. */
    private volatile boolean singleAttempt;
    private volatile DownloadRequest lastRequest;
    /** The request being executed, so cancel can stop it. */
    private volatile Call currentCall;

    public AbsHttpClient(Context context, AbsHttpVars httpVars) {
        this(false, context, httpVars);
    }

    /**
     * A sync client serves a caller that waits on the answer, so a failed request is not tried
     * again.
     */
    public AbsHttpClient(boolean sync, Context context, AbsHttpVars httpVars) {
        this.context = context;
        this.httpVars = httpVars;
        this.sync = sync;
        this.retryLimit = AbsHttpVars.maxRetryCount;
        this.connectTimeoutMs = AbsHttpVars.connectTimeoutMs;
        this.readTimeoutMs = AbsHttpVars.readTimeoutMs;
    }

    public int getRetryLimit() {
        return sync || singleAttempt ? 0 : retryLimit;
    }

    /**
     * true: each request is sent once, without this client's retries (for callers that retry
     * themselves with what the server answered, as QimeiModel does).
     */
    public void setRequestOption(boolean singleAttempt) {
        this.singleAttempt = singleAttempt;
    }

    /** The read timeout in milliseconds. */
    public int getTimeout() {
        return readTimeoutMs;
    }

    /** The connect timeout in milliseconds. */
    public int getConnectTimeout() {
        return connectTimeoutMs;
    }

    /** The read timeout in milliseconds. */
    public int getReadTimeout() {
        return readTimeoutMs;
    }

    protected void applyRetryLimit(int retryLimit) {
        this.retryLimit = Math.max(0, retryLimit);
    }

    /** One value for both the connect and the read timeout, in milliseconds. */
    protected void applyTimeout(int timeoutMs) {
        setTimeout(timeoutMs, timeoutMs);
    }

    /**
     * Timeouts in milliseconds for this client only; 0 or less keeps the current value.
     */
    public synchronized void setTimeout(int connectTimeoutMs, int readTimeoutMs) {
        if (connectTimeoutMs > 0) {
            this.connectTimeoutMs = connectTimeoutMs;
        }
        if (readTimeoutMs > 0) {
            this.readTimeoutMs = readTimeoutMs;
        }
        okHttpClient = null;
    }

    /** Both timeouts, in milliseconds. */
    public void setTimeout(int timeoutMs) {
        setTimeout(timeoutMs, timeoutMs);
    }

    /** Told of the urls of every request this client sends. */
    public void setRequestUrlReceiver(IRequestUrlReceiver receiver) {
        this.urlReceiver = receiver;
    }

    public void setUrlReceiver(IRequestUrlReceiver receiver) {
        setRequestUrlReceiver(receiver);
    }

    /** Accepts or refuses the answers of this client's requests when neither the receiver nor the request is one itself. */
    private IHttpProperty httpProperty;

    public void setHttpProperty(IHttpProperty property) {
        this.httpProperty = property;
    }

    public void setConnectTimeout(int connectTimeoutMs) {
        setTimeout(connectTimeoutMs, 0);
    }

    public void setReadTimeout(int readTimeoutMs) {
        setTimeout(0, readTimeoutMs);
    }

    /** In debug mode every request's url and outcome go to logcat. */
    /** Whether requests keep their connection for reuse (default); false asks the server to close it. */
    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    /** Whether responses may come gzip-compressed (OkHttp's transparent gzip, default); false asks for identity. */
    public void setCompressEnabled(boolean compressEnabled) {
        this.compressEnabled = compressEnabled;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Drops this client's connections; the next request opens new ones. */
    public synchronized void release() {
        if (okHttpClient != null) {
            okHttpClient.connectionPool().evictAll();
            okHttpClient = null;
        }
    }

    /** The record of the last request this client made; null before the first. */
    public DownloadRequest getDownloadRequest() {
        return lastRequest;
    }

    public DownloadRequest getLastRequest() {
        return lastRequest;
    }

    public DownloadRequest getRequestInfo() {
        return lastRequest;
    }

    /** Bytes received by this client so far. */
    public synchronized long getContentBytes() {
        return contentBytes;
    }

    private synchronized void countBytes(long count) {
        contentBytes += count;
    }

    protected synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                    .writeTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Sends the request and hands the body to the response with setContext; the caller then reads
     * it with getResponseData. A refused answer is reported to the response (IHttpException) and
     * thrown as an IOException.
     */
    public void execute(RequestPackage request, ResponsePackage<Object> response) throws Exception {
        int attempts = getRetryLimit() + 1;
        IOException last = null;
        String url = buildUrl(request);
        for (int i = 0; i < attempts; i++) {
            if (urlReceiver != null) {
                if (i == 0) {
                    urlReceiver.setRequestUrl(url);
                } else {
                    urlReceiver.updateRequestUrl(url);
                }
            }
            DownloadRequest record = new DownloadRequest(url, request.getRequestModuleName());
            lastRequest = record;
            int status = 0;
            try (Response answer = call(request, response)) {
                status = answer.code();
                byte[] content = readBody(request, response, answer);
                record.finish(status, content.length, null);
                if (response != null) {
                    response.setContext(content);
                }
                if (urlReceiver != null) {
                    urlReceiver.onRequestResult(url, true);
                }
                return;
            } catch (IOException e) {
                record.finish(status, 0, e);
                last = e;
                if (e instanceof RefusedException) {
                    break;
                }
            }
        }
        if (urlReceiver != null) {
            urlReceiver.onRequestResult(url, false);
        }
        throw last;
    }

    @SuppressWarnings("unchecked")
    public void request(RequestPackage request, ResponsePackage<?> response) throws Exception {
        execute(request, (ResponsePackage<Object>) response);
    }

    public void sendRequest(RequestPackage request, ResponsePackage<?> response) throws Exception {
        request(request, response);
    }

    public void performRequest(RequestPackage request, ResponsePackage<?> response) throws Exception {
        request(request, response);
    }

    public void send(RequestPackage request, ResponsePackage<?> response) throws Exception {
        request(request, response);
    }

    public void requestPackage(RequestPackage request, ResponsePackage<?> response) throws Exception {
        request(request, response);
    }

    /**
     * Sends the request and streams the body to the handler, which must read it before returning.
     */
    public void requestStream(RequestPackage request, IStreamHandler handler) throws Exception {
        try (Response answer = call(request, handler)) {
            checkAnswer(request, handler, answer);
            ResponseBody body = answer.body();
            if (body == null) {
                throw new IOException("empty answer from " + answer.request().url());
            }
            handler.handlerStream(body.byteStream(), body.contentLength(), this::countBytes);
        }
    }

    /** Cancels the request this client is executing, if any; it then fails with an IOException. */
    public void cancel() {
        Call httpCall = currentCall;
        if (httpCall != null) {
            httpCall.cancel();
        }
    }

    private Response call(RequestPackage request, Object receiver) throws Exception {
        if (request instanceof ICheckChinaIP) {
            ((ICheckChinaIP) request).checkChinaIP();
        }
        String url = buildUrl(request);
        if (request instanceof IRequestUrlReceiver) {
            ((IRequestUrlReceiver) request).setRequestUrl(url);
        }
        if (receiver != request && receiver instanceof IRequestUrlReceiver) {
            ((IRequestUrlReceiver) receiver).setRequestUrl(url);
        }
        Request.Builder builder = new Request.Builder().url(url);
        Header[] headers = request.getHttpHeaders();
        if (headers != null) {
            for (Header header : headers) {
                if (header != null && header.getName() != null && header.getValue() != null) {
                    builder.addHeader(header.getName(), header.getValue());
                }
            }
        }
        if (!keepAlive) {
            builder.header("Connection", "close");
        }
        if (!compressEnabled) {
            builder.header("Accept-Encoding", "identity");
        }
        if ("POST".equalsIgnoreCase(request.getRequestType())) {
            builder.post(toBody(request.getPostRequestEntity()));
        } else {
            builder.get();
        }
        Call httpCall = getOkHttpClient().newCall(builder.build());
        currentCall = httpCall;
        Response answer = httpCall.execute();
        if (debugMode) {
            android.util.Log.d("AbsHttpClient", request.getRequestModuleName() + " " + url + " -> " + answer.code());
        }
        return answer;
    }

    /**
     * The url, with the request's query appended (a POST too: its callers sign their fields into the query and
     * send the body beside it); the query starts with "?" or "&" as the request gives it.
     */
    private static String buildUrl(RequestPackage request) {
        String url = request.getUrl();
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("request " + request.getRequestModuleName() + " has no url");
        }
        String query = request.getGetRequestParams();
        if (!TextUtils.isEmpty(query)) {
            if (query.startsWith("?") && url.contains("?")) {
                query = "&" + query.substring(1);
            } else if (!query.startsWith("?") && !query.startsWith("&")) {
                query = (url.contains("?") ? "&" : "?") + query;
            }
            url = url + query;
        }
        return url;
    }

    private static RequestBody toBody(HttpEntity entity) throws IOException {
        if (entity == null) {
            return RequestBody.create(null, new byte[0]);
        }
        MediaType type = entity.getContentType() == null ? null : MediaType.parse(entity.getContentType().getValue());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        return RequestBody.create(type, out.toByteArray());
    }

    private static Header[] toHeaders(Response answer) {
        Header[] headers = new Header[answer.headers().size()];
        for (int i = 0; i < headers.length; i++) {
            headers[i] = new BasicHeader(answer.headers().name(i), answer.headers().value(i));
        }
        return headers;
    }

    private void checkAnswer(RequestPackage request, Object receiver, Response answer) throws RefusedException {
        int code = answer.code();
        Header[] headers = toHeaders(answer);
        IHttpProperty property = receiver instanceof IHttpProperty ? (IHttpProperty) receiver
                : request instanceof IHttpProperty ? (IHttpProperty) request : httpProperty;
        boolean accepted = property != null ? property.acceptsStatusCode(code) : answer.isSuccessful();
        if (accepted && property != null) {
            accepted = property.acceptsHeaders(headers) && property.acceptsValue(answer.header("Content-Type"));
        }
        if (!accepted) {
            String message = "HTTP " + code + " from " + answer.request().url();
            if (receiver instanceof IHttpException) {
                ((IHttpException) receiver).onHeaderException(EXCEPTION_HEADER, message, code, headers);
            }
            throw new RefusedException(message);
        }
    }

    private byte[] readBody(RequestPackage request, ResponsePackage<Object> response, Response answer) throws IOException {
        checkAnswer(request, response, answer);
        ResponseBody body = answer.body();
        byte[] content = body == null ? new byte[0] : body.bytes();
        countBytes(content.length);
        if (content.length == 0) {
            String message = "empty answer from " + answer.request().url();
            if (response != null) {
                response.onContentException(EXCEPTION_CONTENT, message, answer.code(), content);
            }
            throw new RefusedException(message);
        }
        return content;
    }

    /** A refused answer: not tried again, since the server did answer. */
    private static class RefusedException extends IOException {
        RefusedException(String message) {
            super(message);
        }
    }
}
