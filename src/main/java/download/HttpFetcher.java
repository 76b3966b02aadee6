/*
 * Performs blocking HTTP GETs through an Apache HttpClient whose proxy route is fixed when the
 * object is built. The constructor calls createClient, which sets timeouts and chooses between a
 * carrier proxy from UnicomProxyManager and a plain proxy at NetModeControler.serverIp. get() then
 * sends the request with any carrier headers and wraps the response in ResponseData. close() shuts
 * the client's connection manager down.
 */
package download;

import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.network.NetModeControler;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.InputStream;

import app.network8.UnicomHttpProxy;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpFetcher {
    /**
     * Set only on the carrier path. When present, its headers go on every request whatever its
     * proxy type.
     */
    private UnicomHttpProxy proxyConfig;
    /**
     * Both timeouts are in milliseconds. Field initializers run before the constructor body, so
     * createClient sees these 30000 values.
     */
    private int connectTimeout = 30000;
    private int socketTimeout = 30000;
    private String carrierName = "";
    private boolean proxyEnabled;
    private HttpClient client;

    public HttpFetcher(boolean useProxy, boolean useCarrierProxy, String url) {
        this.proxyEnabled = useProxy;
        this.client = createClient(useProxy, useCarrierProxy, url);
    }

    /**
     * Adds no headers when proxyConfig is null.
     */
    private void addHeaders(HttpGet httpGet) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(httpGet, this, 513184168865324L).isSupported) {
            return;
        }
        if (this.proxyConfig != null) {
            Header[] headers = this.proxyConfig.getHeaders2();
            int length = headers.length;
            int i = 0;
            while (i < length) {
                httpGet.addHeader(headers[i]);
                i++;
            }
        }
    }

    private HttpResponse execute(HttpClient httpClient, String url) throws Exception {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(httpClient, url, this, 513171283963433L);
            if (result.isSupported) {
                return (HttpResponse) result.result;
            }
        }
        HttpGet httpGet = new HttpGet(url);
        addHeaders(httpGet);
        return httpClient.execute(httpGet);
    }

    /**
     * Sets a 64 KiB socket buffer and turns off Expect: 100-continue. On the carrier path the
     * proxy host is installed only when getProxyType2() returns 2; otherwise the client connects
     * directly but may still send the config's headers. On the other path, useProxy routes through
     * serverIp on port 80, and carrierName gets "UNI", "CHN" or an empty label from the manager's
     * flags.
     */
    private HttpClient createClient(boolean useProxy, boolean useCarrierProxy, String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(useProxy, useCarrierProxy, url, this, 513166988996136L);
            if (result.isSupported) {
                return (HttpClient) result.result;
            }
        }
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, this.connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, this.socketTimeout);
        HttpConnectionParams.setSocketBufferSize(httpParams, 65536);
        HttpClient defaultHttpClient = new DefaultHttpClient(httpParams);
        defaultHttpClient.getParams().setParameter("http.protocol.expect-continue", Boolean.valueOf(false));
        if (useCarrierProxy && UnicomProxyManager.canUseUnicomProxy()) {
            this.proxyConfig = UnicomProxyManager.createProxyRequestWithFlag(SystemUtils.isNetNetwork(), url != null && url.startsWith("https://"), url);
            if (this.proxyConfig != null && this.proxyConfig.getProxyType2() == 2) {
                defaultHttpClient.getParams().setParameter("http.route.default-proxy", this.proxyConfig.getHttpHost());
                this.carrierName = this.proxyConfig.getLabel();
            }
        } else {
            if (useProxy) {
                defaultHttpClient.getParams().setParameter("http.route.default-proxy", new HttpHost(NetModeControler.serverIp, 80, "http"));
            }
            if (UnicomProxyManager.isUnicomDirectProxyOn()) {
                this.carrierName = "UNI";
            } else if (UnicomProxyManager.isChinaNetProxyEnabled()) {
                this.carrierName = "CHN";
            } else {
                this.carrierName = "";
            }
        }
        return defaultHttpClient;
    }

    /**
     * Returns null for a null response. The content stream is handed over unread, so the caller
     * owns it and closes it. HttpEntity reports a negative length when the length is unknown.
     */
    private ResponseData buildResponse(HttpResponse response) throws Exception {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(response, this, 513188463832621L);
            if (result.isSupported) {
                return (ResponseData) result.result;
            }
        }
        if (response == null) {
            return null;
        }
        int code = response.getStatusLine().getStatusCode();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("responseCode", "responseCode-->" + code);
        }
        HttpEntity entity = response.getEntity();
        InputStream stream = entity.getContent();
        long length = entity.getContentLength();
        ResponseData responseData = new ResponseData(code, stream);
        responseData.setContentLength(length);
        Header contentType = entity.getContentType();
        if (contentType != null) {
            responseData.setContentType(contentType.getValue());
        }
        return responseData;
    }

    /**
     * Shutting the connection manager down releases the connections this client holds.
     */
    public void close() throws Exception {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 513162694028335L).isSupported) {
            return;
        }
        if (this.client != null) {
            this.client.getConnectionManager().shutdown();
        }
    }

    /**
     * Blocks until the response headers arrive or a timeout fails the call. The body stays in the
     * returned stream, and exceptions pass to the caller.
     */
    public ResponseData get(String url) throws Exception {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 513141219191850L);
            if (result.isSupported) {
                return (ResponseData) result.result;
            }
        }
        return buildResponse(execute(this.client, url));
    }
}
