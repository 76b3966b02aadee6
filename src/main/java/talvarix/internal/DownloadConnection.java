package talvarix.internal;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * One HTTP GET of a file download (FileDownloader2): the connection is opened at create(),
 * through the given HTTP proxy when useProxy is set, so the caller can add request headers
 * (headers keeps a copy of them) before connect() sends the request and reads the status into
 * responseCode.
 */
@SdkMark(code = 58)
public final class DownloadConnection {
    static {
        SdkLoadIndicator_58.trigger();
    }

    private static final int TIMEOUT_MS = 15000;

    public URLConnection urlConnection;
    public final Map<String, String> headers = new HashMap<>();
    public int responseCode = -1;
    /** The network mode the download was asked for (as FileDownloader2 passes it). */
    public final int netMode;

    private DownloadConnection(URLConnection urlConnection, int netMode) {
        this.urlConnection = urlConnection;
        this.netMode = netMode;
    }

    public static DownloadConnection create(Context context, String url, boolean useProxy, String proxyHost, int proxyPort, int netMode) throws IOException {
        URL target = new URL(url);
        URLConnection conn;
        if (useProxy && proxyHost != null && proxyHost.length() > 0 && proxyPort > 0) {
            conn = target.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
        } else {
            conn = target.openConnection();
        }
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        if (conn instanceof HttpURLConnection) {
            ((HttpURLConnection) conn).setRequestMethod("GET");
            ((HttpURLConnection) conn).setInstanceFollowRedirects(true);
        }
        return new DownloadConnection(conn, netMode);
    }

    /** Sends the request; responseCode is the HTTP status (-1 when the connection is not HTTP). */
    public void connect(Context context) throws IOException {
        urlConnection.connect();
        if (urlConnection instanceof HttpURLConnection) {
            responseCode = ((HttpURLConnection) urlConnection).getResponseCode();
        }
    }

    public String getHeader(String name) {
        return urlConnection.getHeaderField(name);
    }

    public InputStream openStream() throws IOException {
        return urlConnection.getInputStream();
    }

    public void disconnect() {
        if (urlConnection instanceof HttpURLConnection) {
            ((HttpURLConnection) urlConnection).disconnect();
        }
    }
}
