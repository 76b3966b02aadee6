/*
 * Describes one carrier proxy route as a KGHttpProxy. It holds the proxy host, an extra header
 * group, credentials, route info and WAP, VIP and operator flags, and turns them into a
 * SignedRequest, labels and names. Static helpers create an instance through UnicomProxyManager
 * for a URL, detect HTTPS URLs and build display strings. At request time shouldUse copies headers
 * onto the outgoing request, and createProxy handles proxy status codes after a response by
 * rerouting, forwarding SIM events or throwing. Each method first defers to SwordProxy when
 * SwordSwitches.switches5 is non-null and the proxy reports support.
 */
package app.network8;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.downloadengine.entity.ProxyType;
import app.net.okhttp.HttpStatusException;
import com.zaltatro.common.network.NetModeControler;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.network.proxy.KGHttpProxy;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import carrier.proxy.SimProxyManager;
import com.zaltatro.jalmerex.utils.ErrorReporter;

import netproxy.HttpProxyFactory;
import netproxy.ProxyRouteInfo;
import netproxy.SignedRequest;

import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;
import org.apache.http.params.HttpParams;

public class UnicomHttpProxy implements KGHttpProxy {

    /**
     * Shared by all instances: getHostName resolves it from config once and reuses it on every
     * later call while it stays non-empty.
     */
    private static String cachedHost;

    private SignedRequest.ProxyCredentials credentials;
    private boolean enabled;
    /**
     * Operator code. Values 1 to 4 map to letters in buildProxyName, and 3 also makes isTelecom
     * true; any other value gives an empty name.
     */
    private int operator;
    /**
     * Proxy endpoint read by getSignedRequest and getHttpHost; createProxy may replace it with a
     * port-80 host on WAP networks.
     */
    private HttpHost host;
    private HeaderGroup headers;
    /**
     * May be null; getDomains returns null rather than an empty array in that case.
     */
    private List<String> domains;
    private boolean vip;
    private boolean wap;
    // 2: HTTP proxy, 1: SOCKS proxy
    private int proxyType = 2;
    /**
     * Returned by getProxyType, and a non-null value is one of the two conditions in isSecure.
     */
    private ProxyRouteInfo listener;
    /**
     * Starts non-null, so getExtraInfo returns an empty string until setExtraInfo is called.
     */
    private String extraInfo = "";
    /**
     * Starts true, so the first isConnected() call returns false.
     */
    private boolean toggled = true;

    /**
     * The header group starts empty; addHeader fills it, and getHeaders, getHeaders2 and shouldUse
     * read it.
     */
    public UnicomHttpProxy(HttpHost host, boolean wap, @IntRange(from = 0, to = 100) int operator,
                           boolean enabled, List<String> domains) {
        this.operator = operator;
        this.enabled = enabled;
        this.host = host;
        headers = new HeaderGroup();
        this.wap = wap;
        this.domains = domains;
    }

    public static KGHttpProxy createUnicomProxy(String originUrl) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(originUrl, null, 489119466747433L);
            if (result.isSupported) {
                return (KGHttpProxy) result.result;
            }
        }
        //检测运营商代理连接
        if (UnicomProxyManager.canUseUnicomProxy() && !TextUtils.isEmpty(originUrl)) {
            return UnicomProxyManager.createProxyRequestWithFlag(SystemUtils.isNetNetwork(),
                    isHttps(originUrl), originUrl);
        }
        return null;
    }

    public static String buildLabel(boolean wap, boolean vip) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(wap, vip, null, 489248315767855L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Example: buildLabel(true, false) gives UNI(WAP, NORMAL).
        return "UNI(" + (wap ? "WAP" : "NET") + ", " + (vip ? "VIP" : "NORMAL") + ")";
    }

    /**
     * @return U C T M K ->.wap-> U.wap ->.vip-> U.wap.vip
     */
    public static String buildProxyName(@IntRange(from = 0, to = 100) int operator, boolean appendC, boolean wap, boolean vip) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(operator, appendC, wap, vip, null, 489252610735656L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Example: operator 3 with appendC and vip but not wap yields PXY(TC.vip). An operator
        // outside 1 to 4 returns an empty string at once, without the PXY wrapper.
        String name;
        switch (operator) {
            case 1:
                name = "U";
                break;
            case 2:
                name = "M";
                break;
            case 3:
                name = "T";
                break;
            case 4:
                name = "K";
                break;
            default:
                return "";
        }
        if (appendC) {
            name += "C";
        }
        if (wap) {
            name += ".wap";
        }
        if (vip) {
            name += ".vip";
        }
        return "PXY(" + name + ")";
    }

    public static boolean isHttps(String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 489261200670250L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Null or empty paths and URIs that fail to parse all count as not HTTPS. The scheme
        // comparison ignores case, so HTTPS URLs also match.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            return "https".equalsIgnoreCase(new URI(path).getScheme());
        } catch (URISyntaxException e) {
            DebugLog.logException(e);
        }
        return false;
    }

    /**
     * @return if this proxy is set for wap network
     */
    public boolean isWap() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489171006355501L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return wap;
    }

    public void setExtraInfo(String tag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(tag, this, 489269790604844L).isSupported) {
            return;
        }
        extraInfo = tag;
    }

    public void setCredentials(SignedRequest.ProxyCredentials credentials) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(credentials, this, 489136646616621L).isSupported) {
            return;
        }
        this.credentials = credentials;
    }

    public void setListener(ProxyRouteInfo listener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 489153826486313L).isSupported) {
            return;
        }
        this.listener = listener;
    }

    /**
     * 2 selects an HTTP proxy (default), 1 a SOCKS proxy.
     */
    public void setProxyType(@ProxyType int type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(type, this, 489128056682027L).isSupported) {
            return;
        }
        this.proxyType = type;
    }

    /**
     * set vip status for current proxy
     */
    public void setVip(boolean vip) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(vip, this, 489235430865964L).isSupported) {
            return;
        }
        this.vip = vip;
    }

    @Override
    public boolean isEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489218250996776L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return enabled;
    }

    @Override
    public boolean isConnected() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489166711388204L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Flips the field and returns the new value, so successive calls alternate false, true,
        // false, and so on.
        return toggled = !toggled;
    }

    @Override
    public boolean shouldUse(HttpUriRequest request) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(request, this, 489213956028975L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Headers are added only while the carrier proxy can be used, but the method returns true
        // in every case, so the proxy is always applied.
        if (isRetryable()) {
            // With the VIP ad shown, the stored headers are copied as they are and the User-Agent
            // is left unchanged.
            if (CommonEnvManager.isVipAdShown()) {
                Header[] allHeaders = getHeaders().getAllHeaders();
                if (allHeaders != null) {
                    for (Header header : allHeaders) {
                        request.addHeader(header);
                    }
                }
            } else {
                Header[] headers;
                // For operator 3 the headers come from a new proxy built for this request's URL
                // and scheme, not from this instance; if none is created, no headers are added.
                if(isTelecom()) {
                    UnicomHttpProxy httpProxy = UnicomProxyManager.createProxyRequestWithFlag(
                            SystemUtils.isNetNetwork(),
                            "https".equals(request.getURI().getScheme()),
                            request.getURI().toString());
                    headers = httpProxy != null ? httpProxy.getHeaders().getAllHeaders() : null;
                } else {
                    headers = getHeaders().getAllHeaders();
                }
                if (headers != null) {
                    for (Header header : headers) {
                        request.addHeader(header);
                    }
                }

                // Appends a carrier suffix: for example, Agent becomes Agent-CHN for operator 3
                // and Agent-UNI for other operators.
                Header header = request.getFirstHeader("User-Agent");
                if (!TextUtils.isEmpty(header.getValue())) {
                    request.setHeader("User-Agent", header.getValue() + (isTelecom() ? "-CHN" : "-UNI"));
                }
            }
        }
        return true;
    }

    @Override
    public HeaderGroup getHeaders() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489158121453610L);
            if (result.isSupported) {
                return (HeaderGroup) result.result;
            }
        }
        return headers;
    }

    @Override
    public String getHostName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489226840931370L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Falls back to a fixed placeholder host when the config entry is empty, and caches either
        // value in the static field.
        if (TextUtils.isEmpty(cachedHost)) {
            String url = ConfigManager2.getInstance().getString(CommonConfigKeys.unicomKcardNetAgentUrl);
            cachedHost = TextUtils.isEmpty(url) ? "proxy-host.example" : url;
        }
        return cachedHost;
    }

    @Override
    public boolean isSecure() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489222545964073L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True only when route info has been set and the VIP ad is shown.
        boolean visibleAd = listener != null && CommonEnvManager.isVipAdShown();
        return visibleAd;
    }

    @Override
    public KGHttpProxy createProxy(RequestPackage p, HttpResponse resp, HttpClient client) throws Exception {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(p, resp, client, this, 489231135898667L);
            if (result.isSupported) {
                return (KGHttpProxy) result.result;
            }
        }
        int status = resp.getStatusLine().getStatusCode();
        String statusDetail = resp.getStatusLine().getReasonPhrase();
        if (DebugLog.isDebugEnabled) {
            DebugLog.log("unicom", "onProxyFailAfterConnected status:" + status +
                    "statusDetail:" + statusDetail);
        }
        // Each status is reported to ErrorReporter with the request URL before the switch decides
        // the outcome.
        ErrorReporter.reportError(status, p.getUrl());
        switch (status) {
            case 985:
            case 984:
                // The client's default proxy is changed only when invalidation returns 3. On a WAP
                // network it is pointed at NetModeControler.serverIp on port 80, replacing this
                // instance's host; otherwise it is removed. A fresh proxy for the context is then
                // returned.
                if (UnicomProxyManager.invalidateUnicomProxyTemp(status) == 3) {
                    HttpParams hp = client.getParams();
                    if (NetworkUtils.isWapNetwork(AppState.getContext())) {
                        host = new HttpHost(NetModeControler.serverIp, 80, "http");
                        hp.setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
                    } else {
                        hp.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
                    }
                    return HttpProxyFactory.createProxy(AppState.getContext());
                }
                break;
            case 987:
                // Throws only when report logging is enabled; otherwise the method falls through
                // to return null.
                if (DebugLog.getReportLogEnabled()) {
                    throw new IllegalAccessException("illegal header in unicom ");
                }
                break;
            case 801:
            case 802:
            case 803:
            case 804:
            case 805:
            case 806:
            case 901:
                // These statuses go to SimProxyManager with the URL, and the method then returns
                // null.
                SimProxyManager.handleProxyEvent(status, p.getUrl());
                break;
            default:
                // Any status not listed, including ordinary ones such as 200 or 404, ends in an
                // HttpStatusException that carries the status and reason phrase.
                throw new HttpStatusException(status, statusDetail);
        }
        return null;
    }

    @Override
    public SignedRequest getSignedRequest() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489140941583918L);
            if (result.isSupported) {
                return (SignedRequest) result.result;
            }
        }
        // Returns null when there is no host, and also when proxyType is neither 1 nor 2, even if
        // a host is set.
        SignedRequest request = null;
        if (host != null) {
            request = new SignedRequest();
            request.setHost(host);
            switch(proxyType) {
                // Credentials are attached only in the SOCKS case; the HTTP case leaves them
                // unset.
                case 1:
                    request.setType(Proxy.Type.SOCKS);
                    request.setSocks(true);
                    request.setCredentials(credentials);
                    break;
                case 2:
                    request.setType(Proxy.Type.HTTP);
                    request.setSocks(false);
                    break;
                default:
                    return null;
            }
        }
        return request;
    }

    @Override
    public HttpHost getHttpHost() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489145236551215L);
            if (result.isSupported) {
                return (HttpHost) result.result;
            }
        }
        return host;
    }

    @Override
    public boolean isRetryable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489209661061678L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return UnicomProxyManager.canUseUnicomProxy();
    }

    @Override
    public ProxyRouteInfo getProxyType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489149531519016L);
            if (result.isSupported) {
                return (ProxyRouteInfo) result.result;
            }
        }
        return listener;
    }

    public void addHeader(String name, String value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(name, value, this, 489188186225193L).isSupported) {
            return;
        }
        // A null name is rejected with IllegalArgumentException; the value is passed through as
        // given.
        if (name == null) {
            throw new IllegalArgumentException("Header name may not be null");
        }
        headers.addHeader(new BasicHeader(name, value));
    }

    public String[] getDomains() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489162416420907L);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        // A null list and an empty list both yield null, so callers must check for null rather
        // than for length zero.
        return domains == null || domains.isEmpty() ? null : domains.toArray(new String[0]);
    }

    public Header[] getHeaders2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489192481192490L);
            if (result.isSupported) {
                return (Header[]) result.result;
            }
        }
        return headers.getAllHeaders();
    }

    public String getExtraInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489265495637547L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return extraInfo;
    }

    public SignedRequest.ProxyCredentials getCredentials() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489132351649324L);
            if (result.isSupported) {
                return (SignedRequest.ProxyCredentials) result.result;
            }
        }
        return credentials;
    }

    public int getProxyType2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489123761714730L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return proxyType;
    }

    public String getLabel() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489239725833261L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Goes through the getters, so a SwordProxy override of isWap or isVip changes the label,
        // whereas getProxyName reads the fields directly.
        return buildLabel(isWap(), isVip());
    }

    public String getProxyName(boolean appendC) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(appendC, this, 489244020800558L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return buildProxyName(operator, appendC, wap, this.vip);
    }

    public boolean isTelecom() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489205366094381L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return operator == 3;
    }

    public boolean hasHostName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489175301322798L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // False when there is no host or when its host name is empty.
        return host != null && !TextUtils.isEmpty(host.getHostName());
    }

    public boolean isVip() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489201071127084L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return vip;
    }
}
