package com.zaltatro.svplayer.videocache.proxy;

import org.apache.http.Header;
import org.apache.http.HttpHost;

import java.net.Proxy;
import java.util.Arrays;

/**
 * How the video cache reaches one url through a carrier proxy: the proxy's type and host, the
 * headers to send, a custom url to request instead (empty: the original url), and the proxy's
 * user name and password when it asks for them.
 */
public class SVProxyWrapper {

    /** User name and password for a proxy that needs authorization. */
    public static class SVProxyAuthorization {
        private String userName;
        private String passWd;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPassWd() {
            return passWd;
        }

        public void setPassWd(String passWd) {
            this.passWd = passWd;
        }

        @Override
        public String toString() {
            return "SVProxyAuthorization{userName='" + userName + "'}";
        }
    }

    private Proxy.Type proxyType;
    private String customURL;
    private Header[] headers;
    private HttpHost httpHost;
    private boolean needAuthorization;
    private SVProxyAuthorization svProxyAuthorization;

    public Proxy.Type getProxyType() {
        return proxyType;
    }

    public void setProxyType(Proxy.Type proxyType) {
        this.proxyType = proxyType;
    }

    public String getCustomURL() {
        return customURL;
    }

    public void setCustomURL(String customURL) {
        this.customURL = customURL;
    }

    public Header[] getHeaders() {
        return headers;
    }

    public void setHeaders(Header[] headers) {
        this.headers = headers;
    }

    public HttpHost getHttpHost() {
        return httpHost;
    }

    public void setHttpHost(HttpHost httpHost) {
        this.httpHost = httpHost;
    }

    public boolean isNeedAuthorization() {
        return needAuthorization;
    }

    public void setNeedAuthorization(boolean needAuthorization) {
        this.needAuthorization = needAuthorization;
    }

    public SVProxyAuthorization getSvProxyAuthorization() {
        return svProxyAuthorization;
    }

    public void setSvProxyAuthorization(SVProxyAuthorization svProxyAuthorization) {
        this.svProxyAuthorization = svProxyAuthorization;
    }

    @Override
    public String toString() {
        return "SVProxyWrapper{proxyType=" + proxyType + ", customURL='" + customURL + "', httpHost=" + httpHost
                + ", headers=" + Arrays.toString(headers) + ", needAuthorization=" + needAuthorization
                + ", authorization=" + svProxyAuthorization + "}";
    }
}
