/*
 * Stores the WNS link settings given at construction (target URL, HTTP variables, cookie jar,
 * timeout, retry count and enabled flag). Alongside them sit volatile state fields that start at
 * 0, -1 or null. The accessors hand back the headers map and the cookie. intercept never forwards
 * a request: after the SwordProxy check it always throws IllegalStateException.
 */
package app.network7;

import com.zaltatro.common.network.AbsHttpVars;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.wns.ipc.WnsIpc;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

import wns.WnsCodes;

/**
 * WNS链路的interceptor
 */
public class WnsInterceptor implements Interceptor {

    /**
     * Public, non-final mode values 1 and 2; nothing in this class reads them.
     */
    public static int MODE_PRIMARY = 1;
    public static int MODE_SECONDARY = 2;

    private boolean enabled = false;
    private Object lock = new Object();
    private volatile boolean closed = false;
    private HttpUrl url = null;
    private AbsHttpVars httpVars = null;
    private CookieJar cookieJar = null;
    private int timeout = 0;
    private int retries = 0;

    private volatile long lastUpdateTime = -1;
    private volatile long lastSeenTime = -1;

    private volatile WnsIpc.WnsClient wnsClient = null;
    private HashMap<String, String> headers = new HashMap<>();
    private volatile int state = 0;
    private volatile int errorCode = 0;
    private volatile String sessionId = null;
    private volatile String cookie = null;

    private volatile int retryIndex = 0;
    private volatile int failCount = 0;

    /**
     * Keeps each argument as given; the state fields keep their initial values.
     */
    public WnsInterceptor(HttpUrl url, AbsHttpVars httpVars, CookieJar cookieJar, int timeout, int retries, boolean enabled) {
        this.url = url;
        this.httpVars = httpVars;
        this.cookieJar = cookieJar;
        this.timeout = timeout;
        this.retries = retries;
        this.enabled = enabled;
    }

    public HashMap<String, String> getHeaders() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 565157567352881L);
            if (proxyResult.isSupported) return (HashMap<String, String>) proxyResult.result;
        }
        // Returns the live map itself, so changes a caller makes are seen by this instance.
        return headers;
    }

    public String getCookie() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 565166157287475L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }
        return cookie;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(chain, this, 565153272385584L);
            if (proxyResult.isSupported) return (Response) proxyResult.result;
        }
        int resultOk = WnsCodes.RESULT_OK;
        // The chain is never called, so every request that reaches this interceptor fails with
        // this exception unless the proxy supplied a result.
        throw new IllegalStateException("wns client is null");
    }
}
