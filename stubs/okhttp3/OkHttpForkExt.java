// Stand-in for members that the app's OkHttp fork added to Request and ResponseBody (no registry serves
// the fork; the released OkHttp 3.14.9 classes cannot take new members, so callers reach them here).
// The released OkHttp sends no QUIC requests, so no request is a QUIC one. A response body's JSON scheme
// (the name of the scheme its JSON text was encoded with) is kept per body, weakly; nothing in the
// released library sets one, so a body has none until the app sets it.
// The released OkHttp keeps no per-request proxy and no SSA support flag on a request, and records no
// creation stack for a call: a request has no proxy, supports no SSA, and a call has no stack hash ("").
// A URL's ignore flag (the app's "leave this URL out of net-quality stats") is kept per HttpUrl, weakly.
// Nor does a released request carry its own connect/read/write timeouts (the fork's Request getters): a
// request has none (0 ms), so the client's own timeouts apply.
// The fork's Builder.connectIpv6Timeout (a short connect timeout for IPv6 addresses before falling back)
// has no released counterpart: it sets nothing, and every connect uses the builder's connectTimeout.
package okhttp3;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.WeakHashMap;

public final class OkHttpForkExt {
    private static final Map<ResponseBody, String> JSON_SCHEMES = new WeakHashMap<>();
    private static final Map<HttpUrl, Boolean> IGNORED_URLS = new WeakHashMap<>();

    private OkHttpForkExt() {
    }

    public static boolean isQuicRequest(Request request) {
        return false;
    }

    public static String getJsonScheme(ResponseBody body) {
        synchronized (JSON_SCHEMES) {
            return JSON_SCHEMES.get(body);
        }
    }

    public static void setJsonScheme(ResponseBody body, String scheme) {
        synchronized (JSON_SCHEMES) {
            if (scheme == null) JSON_SCHEMES.remove(body);
            else JSON_SCHEMES.put(body, scheme);
        }
    }

    public static java.net.Proxy getRequestProxy(Request request) {
        return null;
    }

    public static boolean isSupportSSA(Request request) {
        return false;
    }

    public static String getStackHash(Call call) {
        return "";
    }

    public static void setIgnoreUrl(HttpUrl url, boolean ignore) {
        synchronized (IGNORED_URLS) {
            if (ignore) IGNORED_URLS.put(url, Boolean.TRUE);
            else IGNORED_URLS.remove(url);
        }
    }

    public static long getConnectTimeout(Request request) {
        return 0L;
    }

    public static long getReadTimeout(Request request) {
        return 0L;
    }

    public static long getWriteTimeout(Request request) {
        return 0L;
    }

    public static OkHttpClient.Builder connectIpv6Timeout(OkHttpClient.Builder builder, long timeout, TimeUnit unit) {
        return builder;
    }
}
