package http.proxy2;

/**
 * The request line of a client of the local proxy, as HttpRequestParser splits it: method, target
 * (a full url; for CONNECT "https://host:port"), version, host, port and path, and whether it asks
 * for a tunnel (CONNECT). A tunnel's channel is ready as soon as its line is read: what follows is
 * opaque TLS, sent on as it comes.
 */
public class ProtocolHandler {
    private boolean tunnel;
    private String method;
    private String target;
    private String version;
    private String host;
    private int port;
    private String path;
    private String rawRequest;

    public boolean isConnect() {
        return tunnel;
    }

    /** True for a tunnel: its bytes after the request line are not parsed. */
    public boolean isReady() {
        return tunnel;
    }

    public void setTunnel(boolean tunnel) {
        this.tunnel = tunnel;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /** The target of the request line. */
    public String getUrl() {
        return target;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRawRequest() {
        return rawRequest;
    }

    public void setRawRequest(String rawRequest) {
        this.rawRequest = rawRequest;
    }

    @Override
    public String toString() {
        return rawRequest;
    }
}
