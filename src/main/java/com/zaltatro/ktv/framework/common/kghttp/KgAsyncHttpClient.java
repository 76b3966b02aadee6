/*
 * Runs HTTP requests through NetworkManager away from the caller thread and reports the results
 * through two callback interfaces, one for text and one for bytes. The async methods hand a
 * Runnable to the ThreadPools pool. That Runnable builds a RequestPackage, creates a fresh client
 * in prepareClient, and lets the network layer fill a StringHttpResponse or BinaryHttpResponse.
 * Results go through postToCallback, which either runs the callback inline or posts it to the main
 * looper. The headers, timeout, encryption flag and response type are shared by every request and
 * read when a request is built or run, so a setter affects later requests only.
 */
package com.zaltatro.ktv.framework.common.kghttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ISSARequest;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import java.util.Hashtable;

import app.ktv.request.KtvConfigUrlRequest;
import app.ktv.request.KtvRequest;
import app.ktv.request.KtvSsaRequest;
import app.ktv.request.ThreadPools;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;

import exception.report.ErrorCodeHelper;

/**
 * AsyncHttpClient 独立类，只解决异步请求就可以
 * 把闭包Runnable作为Task给线程池跑，完成后使用SafeHandler回调
 * runSynchronously：
 * true：在runnable的线程执行完请求，同步执行回调，减少一次线程切换。
 * false：回调通过SafeHandler发到主线程执行
 */
public class KgAsyncHttpClient {

    /**
     * Null until the first request; prepareClient replaces it with a new client before each
     * request.
     */
    private NetworkManager httpClient = null;
    /**
     * Default 20000. It is passed as both arguments to setTimeout on every new client, so a change
     * applies from the next request onward.
     */
    private int timeout = 20000;
    private ResponseType responseType = ResponseType.DEFAULT;                    //请求的返回类型，无特殊需要无需修改
    /**
     * Attached to every request built. It starts as an empty array; setHeaders may replace it with
     * null, which getHeaderValue tolerates.
     */
    private Header[] headers = new Header[0];                   //http请求中的头部参数
    /**
     * Chooses KtvSsaRequest over KtvConfigUrlRequest in both builders, and is passed to
     * setEncrypted in the simple entity request.
     */
    private boolean encryptRequests;
    private boolean useSimpleRequest; // 设置为true时，使用KtvRequest构造请求
    private boolean runSynchronously = false;

    /**
     * Bound to the main looper; used only when runSynchronously is false.
     */
    private Handler handler = new SafeHandler(Looper.getMainLooper());

    public KgAsyncHttpClient(boolean runSynchronously) {
        this.runSynchronously = runSynchronously;
    }

    /**
     * getAsync的回调接口
     */
    public interface KgAsynResponseHandler {
        /**
         * Called whenever the request threw no exception. statusCode can therefore be -1 or an
         * error code recorded by onContentException or onHeaderException, not just 200, so
         * implementations should check it.
         */
        void onSuccess(int statusCode, String responseBody);
        void onFailure(int statusCode, String error_msg);
    }

    public interface KgBinaryAsynResponseHandler {
        /**
         * headers stays null if the network layer never called acceptsHeaders, and body stays null
         * if setContext was never called.
         */
        void onSuccess(int statusCode, @Nullable Header[] headers, byte[] body);
        void onFailure(int statusCode, @Nullable Header[] headers, String error_msg);
    }

    /**
     * 请求的返回类
     */
    class StringHttpResponse extends BaseProtocolResponse<Object> {
        /**
         * -1 means no network callback has set a status yet; onSuccess passes it through as is.
         */
        private int statusCode = -1;
        private String body = "";
        private String text = "";

        public String getResponseText() {
            return text;
        }

        @Override
        public void getResponseData(Object param) {
            // The text is kept by setContext and read through getResponseText.
        }

        @Override
        public ResponseType getResponseType() {
            return responseType;
        }

        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public void onContentException(int type, String exception_msg, int statuscode, byte[] content) {
            // Keeps the error status so the success callback reports it instead of -1. The content
            // is decoded as UTF-8, and decoding failure falls back to "".
            statusCode = statuscode;
            if (content != null && content.length > 0) {
                try {
                    body = new String(content, "UTF-8");
                } catch (Exception e) {
                    body = "";
                }
            }
        }

        @Override
        public void onHeaderException(int type, String exception_msg, int statuscode, Header[] arg3) {
            statusCode = statuscode;
        }

        @Override
        public void setContext(byte[] context) {
            // The status is set to 200 before decoding, so null or undecodable content still
            // yields 200 with empty text.
            try {
                statusCode = HttpStatus.SC_OK;
                text = new String(context, "UTF-8");
            } catch (Exception e) {
                text = "";
            }
        }
    }

    /**
     * Also implements IHttpProperty so the network layer reports headers and status to it. Because
     * every accepts method returns true, no response is rejected on those grounds.
     */
    public class BinaryHttpResponse extends BaseProtocolResponse<Object> implements AbsHttpClient.IHttpProperty {
        private Header[] responseHeaders = null;
        private int statusCode = -1;
        private String errorMessage = "";
        private byte[] data = null;

        public Header[] getResponseHeaders() {
            return responseHeaders;
        }

        public byte[] getData() {
            return data;
        }

        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public boolean acceptsValue(String header) {
            return true;
        }

        @Override
        public boolean acceptsHeaders(Header[] headers) {
            // Stores the array reference exactly as the network layer passes it.
            responseHeaders = headers;
            return true;
        }

        @Override
        public boolean acceptsStatusCode(int code) {
            // The code recorded here is overwritten with 200 if setContext runs later.
            statusCode = code;
            return true;
        }

        @Override
        public void getResponseData(Object param) {

        }

        @Override
        public ResponseType getResponseType() {
            return responseType;
        }

        @Override
        public void onContentException(int type, String exception_msg, int statuscode, byte[] content) {
            // Records the failing status; the body, if any, is decoded into errorMessage, which
            // the callbacks do not receive.
            statusCode = statuscode;
            if (content != null && content.length > 0) {
                try {
                    errorMessage = new String(content, "UTF-8");
                } catch (Exception e) {
                    errorMessage = "onContentException";
                }
            }
        }

        @Override
        public void onHeaderException(int type, String exception_msg, int statuscode, Header[] headers) {
            statusCode = statuscode;
            errorMessage = "onHeaderException";
        }

        @Override
        public void setContext(byte[] context) {
            try {
                // Forces 200 regardless of any earlier acceptsStatusCode value, and keeps a
                // reference to the byte array as passed.
                statusCode = HttpStatus.SC_OK;
                data = context;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null when baseurl is null or empty, and callers treat that as "send nothing". On the
     * simple path only urlKey is set and baseurl is not. Otherwise baseurl is applied and
     * encryptRequests picks the request class. In both cases params go in as the payload.
     */
    private RequestPackage buildRequest(boolean separatePath, ConfigKey urlKey, String baseurl, Hashtable<String, Object> params) {
        if (TextUtils.isEmpty(baseurl)){
            return null;
        }
        RequestPackage request = null;
        if (useSimpleRequest) {
            KtvRequest sr = new KtvRequest(separatePath);
            sr.setUrlKey(urlKey);
            sr.setHeaders(headers);
            sr.setPayload(params);
            request = sr;
        } else {
            KtvConfigUrlRequest szr = null;
            // KtvSsaRequest is stored in a KtvConfigUrlRequest variable, so both choices share the
            // setup lines that follow.
            if (!isEncryptRequests()) {
                szr = new KtvConfigUrlRequest(separatePath);
            } else {
                szr = new KtvSsaRequest(separatePath);
            }
            szr.setBaseUrl(baseurl);
            szr.setUrlKey(urlKey);
            szr.setHeaders(headers);
            szr.setPayload(params);
            request = szr;
        }
        return request;
    }

    /**
     * Entity variant of buildRequest: params become URL parameters and body is sent separately as
     * the request entity. It takes no separatePath flag, and an empty baseurl again yields null.
     */
    private RequestPackage buildEntityRequest(ConfigKey urlKey, String baseurl, Hashtable<String, Object> params, HttpEntity body) {
        if (TextUtils.isEmpty(baseurl)){
            return null;
        }
        RequestPackage request = null;
        if (useSimpleRequest) {
            KtvRequest sr = new KtvRequest();
            sr.setUrlKey(urlKey);
            sr.setHeaders(headers);
            sr.setParameters(params);       // url请求参数
            sr.setBodyEntity(body);     // 请求body
            // Only the simple path passes the flag directly; the other path expresses it through
            // the choice of class.
            sr.setEncrypted(encryptRequests);
            request = sr;
        } else {
            KtvConfigUrlRequest szr = null;
            if (!isEncryptRequests()) {
                szr = new KtvConfigUrlRequest();
            } else {
                szr = new KtvSsaRequest();
            }
            szr.setBaseUrl(baseurl);
            szr.setUrlKey(urlKey);          // url key
            szr.setHeaders(headers);      // headers
            szr.setParameters(params);       // url请求参数
            szr.setBodyEntity(body);    // 请求body
            request = szr;
        }
        return request;
    }

    /**
     * A null request returns without calling either callback. If httpClient.request returns
     * normally, the success callback fires even for a non-200 status. Any exception in building
     * the client or running the request goes to the failure callback instead.
     */
    private void executeRequest(RequestPackage request, final KgBinaryAsynResponseHandler handler) {
        if (request == null) {
            return;
        }

        try {
            final BinaryHttpResponse response = new BinaryHttpResponse();
            prepareClient();
            httpClient.request(request, response);
            // Debug logging only; it does not affect the result.
            if (DebugLog.getReportLogEnabled() && request instanceof ISSARequest) {
                DebugLog.logDebug("xyz KtvRequestPackage实现接口ISSARequest");
            }
            notifyBinarySuccess(response, handler);
        } catch (Exception e) {                //异常处理
            notifyBinaryError(handler, e);
        }
    }

    /**
     * Reports the exception, then calls onFailure with the code from ErrorCodeHelper, null headers
     * and an empty message.
     */
    private void notifyBinaryError(final KgBinaryAsynResponseHandler handler, final Exception e) {
        DebugLog.reportException(e);
        postToCallback(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(ErrorCodeHelper.getErrorCode(e), null, "");
            }
        });
    }

    private void prepareClient() {
        // A new client per request, so the current timeout is always applied.
        this.httpClient = NetworkManager.HttpClientFactory();
        this.httpClient.setTimeout(this.timeout, this.timeout);
    }

    private void notifyBinarySuccess(final BinaryHttpResponse response, final KgBinaryAsynResponseHandler handler) {
        postToCallback(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    handler.onSuccess(response.getStatusCode(), response.getResponseHeaders(), response.getData());
                }
            }
        });
    }

    /**
     * Text counterpart of notifyBinaryError: reports the exception and delivers the mapped error
     * code with an empty message.
     */
    private void notifyFailure(final KgAsynResponseHandler handler, final Exception e) {
        DebugLog.reportException(e);
        postToCallback(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(ErrorCodeHelper.getErrorCode(e), "");
            }
        });
    }

    private void notifySuccess(final StringHttpResponse response, final KgAsynResponseHandler handler) {
        postToCallback(new Runnable() {
            @Override
            public void run() {
                handler.onSuccess(response.getStatusCode(), response.getResponseText());
            }
        });
    }

    /**
     * When runSynchronously is true the callback runs inline: on the pool thread for async
     * methods, or on the caller's thread for the Sync methods. Otherwise it is posted to the main
     * looper. The flag is read at delivery time, so changing it while a request is in flight
     * changes where that callback runs.
     */
    private void postToCallback(final Runnable runnable) {
        if (runnable != null) {
            if (runSynchronously) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }

    /**
     * When baseurl is empty the method ends without calling the handler. When the request returns
     * normally, the response object is handed to notifySuccess with whatever status it recorded.
     */
    private void doRequest(boolean separatePath, ConfigKey urlKey, String baseurl, Hashtable<String, Object> params, final KgAsynResponseHandler handler) {
        RequestPackage request = buildRequest(separatePath, urlKey, baseurl, params);

        StringHttpResponse response = new StringHttpResponse();
        if (request == null) {
            return;
        }

        try {
            prepareClient();
            httpClient.request(request, response);
            notifySuccess(response, handler);
        } catch (Exception e) {                //异常处理
            notifyFailure(handler, e);
        }
    }

    private void doBinaryRequest(boolean separatePath, ConfigKey urlKey, String baseurl, Hashtable<String, Object> params, KgBinaryAsynResponseHandler handler) {
        final RequestPackage request = buildRequest(separatePath, urlKey, baseurl, params);

        executeRequest(request, handler);
    }

    /**
     * Returns at once; the request runs on the ThreadPools pool with separatePath true, and the
     * handler is reached through postToCallback.
     */
    public void getAsync(final ConfigKey urlKey, final String baseurl, final Hashtable<String, Object> params, final KgAsynResponseHandler handler) {
        ThreadPools.getPool().execute(new Runnable() {
            @Override
            public void run() {
                doRequest(true, urlKey, baseurl, params, handler);
            }
        });
    }

    /**
     * Binary counterpart of getAsync, with the same threading; the result arrives as status,
     * headers and raw bytes.
     */
    public void getBinaryAsync(final ConfigKey urlKey, final String baseurl, final Hashtable<String, Object> params, final KgBinaryAsynResponseHandler handler) {
        ThreadPools.getPool().execute(new Runnable() {
            @Override
            public void run() {
                doBinaryRequest(true, urlKey, baseurl, params, handler);
            }
        });
    }

    /**
     * 获取头部某个参数的值
     */
    @Nullable
    public String getHeaderValue(@Nullable String name){
        // Case-sensitive exact match, first hit wins: with headers [A:1, A:2], "A" gives "1".
        // Returns null for a null name, null headers or no match.
        if (name == null){
            return null;
        }
        Header[] headers1 = headers;
        if (headers1 != null){
            for (Header h : headers1) {
                if (h != null && name.equals(h.getName())) {
                    return h.getValue();
                }
            }
        }
        return null;
    }

    public boolean isEncryptRequests() {
        return encryptRequests;
    }

    /**
     * Runs postEntitySync on a pool thread, so the entity request blocks that thread instead of
     * the caller's.
     */
    public void postEntityAsync(final ConfigKey urlKey, final String baseurl, final Hashtable<String, Object> params, final HttpEntity body, final KgBinaryAsynResponseHandler handler) {
        ThreadPools.getPool().execute(new Runnable() {
            @Override
            public void run() {
                postEntitySync(urlKey, baseurl, params, body, handler);
            }
        });
    }

    /**
     * Keeps the given array reference; later requests use whatever it holds when they are built.
     */
    public void setHeaders(Header[] headers) {
        this.headers = headers;
    }

    public void setEncryptRequests(boolean encryptRequests) {
        this.encryptRequests = encryptRequests;
    }

    /**
     * true：回调直接在执行请求的线程中执行；false：回调发到主线程执行
     */
    public void setRunSynchronously(boolean runSynchronously) {
        this.runSynchronously = runSynchronously;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }


    /**
     * Runs the binary request on the calling thread and blocks until it finishes. It uses
     * buildRequest with params as payload, not the entity builder, and callback delivery follows
     * runSynchronously.
     */
    public void postBinarySync(final ConfigKey urlKey, final String baseurl, final Hashtable<String, Object> params, final KgBinaryAsynResponseHandler handler) {
        doBinaryRequest(true, urlKey, baseurl, params, handler);
    }

    /**
     * Returns the filled response directly instead of calling back. It returns null when baseurl
     * is empty or any exception occurs; the exception is not reported. A returned response may
     * still carry a non-200 status.
     */
    public BinaryHttpResponse executeSync(final boolean separatePath, final ConfigKey urlKey, final String baseurl, final Hashtable<String, Object> params) {
        RequestPackage request = buildRequest(separatePath, urlKey, baseurl, params);
        if (request == null) {
            return null;
        }

        try {
            BinaryHttpResponse response = new BinaryHttpResponse();
            prepareClient();
            httpClient.request(request, response);
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Blocks the calling thread while the entity request runs; an empty baseurl yields no callback
     * at all.
     */
    public void postEntitySync(ConfigKey urlKey, String baseurl, Hashtable<String, Object> params, HttpEntity body, KgBinaryAsynResponseHandler handler) {
        final RequestPackage request = buildEntityRequest(urlKey, baseurl, params, body);
        executeRequest(request, handler);
    }


}
