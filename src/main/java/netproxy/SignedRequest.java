package netproxy;

import org.apache.http.HttpHost;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * How a request goes through a carrier proxy: the proxy host, its kind (SOCKS or HTTP) and, for
 * SOCKS, the signed credentials the proxy checks.
 */
public class SignedRequest {
    private HttpHost host;
    private Proxy.Type type = Proxy.Type.DIRECT;
    private boolean socks;
    private ProxyCredentials credentials;

    public HttpHost getHost() {
        return host;
    }

    public void setHost(HttpHost host) {
        this.host = host;
    }

    public Proxy.Type getType() {
        return type;
    }

    public void setType(Proxy.Type type) {
        this.type = type;
    }

    public boolean isSocks() {
        return socks;
    }

    public void setSocks(boolean socks) {
        this.socks = socks;
    }

    public ProxyCredentials getCredentials() {
        return credentials;
    }

    public void setCredentials(ProxyCredentials credentials) {
        this.credentials = credentials;
    }

    /** The java.net proxy of this request; Proxy.NO_PROXY without a host or for a direct one. */
    public Proxy toProxy() {
        if (host == null || type == Proxy.Type.DIRECT) {
            return Proxy.NO_PROXY;
        }
        int port = host.getPort() > 0 ? host.getPort() : (socks ? 1080 : 80);
        return new Proxy(type, InetSocketAddress.createUnresolved(host.getHostName(), port));
    }

    /**
     * The signed credentials of a SOCKS proxy: the signed parameter is the user name and its
     * signature the password.
     */
    public static class ProxyCredentials {
        private String param;
        private String sign;

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getUserName() {
            return param;
        }

        public String getPassword() {
            return sign;
        }

        @Override
        public String toString() {
            return "ProxyCredentials{param=" + param + "}";
        }
    }
}
