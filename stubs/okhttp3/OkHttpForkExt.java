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
// The fork's per-request socket factory and private DNS (Request.get/setSocketFactory, setPrivateDns: the
// multi-net-card interceptor binds a request to the cellular network with them) are kept per request,
// weakly; the released connection layer does not read them. The fork's HttpUrl.isOpenMultiNetCard flag has
// no released counterpart and nothing in the tree sets one: no URL asks for the multi-net-card race.
package okhttp3;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.WeakHashMap;

public final class OkHttpForkExt {
    private static final Map<ResponseBody, String> JSON_SCHEMES = new WeakHashMap<>();
    private static final Map<HttpUrl, Boolean> IGNORED_URLS = new WeakHashMap<>();
    private static final Map<Request, javax.net.SocketFactory> SOCKET_FACTORIES = new WeakHashMap<>();
    private static final Map<Request, Dns> PRIVATE_DNS = new WeakHashMap<>();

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

    public static javax.net.SocketFactory getSocketFactory(Request request) {
        synchronized (SOCKET_FACTORIES) {
            return SOCKET_FACTORIES.get(request);
        }
    }

    public static void setSocketFactory(Request request, javax.net.SocketFactory socketFactory) {
        synchronized (SOCKET_FACTORIES) {
            if (socketFactory == null) SOCKET_FACTORIES.remove(request);
            else SOCKET_FACTORIES.put(request, socketFactory);
        }
    }

    public static Dns getPrivateDns(Request request) {
        synchronized (PRIVATE_DNS) {
            return PRIVATE_DNS.get(request);
        }
    }

    public static void setPrivateDns(Request request, Dns dns) {
        synchronized (PRIVATE_DNS) {
            if (dns == null) PRIVATE_DNS.remove(request);
            else PRIVATE_DNS.put(request, dns);
        }
    }

    public static boolean isOpenMultiNetCard(HttpUrl url) {
        return false;
    }
}
