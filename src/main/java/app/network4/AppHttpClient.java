/*
 * Runs HTTP requests through the AbsHttpClient base while keeping its own copies of the retry
 * limit and timeout, and defines the request and response types it works with. ClientRequest turns
 * a RequestConfig into the URL, method, headers and a UTF-8 form body. execute records that config
 * and publishes it in a thread-local only while the base call runs. HttpResponse2 holds the status
 * code, headers, body bytes or error text passed to its callbacks. Every method first offers the
 * call to SwordProxy when SwordSwitches.switches6 is non-null; if the proxy reports support, its
 * result is used and the local body is skipped.
 */
package app.network4;

import android.content.Context;

import app.request.RequestConfig;

import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.AbsHttpVars;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ISSARequest;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class AppHttpClient extends AbsHttpClient {
    /**
     * Per-thread slot for the config of the request being executed. It is set just before the base
     * call and removed after it, whether that call returns or throws.
     */
    private static final ThreadLocal<RequestConfig> currentConfig = new ThreadLocal<>();
    /**
     * Config of the last ClientRequest run on this instance. A request of any other type leaves it
     * unchanged, so that call publishes the previous config, or null before any ClientRequest.
     */
    private RequestConfig config;
    /**
     * Local copies reported by the getters; they change only through the two setters.
     */
    private int retryLimit;
    private int timeout;

    public AppHttpClient(Context context, AbsHttpVars httpVars) {
        super(context, httpVars);
    }

    /**
     * Returns the locally stored value, which can differ from what the base holds: after
     * setRetryLimit(3, false) this returns 3, although the base was never given 3.
     */
    @Override
    public int getRetryLimit() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult sproxy = SwordProxy.proxy0Arg(this, 616821729726006L);
            if (sproxy.isSupported) {
                return ((Integer) sproxy.result).intValue();
            }
        }
        return this.retryLimit;
    }

    /**
     * apply decides whether the base client also receives the value; the local field is updated
     * either way.
     */
    public void setRetryLimit(int retryLimit, boolean apply) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(Integer.valueOf(retryLimit), Boolean.valueOf(apply), this, 616813139791412L).isSupported) {
            return;
        }
        if (apply) {
            super.applyRetryLimit(retryLimit);
        }
        this.retryLimit = retryLimit;
    }

    /**
     * Same rule as setRetryLimit: the base sees the timeout only when apply is true, while
     * getTimeout reports it regardless.
     */
    public void setTimeout(int timeout, boolean apply) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(Integer.valueOf(timeout), Boolean.valueOf(apply), this, 616817434758709L).isSupported) {
            return;
        }
        if (apply) {
            super.applyTimeout(timeout);
        }
        this.timeout = timeout;
    }

    @Override
    public int getTimeout() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult sproxy = SwordProxy.proxy0Arg(this, 616826024693303L);
            if (sproxy.isSupported) {
                return ((Integer) sproxy.result).intValue();
            }
        }
        return this.timeout;
    }

    /**
     * Captures the request's config, publishes it to this thread, then hands the same request and
     * response to the base execute.
     */
    @Override
    public void execute(RequestPackage request, ResponsePackage<Object> response) throws Exception {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(request, response, this, 616808844824115L).isSupported) {
            return;
        }
        // Only ClientRequest exposes a config; the instanceof guard lets other RequestPackage
        // types pass without a cast failure.
        if (request instanceof ClientRequest) {
            this.config = ((ClientRequest) request).config;
        }
        // Expose the active request config to code running on this thread during the call.
        currentConfig.set(this.config);
        // The thread-local is cleared on both paths so that a reused thread does not carry this
        // config into a later call. The catch rethrows the original Throwable unchanged.
        try {
            super.execute(request, response);
            currentConfig.remove();
        } catch (Throwable th) {
            currentConfig.remove();
            throw th;
        }
    }

    public static class HttpClientException extends Exception {
        public HttpClientException(String message) {
            super(message);
        }
    }

    /**
     * Response holder whose fields start as statusCode -1, an empty text and null content until a
     * callback sets them.
     */
    public static class HttpResponse2 implements ResponsePackage<Object>, IHttpProperty {
        public Header[] headers;
        public int statusCode = -1;
        public String text = "";
        public byte[] content = null;

        /**
         * Records every status code and accepts all of them, so no status is rejected at this
         * stage.
         */
        @Override
        public boolean acceptsStatusCode(int statusCode) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult sproxy = SwordProxy.proxy1Arg(Integer.valueOf(statusCode), this, 616783075019829L);
                if (sproxy.isSupported) {
                    return ((Boolean) sproxy.result).booleanValue();
                }
            }
            setStatusCode(statusCode);
            return true;
        }

        /**
         * Accepts any text without storing it; text is set only by the exception callbacks.
         */
        @Override
        public boolean acceptsValue(String responseText) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult sproxy = SwordProxy.proxy1Arg(responseText, this, 616778780052532L);
                if (sproxy.isSupported) {
                    return ((Boolean) sproxy.result).booleanValue();
                }
            }
            return true;
        }

        @Override
        public boolean acceptsHeaders(Header[] headers) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult sproxy = SwordProxy.proxy1Arg(headers, this, 616787369987126L);
                if (sproxy.isSupported) {
                    return ((Boolean) sproxy.result).booleanValue();
                }
            }
            this.headers = headers;
            return true;
        }

        /**
         * Stores the body bytes and forces statusCode to 200, overwriting any earlier code: a 204
         * passed to acceptsStatusCode reads as 200 after this runs.
         */
        @Override
        public void setContext(byte[] buffer) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(buffer, this, 616744420313652L).isSupported) {
                return;
            }
            try {
                this.statusCode = 200;
                this.content = buffer;
            } catch (Exception unused) {
            }
        }

        /**
         * Only forwards the object to SwordProxy and ignores the result; no local state changes.
         */
        @Override
        public void getResponseData(Object obj) {
            if (SwordSwitches.switches6 != null) {
                SwordProxy.proxy1Arg(obj, this, 616748715280949L);
            }
        }

        /**
         * Keeps the status code and a fixed marker text; reason, msg and headers are not stored.
         */
        @Override
        public void onHeaderException(int reason, String msg, int code, Header[] headers) {
            if (SwordSwitches.switches6 != null
                    && SwordProxy.proxy4Arg(Integer.valueOf(reason), msg, Integer.valueOf(code), headers, this, 616735830379058L).isSupported) {
                return;
            }
            this.statusCode = code;
            this.text = "onHeaderException";
        }

        /**
         * The code is stored before the body check. A null or empty body therefore still updates
         * statusCode, while text keeps its previous value.
         */
        @Override
        public void onContentException(int reason, String msg, int code, byte[] content) {
            if (SwordSwitches.switches6 != null
                    && SwordProxy.proxy4Arg(Integer.valueOf(reason), msg, Integer.valueOf(code), content, this, 616740125346355L).isSupported) {
                return;
            }
            this.statusCode = code;
            if (content == null || content.length <= 0) {
                return;
            }
            // Decodes the body as UTF-8 into text; if decoding throws, a fixed marker replaces it.
            try {
                this.text = new String(content, "UTF-8");
            } catch (Exception unused) {
                this.text = "onContentException";
            }
        }

        /**
         * Any status below 300 counts as success: 200 and 204 give true, while 302 and 404 give
         * false.
         */
        public boolean isSuccess() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult sproxy = SwordProxy.proxy0Arg(this, 616791664954423L);
                if (sproxy.isSupported) {
                    return ((Boolean) sproxy.result).booleanValue();
                }
            }
            return this.statusCode < 300;
        }

        @Override
        public ResponseType getResponseType() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult sproxy = SwordProxy.proxy0Arg(this, 616753010248246L);
                if (sproxy.isSupported) {
                    return (ResponseType) sproxy.result;
                }
            }
            return ResponseType.RAW;
        }

        public void setStatusCode(int i) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), this, 616765895150641L).isSupported) {
                return;
            }
            this.statusCode = i;
        }

        /**
         * These getters return the stored references themselves; neither the content array nor the
         * header array is copied.
         */
        public String getText() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult sproxy = SwordProxy.proxy0Arg(this, 616770190117938L);
                if (sproxy.isSupported) {
                    return (String) sproxy.result;
                }
            }
            return this.text;
        }

        public byte[] getContent() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult sproxy = SwordProxy.proxy0Arg(this, 616757305215543L);
                if (sproxy.isSupported) {
                    return (byte[]) sproxy.result;
                }
            }
            return this.content;
        }

        public Header[] getHeaders() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult sproxy = SwordProxy.proxy0Arg(this, 616774485085235L);
                if (sproxy.isSupported) {
                    return (Header[]) sproxy.result;
                }
            }
            return this.headers;
        }
    }

    /**
     * Request adapter over a RequestConfig. It reads method, url, headers, params, postEntity and
     * ssaEnabled, and may write postEntity back.
     */
    public static class ClientRequest extends RequestBase implements ISSARequest {
        private RequestConfig config;

        /**
         * The config must be non-null because its method is read at once; a null method simply
         * counts as not GET.
         */
        public ClientRequest(RequestConfig requestConfig) {
            this.config = requestConfig;
            // Only GET requests pass params to setParams, and only when there is at least one;
            // other methods leave params for getPostRequestEntity.
            if ("GET".equals(this.config.method)) {
                RequestConfig requestConfig2 = this.config;
                if (requestConfig2.params == null || requestConfig2.params.size() <= 0) {
                    return;
                }
                RequestConfig requestConfig3 = this.config;
                Map<String, Object> map = requestConfig3.params;
                // An existing Hashtable is passed as is. Any other map is copied into a new
                // Hashtable, which throws NullPointerException if the map holds a null key or
                // value.
                setParams(map instanceof Hashtable ? (Hashtable) map : new Hashtable<>(this.config.params));
            }
        }

        /**
         * Converts each entry's value with toString in the map's key order, so a null value throws
         * NullPointerException.
         */
        private ArrayList<BasicNameValuePair> buildParams(Map<String, Object> params) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult sproxy = SwordProxy.proxy1Arg(params, this, 616710060574772L);
                if (sproxy.isSupported) {
                    return (ArrayList) sproxy.result;
                }
            }
            ArrayList<BasicNameValuePair> paramList = new ArrayList<>();
            for (String key : params.keySet()) {
                paramList.add(new BasicNameValuePair(key, params.get(key).toString()));
            }
            return paramList;
        }

        /**
         * Returns null for a null map or when encoding fails, instead of throwing.
         */
        private HttpEntity buildEntity(Map<String, Object> params) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult sproxy = SwordProxy.proxy1Arg(params, this, 616705765607475L);
                if (sproxy.isSupported) {
                    return (HttpEntity) sproxy.result;
                }
            }
            if (params == null || params.size() < 0) {
                return null;
            }
            try {
                // Produces a UTF-8 form body: for example, a=1 and b=x y encode as a=1&b=x+y, with
                // pair order taken from the map.
                return new UrlEncodedFormEntity(buildParams(params), "UTF-8");
            } catch (Exception unused) {
                return null;
            }
        }

        /**
         * Headers come straight from the config and may be null.
         */
        @Override
        public Header[] getHttpHeaders() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult sproxy = SwordProxy.proxy0Arg(this, 616697175672881L);
                if (sproxy.isSupported) {
                    return (Header[]) sproxy.result;
                }
            }
            return this.config.headers;
        }

        /**
         * An explicit postEntity on the config wins. Otherwise a form body is built from params,
         * and null is returned when neither exists.
         */
        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult sproxy = SwordProxy.proxy0Arg(this, 616701470640178L);
                if (sproxy.isSupported) {
                    return (HttpEntity) sproxy.result;
                }
            }
            RequestConfig requestConfig = this.config;
            if (requestConfig.postEntity != null) {
                return requestConfig.postEntity;
            }
            if (requestConfig.params == null || this.config.params.size() <= 0) {
                return null;
            }
            // Build the form entity once and cache it on the config.
            RequestConfig requestConfig2 = this.config;
            // Because the result is stored on the config, later changes to params are not
            // reflected once a body exists. A null result is stored too, so the next call tries
            // again.
            return requestConfig2.postEntity = buildEntity(requestConfig2.params);
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult sproxy = SwordProxy.proxy0Arg(this, 616722945476663L);
                if (sproxy.isSupported) {
                    return (String) sproxy.result;
                }
            }
            return "FANet";
        }

        /**
         * The method string from the config doubles as the request type.
         */
        @Override
        public String getRequestType() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult sproxy = SwordProxy.proxy0Arg(this, 616718650509366L);
                if (sproxy.isSupported) {
                    return (String) sproxy.result;
                }
            }
            return this.config.method;
        }

        @Override
        public String getUrl() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult sproxy = SwordProxy.proxy0Arg(this, 616714355542069L);
                if (sproxy.isSupported) {
                    return (String) sproxy.result;
                }
            }
            return this.config.url;
        }

        /**
         * False when there is no config or when its ssaEnabled flag is off.
         */
        @Override
        public boolean isSsaEnabled() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult sproxy = SwordProxy.proxy0Arg(this, 616731535411761L);
                if (sproxy.isSupported) {
                    return ((Boolean) sproxy.result).booleanValue();
                }
            }
            RequestConfig requestConfig = this.config;
            return requestConfig != null && requestConfig.ssaEnabled;
        }
    }
}
