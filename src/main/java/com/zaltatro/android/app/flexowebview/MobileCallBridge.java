/*
 * Turns a JSON call description (url, method, param, header, timeout) into an HTTP request, sends
 * it through NetworkManager, and returns the outcome as a JSON string. sendRequest stores the
 * parsed fields on the instance, the inner MobileRequest reads them to supply url, headers and
 * body, and MobileResponse collects status, headers and timing before writing the result JSON into
 * responseData, which sendRequest returns. Before sending, rewriteRequest may let the dev-ops
 * interceptor replace the url, body and headers, and it sets the rewritten flag that switches
 * MobileRequest over to those values. Every method other than the constructors first offers its
 * call to SwordProxy, and when the proxy reports the call as supported, the proxy's result is used
 * instead of the method's own code.
 */
package com.zaltatro.android.app.flexowebview;

import android.text.TextUtils;

import apm.ApmResponseHandler;

import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ISSARequest;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import devops.env.DevOpsEnvironment;
import devops.env.DevOpsRequestInterceptor;

import app.network7.RequestRateLimiter;

import okio.Buffer;

import netapm.NetApmData;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

import exception.report.ErrorCodeHelper;

public class MobileCallBridge {

    /**
     * Filled from the JSON in sendRequest and read by MobileRequest. If parsing fails, they keep
     * the previous call's values.
     */
    private String url;
    private String method;
    private String param;
    private String header;
    /**
     * Cleared at the start of each sendRequest and set only at the end of a successful rewrite.
     * While it is true, MobileRequest serves the three rewritten* fields instead of url, param and
     * header.
     */
    private boolean rewritten;
    private String rewrittenUrl;
    private String rewrittenParam;
    private Header[] rewrittenHeaders;
    /**
     * Written by MobileResponse.getResponseData and returned by sendRequest.
     */
    private  String responseData = "";

    // Lets the dev-ops interceptor rewrite the request; when it does, the rewritten url, body and headers are used instead.
    private void rewriteRequest(MobileCallBridge.MobileRequest request) throws IOException {
        // A supported proxy result skips the rewrite, so the original request values stay in use.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(request,  this, 79667349560332L).isSupported) {
            return;
        }
        if (!DevOpsEnvironment.isEnabled()) {
            return;
        }
        // rewritten is still false here, so this is the original url. For GET it already carries
        // param as its query string.
        String requestUrl = request.getUrl();
        if (DevOpsEnvironment.getHostRule(requestUrl) == null) {
            return;
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(requestUrl);
        Header[] headers = request.getHttpHeaders();
        // Used as the body's media type unless a Content-Type header is present. If several are
        // present, the last one wins.
        String contentType = "application/x-www-form-urlencoded";
        if (headers != null) {
            for (Header header : headers) {
                builder.header(header.getName(), header.getValue());
                if ("Content-Type".equalsIgnoreCase(header.getName())) {
                    contentType = header.getValue();
                }
            }
        }

        // Any method other than a case-insensitive "post" is rebuilt as a GET with no body.
        if ("post".equalsIgnoreCase(this.method)) {
            builder.post(okhttp3.RequestBody.create(MediaType.parse(contentType), this.param));
        } else {
            builder.get();
        }

        Request okRequest = builder.build();
        Request rewritten = DevOpsRequestInterceptor.rewriteRequest(okRequest);
        // The interceptor returning the same instance means nothing changed. The rewritten* fields
        // then stay null and the flag stays false.
        if (rewritten == okRequest) {
            return;
        }
        this.rewrittenUrl = rewritten.url().toString();
        this.rewrittenParam = this.param;
        if (rewritten.body() != null) {
            Buffer byteStream = new Buffer();
            rewritten.body().writeTo(byteStream);
            MediaType contentType2 = rewritten.body().contentType();
            // The body is decoded with the charset from its content type, or UTF-8 when there is
            // no content type or it names no charset.
            this.rewrittenParam = byteStream.readString(contentType2 == null ? StandardCharsets.UTF_8 : contentType2.charset(StandardCharsets.UTF_8));
        }

        // Headers are copied in order, and repeated names stay as separate entries.
        this.rewrittenHeaders = new Header[rewritten.headers().size()];

        for (int i = 0; i < rewritten.headers().size(); ++i) {
            this.rewrittenHeaders[i] = new BasicHeader(rewritten.headers().name(i), rewritten.headers().value(i));
        }

        // Set last so that the getUrl and getHttpHeaders calls above still see the original
        // values. If writeTo throws, the flag stays false and the exception reaches sendRequest.
        this.rewritten = true;
    }

    public String sendRequest(String jsonStr,boolean isSync) {
        if(SwordSwitches.switches1!=null){
            SwordProxyResult proxy$result = SwordProxy.proxy2Arg(jsonStr, Boolean.valueOf(isSync), this, 79663054593035L);
            if(proxy$result.isSupported){
                return (String) proxy$result.result;
            }
        }

        // Resets any rewrite left from an earlier call on this instance.
        this.rewritten = false;
        this.rewrittenUrl = null;
        this.rewrittenParam = null;
        this.rewrittenHeaders = null;
        int timeOut = 0;
        try {
            JSONObject jsb = new JSONObject(jsonStr);
            url = jsb.optString("url");
            method = jsb.optString("method");
            param = jsb.optString("param");
            header = jsb.optString("header");
            // Missing string keys become empty strings, and a missing timeout becomes 0.
            timeOut = jsb.optInt("timeout",0);
        } catch (JSONException e) {
            DebugLog.logException(e);
        }

        MobileCallBridge.MobileRequest request = new MobileCallBridge.MobileRequest();
        // The start time is taken before sending and later reported as "time".
        MobileCallBridge.MobileResponse responsePackage = new MobileCallBridge.MobileResponse(System.currentTimeMillis());

        NetworkManager networkManager = NetworkManager.getInstance(isSync);
        // Only a positive timeout is applied; 0 or a negative value leaves the manager's setting
        // alone.
        if(timeOut>0){
            networkManager.setTimeout(timeOut);
        }

        boolean sentRequest = false;
        try {
            this.rewriteRequest(request);
            // Because the flag is set before send, only exceptions from rewriteRequest are
            // recorded on the response. Exceptions from send are only logged and, for matching
            // urls, reported.
            sentRequest = true;
            networkManager.send(request, responsePackage);
        } catch (Exception e) {
            if (!sentRequest) {
                responsePackage.recordError(ErrorCodeHelper.getErrorCode(e), e.getMessage(), e.getClass().getName());
            }
            DebugLog.logException(e);

            // For urls containing this host fragment, the exception is also sent to the crash
            // handler, wrapped together with the full jsonStr.
            if(!TextUtils.isEmpty(this.url)&&this.url.contains("order.shop.example")){
                Exception newEx = new Exception("jsonStr="+jsonStr+"\n被catch住的值的注意的崩溃，直接发送崩溃统计;", e);
                KGUncaughtHandler.sendCrashToBugTree(newEx);
            }
        }

        // Builds the result JSON into responseData, which is then returned to the caller.
        responsePackage.getResponseData(responseData);

        return responseData;
    }

    /**
     * Supplies NetworkManager with the url, method, headers and body held in the outer instance's
     * fields, preferring the rewritten values once the rewritten flag is set.
     */
    private class MobileRequest extends RequestBase implements ISSARequest {
        public MobileRequest() {
        }

        @Override
        public boolean isSsaEnabled() {
            if(SwordSwitches.switches1!=null){
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 68101002459663L);
                if(proxyResult.isSupported){
                    return (Boolean) proxyResult.result;
                }
            }
            return true;
        }

        @Override
        public Header[] getHttpHeaders() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 68083822590475L);
                if (proxyResult.isSupported) {
                    return (Header[]) proxyResult.result;
                }
            }
            // Rewritten headers take precedence over the header JSON.
            if (rewritten) {
                return rewrittenHeaders;
            }

            // Each non-empty key of the header JSON object becomes one header, with its value
            // taken as a string. For example, {"A":"1","":"x"} gives the single header A: 1.
            // Invalid JSON, or no usable keys, falls back to the superclass headers.
            if (!TextUtils.isEmpty(header)) {
                try {
                    JSONObject headerJsonObject = new JSONObject(header);
                    Iterator<String> headerJsonKeys = headerJsonObject.keys();
                    if (headerJsonKeys != null) {
                        List<BasicHeader> headerList = new ArrayList<>();
                        while (headerJsonKeys.hasNext()) {
                            String headerName = headerJsonKeys.next();
                            if (!TextUtils.isEmpty(headerName)) {
                                String headerValue = headerJsonObject.optString(headerName);
                                headerList.add(new BasicHeader(headerName, headerValue));
                            }
                        }
                        int headerNum = headerList.size();
                        if (headerNum > 0) {
                            return headerList.toArray(new Header[headerNum]);
                        }
                    }
                } catch (JSONException ignored) {
                }
            }
            return super.getHttpHeaders();
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 68079527623178L);
                if (proxyResult.isSupported) {
                    return (HttpEntity) proxyResult.result;
                }
            }
            // A POST body is the rewritten param when a rewrite happened, otherwise param, encoded
            // as UTF-8. Its content type is set to form-urlencoded whatever the headers say. If
            // the entity cannot be built, null is returned.
            if ("post".equalsIgnoreCase(method)) {
                StringEntity entity = null;
                try {
                    entity = new StringEntity(rewritten ? rewrittenParam : param, "UTF-8");
                    entity.setContentType("application/x-www-form-urlencoded");
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
                return entity;
            }

            return null;
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 68096707492366L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            // The same fixed name is used as the log tag in this file.
            return "mobileCallProtocol";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 68092412525069L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            // The raw method string from the JSON, which is empty when the key is missing.
            return method;
        }

        @Override
        public String getUrl() {
            if(SwordSwitches.switches1!=null){
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 68088117557772L);
                if(proxyResult.isSupported){
                    return (String) proxyResult.result;
                }
            }

            // The rewritten url is returned unchanged because it was built from the getUrl result,
            // which already held the GET query.
            if (rewritten) {
                return rewrittenUrl;
            }
            if (com.zaltatro.common.utils.DebugLog.anyLogEnabled) {
                com.zaltatro.common.utils.DebugLog.logErrorPair("mobileCallProtocol", "MobileCallRequest-->getUrl,url=" + url);
            }
            // For GET, param is appended with "&" when the url already has a query, else with "?".
            // For example, "h/p?x=1" with "a=2" gives "h/p?x=1&a=2".
            if ("get".equalsIgnoreCase(method)) {
                if (url.contains("?")) {
                    return url + "&" + param;
                }
                return url + "?" + param;
            }
            return url;
        }
    }

    /**
     * Collects the outcome of one request and writes it as JSON into the outer responseData.
     */
    private class MobileResponse extends ApmResponseHandler<String> implements AbsHttpClient.IHttpProperty {
        /**
         * Construction time, used to compute the elapsed "time" in getResponseData.
         */
        private long startTime;
        private Header[] responseHeaders;

        public MobileResponse(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public boolean acceptsValue(String response) {
            if(SwordSwitches.switches1!=null){
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(response, this, 75952202793995L);
                if(proxyResult.isSupported){
                    return (Boolean) proxyResult.result;
                }
            }
            return true;
        }

        /**
         * Starts at 200, so if onRecord never runs, the response is reported as a success.
         */
        public int httpStatusCode = 200;

        @Override
        public boolean acceptsHeaders(Header[] headers) {
            if(SwordSwitches.switches1!=null){
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(headers, this, 75960792728589L);
                if(proxyResult.isSupported){
                    return (Boolean) proxyResult.result;
                }
            }
            // Kept so that getResponseData can return the response headers as resHeaders.
            this.responseHeaders = headers;
            return true;
        }


        @Override
        public ResponseType getResponseType() {
            if(SwordSwitches.switches1!=null){
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 75935022924303L);
                if(proxyResult.isSupported){
                    return (ResponseType) proxyResult.result;
                }
            }
            // Asks for the body as a string, which is what getResponseData parses.
            return ResponseType.STRING;
        }

        @Override
        public boolean acceptsStatusCode(int statusCode) {

            if(SwordSwitches.switches1!=null){
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(statusCode, this, 75956497761292L);
                if(proxyResult.isSupported){
                    return (Boolean) proxyResult.result;
                }
            }

            // Every status code and value is accepted here, and the reported status is decided in
            // onRecord instead.
            return true;
        }


        /**
         * Does nothing beyond the proxy hook, so header errors show up only through onRecord's
         * result code.
         */
        @Override
        public void onHeaderException(int code, String message, int detailCode, Header[] headers) {

            if(SwordSwitches.switches1!=null){
                SwordProxyResult proxyResult = SwordProxy.proxy4Arg(code, message, detailCode, headers, this, 75943612859401L);
                if(proxyResult.isSupported){
                    return ;
                }
            }
        }

        /**
         * Does nothing beyond the proxy hook, so content errors show up only through onRecord's
         * result code.
         */
        @Override
        public void onContentException(int code, String message, int detailCode, byte[] content) {

            if(SwordSwitches.switches1!=null){
                SwordProxyResult proxyResult = SwordProxy.proxy4Arg(code, message, detailCode, content, this, 75947907826698L);
                if(proxyResult.isSupported){
                    return ;
                }
            }
        }

        @Override
        public void onRecord(NetApmData data) {
            if(SwordSwitches.switches1!=null){
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 75939317892104L);
                if(proxyResult.isSupported){
                    return ;
                }
            }

            // Maps the result code to httpStatusCode. 0 gives 200, 1000005 gives -1 and 1000006
            // gives -2. Any other code has 1000000 subtracted, so 1000404 gives 404.
            int i = data.getResultCode();
            switch (i) {
                case 0:
                    httpStatusCode = 200;
                    break;
                case 1_000_005:
                    httpStatusCode = -1;
                    break;
                case 1_000_006:
                    httpStatusCode = -2;
                    break;
                default:
                    httpStatusCode = i - 1000000;
            }
            if (com.zaltatro.common.utils.DebugLog.anyLogEnabled) {
                com.zaltatro.common.utils.DebugLog.logErrorPair("mobileCallProtocol", "MobileCallResponsePackage-->onHandleApmData,httpStatusCode=" + httpStatusCode);
            }
        }

        @Override
        public void getResponseData(String responseString) {
            if(SwordSwitches.switches1!=null){
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(responseString, this, 75930727957006L);
                if(proxyResult.isSupported){
                    return ;
                }
            }
            // A null or empty body is treated as "".
            if (TextUtils.isEmpty(responseString)) {
                responseString = "";
            }
            JSONObject result = new JSONObject();
            try {
                // 200 gives status 1 with the parsed body as data. -1 and -2 give status 2 with a
                // timeout message. Any other code gives status 0 with that code as errno.
                switch (httpStatusCode) {
                    case 200:
                        result.put("status", 1);
                        result.put("errno", 0);
                        // new JSONObject throws for an empty or non-object body. The catch then
                        // leaves the result with only status and errno, without data, resHeaders
                        // or time.
                        result.put("data", new JSONObject(responseString));

                        RequestRateLimiter.Permit permit = RequestRateLimiter.getInstance().checkPermit();
                        if (permit.allowed) {
                            JSONObject verify = new JSONObject();
                            verify.put("status", 0);
                            verify.put("errorcode", 3000);
                            verify.put("errordata", (int) Math.ceil(permit.waitMillis / 1000f));
                            result.put("verify", verify);
                        }

                        break;
                    case -1:
                        result.put("status", 2);
                        result.put("errno", 0);
                        result.put("errMsg", "CONNECT_TIMEOUT");
                        result.put("data", "");
                        break;
                    case -2:
                        result.put("status", 2);
                        result.put("errno", 0);
                        result.put("errMsg", "TRANSFER_TIMEOUT");
                        result.put("data", "");
                        break;
                    default:
                        result.put("status", 0);
                        result.put("errno", httpStatusCode);
                        result.put("data", "");
                        break;
                }
                // Response headers are flattened into one object, so a repeated name keeps only
                // its last value.
                if (responseHeaders != null && responseHeaders.length > 0) {
                    JSONObject resHeadersJo = new JSONObject();
                    for (Header header : responseHeaders) {
                        resHeadersJo.put(header.getName(), header.getValue());
                    }
                    result.put("resHeaders", resHeadersJo);
                }
                // Milliseconds elapsed since this response object was created in sendRequest.
                result.put("time", System.currentTimeMillis() - startTime);
            } catch (JSONException e) {
                DebugLog.logException(e);
            }
            responseData = result.toString();
        }
    }
}
