package netproxy;

import org.apache.http.Header;
import org.apache.http.message.HeaderGroup;

/**
 * A reverse-proxy route of the carrier network: requests are rewritten to the proxy host (with
 * its http or https port) and carry the route's headers; extraParam is added to the rewritten url.
 */
public class ProxyRouteInfo {
    /** 1: a reverse proxy reached by url rewriting. */
    public final int type;
    /** Whether the route was made for wifi (else mobile data). */
    public final boolean wifi;
    /** The url the route was made for. */
    public final String url;
    /** The proxy host. */
    public final String host;
    public int httpPort = defaultPort(false);
    public int httpsPort = defaultPort(true);
    /** Query text added to the rewritten url; null for none. */
    public String extraParam;
    public final HeaderGroup headerGroup = new HeaderGroup();

    public ProxyRouteInfo(int type, boolean wifi, String url, String host) {
        this.type = type;
        this.wifi = wifi;
        this.url = url;
        this.host = host;
    }

    public void addHeader(Header header) {
        headerGroup.addHeader(header);
    }

    /** host:port of the proxy for an http or https request. */
    public String buildUrlPath(boolean isHttps) {
        return host + ":" + (isHttps ? httpsPort : httpPort);
    }

    /** The standard port of the scheme: 443 for https, 80 for http. */
    public static int defaultPort(boolean https) {
        return https ? 443 : 80;
    }

    @Override
    public String toString() {
        return "ProxyRouteInfo{type=" + type + ", wifi=" + wifi + ", host=" + host + ", httpPort=" + httpPort
                + ", httpsPort=" + httpsPort + "}";
    }
}
