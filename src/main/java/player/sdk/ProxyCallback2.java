/*
 * Answers the video cache's proxy queries and connection events for the player. getSVProxyWrapper
 * asks the unicom proxy manager for a carrier proxy for a URL and turns it into an SVProxyWrapper
 * of HTTP or SOCKS type, carrying a custom URL, target host, headers and credentials. It returns
 * null when no such proxy is available. The connect callbacks feed and reset the shared
 * ProxyAuthenticator singleton, which SVPlayerSdk installs as the default java.net Authenticator.
 * onProxyStatusCode passes status codes to a StatusCodeTask on the executor, and the flags array
 * keeps at most one such task pending at a time.
 */
package player.sdk;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.svplayer.videocache.proxy.ISVProxyCallback;
import com.zaltatro.svplayer.videocache.proxy.SVProxyWrapper;

import app.network8.UnicomHttpProxy;

import url.UrlBuilder;

import proxy.ProxyAuthenticator;
import netproxy.ProxyRouteInfo;
import netproxy.SignedRequest;

import java.net.Proxy;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpHost;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;

class ProxyCallback2 implements ISVProxyCallback {
    // 状态码任务处理中标记，处理完成前忽略后续状态码
    volatile boolean[] flags;
    
    /**
     * Owning SDK, which StatusCodeTask reaches in order to call releaseResources after certain
     * status codes.
     */
    final SVPlayerSdk sdk;

    ProxyCallback2(SVPlayerSdk obj) {
        sdk = obj;
        flags = new boolean[1];
    }

    @Override
    public void connectEnd() {
        // Calls reset on the shared authenticator when a connection ends, pairing with the
        // recordConnect in connectStart; connectFailed does the same, so both outcomes end with a
        // reset.
        ProxyAuthenticator.getInstance().reset();
    }

    @Override
    public void connectFailed() {
        ProxyAuthenticator.getInstance().reset();
    }

    @Override
    public void connectStart(String hostName, int port, String md5, String extra) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                    "test_proxy",
                    "kg  connectStart host:" + hostName + " port:" + port + " name:" + md5);
        }
        // Records the connection first, then asks the authenticator for a route matching host and
        // port. The pair's two strings reach applyRoute only when a route is found, so a null
        // lookup leaves the authenticator as recordConnect left it.
        ProxyAuthenticator.getInstance().recordConnect(hostName, port, md5, extra);
        Pair<String, String> route = ProxyAuthenticator.getInstance().findRoute(hostName, port);
        if (route != null) {
            ProxyAuthenticator.getInstance().applyRoute(route.first, route.second);
        }
    }

    @Override
    public SVProxyWrapper getSVProxyWrapper(final String url) {
        // When the unicom proxy cannot be used, this whole block is skipped and null is returned
        // at the end.
        if (UnicomProxyManager.canUseUnicomProxy()) {
            UnicomHttpProxy unicomHttpProxy;
            // A null url counts as plain HTTP; the https flag and the network check both go into
            // creating the proxy request.
            boolean isHttps = (url != null) && (url.startsWith("https://"));
            unicomHttpProxy = UnicomProxyManager.createProxyRequestWithFlag(SystemUtils.isNetNetwork(SystemUtils.getContext()), isHttps, url);
            if (unicomHttpProxy == null) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair(
                            "test_proxy", "kg getSVProxyWrapper UnicomHttpProxy: is null");
                }
                // No proxy object means no wrapper, so null is returned, as in the unusable case.
                return null;
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack(
                            "test_proxy", "kg getSVProxyWrapper UnicomHttpProxy:" + unicomHttpProxy + " url:" + url);
                }
            }
            SVProxyWrapper svProxy = new SVProxyWrapper();
            // getProxyType2 picks the wrapper kind: 2 builds an HTTP proxy and 1 a SOCKS proxy;
            // any other value returns a wrapper with none of the fields set here.
            if (unicomHttpProxy.getProxyType2() == 2) {
                svProxy.setProxyType(Proxy.Type.HTTP);
                if (unicomHttpProxy.getProxyType() != null) {//大王卡
                    ProxyRouteInfo route = unicomHttpProxy.getProxyType();
                    // The request is rewritten into a custom URL built from the original url, the
                    // route's path for the http or https case and the route's extra parameter.
                    String customURL = UrlBuilder.buildCustomUrl(url, route.buildUrlPath(isHttps), route.extraParam);
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logInfoWithStack(
                                "test_proxy", "kg getSVProxyWrapper 大王卡 customURL:" + customURL);
                    }
                    svProxy.setCustomURL(customURL);
                    // Headers are merged in order: the proxy's own headers, then the route's, then
                    // X-Real-Host with the host parsed from the original url, so the original host
                    // still goes out with the rewritten request.
                    final HeaderGroup headerGroup = new HeaderGroup();
                    HeaderIterator it = unicomHttpProxy.getHeaders().iterator();
                    while (it.hasNext()) {
                        headerGroup.addHeader(it.nextHeader());
                    }
                    HeaderIterator it2 = route.headerGroup.iterator();
                    while (it2.hasNext()) {
                        headerGroup.addHeader(it2.nextHeader());
                    }
                    String realHost = Uri.parse(url).getHost();
                    headerGroup.addHeader(new BasicHeader("X-Real-Host", realHost));
                    svProxy.setHeaders(headerGroup.getAllHeaders());
                    if (DebugLog.getReportLogEnabled()) {
                        // The log prints getHeaders2 from the proxy, not the merged group that was
                        // set on the wrapper.
                        if (unicomHttpProxy.getHeaders2() != null) {
                            Header[] heads = unicomHttpProxy.getHeaders2();
                            for (int i = 0; i < heads.length; i++) {
                                DebugLog.logInfoWithStack(
                                        "test_proxy", "kg getSVProxyWrapper 大王卡 getAllHeaders: i: " + i + " "
                                                + heads[i].getName() + " " + heads[i].getValue());
                            }
                        }
                    }
                } else if (unicomHttpProxy.hasHostName() && (!isHttps || unicomHttpProxy.isEnabled())) {//电信
                    // Reached only when there is no route info, the proxy has a host name, and the
                    // request is either plain HTTP or the proxy is enabled. If neither HTTP branch
                    // matches, the wrapper keeps just the HTTP type.
                    svProxy.setCustomURL("");
                    if (!TextUtils.isEmpty(unicomHttpProxy.getExtraInfo())) {
                        // A non-empty extra info string is added as a Host header to the proxy's
                        // header group; the wrapper then takes its headers from getHeaders2.
                        unicomHttpProxy.getHeaders().addHeader(new BasicHeader("Host", unicomHttpProxy.getExtraInfo()));
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack(
                                    "test_proxy", "kg getSVProxyWrapper 电信 : Host:" + unicomHttpProxy.getExtraInfo());
                        }
                    }
                    if (unicomHttpProxy.getHttpHost() != null) {
                        HttpHost httpHost = unicomHttpProxy.getHttpHost();
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack(
                                    "test_proxy", "kg getSVProxyWrapper 电信 getHttpHost: " + httpHost.getHostName()
                                            + " " + httpHost.getPort() + " " + httpHost.getSchemeName());
                        }
                    }
                    // The host is set even when it is null; the null check above only guards the
                    // log.
                    svProxy.setHttpHost(unicomHttpProxy.getHttpHost());
                    Header[] headers = unicomHttpProxy.getHeaders2();
                    svProxy.setHeaders(headers);
                    if (DebugLog.getReportLogEnabled()) {
                        if (unicomHttpProxy.getHeaders2() != null) {
                            Header[] heads = unicomHttpProxy.getHeaders2();
                            for (int i = 0; i < heads.length; i++) {
                                DebugLog.logInfoWithStack(
                                        "test_proxy", "kg getSVProxyWrapper 电信 getAllHeaders: i: " + i + " " + heads[i].getName() + " " + heads[i].getValue());
                            }
                        }
                    }
                }
            } else if (unicomHttpProxy.getProxyType2() == 1) {
                // SOCKS branch: authorization is always marked as needed, and when getCredentials
                // returns null the attached authorization object carries no user name or password.
                svProxy.setCustomURL("");
                svProxy.setProxyType(Proxy.Type.SOCKS);
                SignedRequest.ProxyCredentials proxyCredentials = unicomHttpProxy.getCredentials();
                SVProxyWrapper.SVProxyAuthorization proxyAuthorization = new SVProxyWrapper.SVProxyAuthorization();
                if (proxyCredentials != null) {
                    proxyAuthorization.setUserName(proxyCredentials.getUserName());
                    proxyAuthorization.setPassWd(proxyCredentials.getPassword());
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logInfoWithStack(
                                "test_proxy",
                                "kg getSVProxyWrapper sock5 proxyAuthorization:" + proxyAuthorization);
                    }
                }
                // Unlike the HTTP branch, the host is set here only when it is non-null.
                if (unicomHttpProxy.getHttpHost() != null) {
                    HttpHost httpHost = unicomHttpProxy.getHttpHost();
                    svProxy.setHttpHost(httpHost);
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logInfoWithStack(
                                "test_proxy", "kg getSVProxyWrapper sock5 getHttpHost: " + httpHost.getHostName() + " " + httpHost.getPort() + " " + httpHost.getSchemeName());
                    }
                }
                svProxy.setNeedAuthorization(true);
                svProxy.setSvProxyAuthorization(proxyAuthorization);
                svProxy.setHeaders(unicomHttpProxy.getHeaders2());//sock5
                if (DebugLog.getReportLogEnabled()) {
                    if (unicomHttpProxy.getHeaders2() != null) {
                        Header[] heads = unicomHttpProxy.getHeaders2();
                        for (int i = 0; i < heads.length; i++) {
                            DebugLog.logInfoWithStack(
                                    "test_proxy", "kg getSVProxyWrapper sock5 getAllHeaders: i: " + i + " " + heads[i].getName() + " " + heads[i].getValue());
                        }
                    }
                }
            }
            // Every path that gets a non-null proxy object ends here, whichever branch ran, and
            // returns the wrapper.
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(
                        "test_proxy", "kg getSVProxyWrapper proxy:" + svProxy);
            }
            return svProxy;
        }
        return null;
    }

    @Override
    public void onProxyStatusCode(int statusCode) {
        // Checking and setting the busy flag happen under one lock, so two concurrent status codes
        // cannot both start a task. A code that arrives while a task is pending is dropped, not
        // queued, until StatusCodeTask clears the flag in its finally block.
        synchronized (flags) {
            if (!flags[0]) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair(
                            "test_proxy",
                            "kg callback statusCode:" + statusCode);
                }
                flags[0] = true;
                TaskExecutor.getExecutor().execute(new StatusCodeTask(this, statusCode));
            }
        }
    }
}
