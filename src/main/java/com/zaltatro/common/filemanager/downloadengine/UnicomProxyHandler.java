/*
 * Fills a CustomProxy with carrier proxy settings for a download URL and reacts to proxy-related
 * status codes reported by the engine. setupProxy and setupRedirectProxy both call configureProxy,
 * differing only in the forRedirect flag. configureProxy asks UnicomProxyManager for a
 * UnicomHttpProxy and copies its host, port, rewritten URL, headers, credentials or domains into
 * the wrapper, depending on the proxy's type. onStatusCode runs at most one background handler at
 * a time, using runningFlags[0] under its own lock as the busy marker.
 */
package com.zaltatro.common.filemanager.downloadengine;

import android.net.Uri;
import android.text.TextUtils;

import carrier.proxy.SimProxyManager;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.filemanager.downloadengine.entity.CustomProxy;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.network8.UnicomHttpProxy;
import proxyroute.ProxyConfig;
import netproxy.ProxyRouteInfo;
import urlutil.UrlBuilder;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;

class UnicomProxyHandler implements Engine.IUnicomProxy {
    // Guards against scheduling more than one status handler at a time
    private volatile boolean[] runningFlags = new boolean[1];
    /**
     * Engine passed to the constructor; it is only used to call refreshProxy after status codes
     * 984 or 985.
     */
    private DownloadEngine downloadEngine;

    public UnicomProxyHandler(DownloadEngine de) {
        this.downloadEngine = de;
    }

    /**
     * Changes proxyWrapper in place and returns nothing. It leaves the wrapper unchanged when the
     * hook handles the call, when the carrier proxy cannot be used, or when no proxy object is
     * built.
     */
    private void configureProxy(String url, CustomProxy proxyWrapper, boolean forRedirect) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(url, proxyWrapper, forRedirect, this, 512106132058153L).isSupported) {
            return;
        }
        if (!UnicomProxyManager.canUseUnicomProxy()) {
            return;
        }

        // A null url counts as not HTTPS.
        boolean isHttps = url != null && url.startsWith("https://");
        // useEx is true when the wrapper has no domains yet, whether they are null or empty.
        boolean useEx = TextUtils.isEmpty(proxyWrapper.getDomains());
        UnicomHttpProxy unicomProxy = UnicomProxyManager.createProxyRequestFull(
                SystemUtils.isNetNetwork(), isHttps, useEx, url);

        if (unicomProxy == null) {
            return;
        }

        // Runs after the proxy is built, so a disabled wrapper is marked skipped only when a proxy
        // would otherwise have applied.
        if (proxyWrapper.isProxyDisabled()) {
            proxyWrapper.setProxySkipped(true);
            return;
        }

        proxyWrapper.setProxyName(unicomProxy.getProxyName(true));

        // Type 2 applies to both normal and redirect requests. Type 1 is applied only when
        // forRedirect is true; otherwise the wrapper gets just the proxy name.
        if (unicomProxy.getProxyType2() == 2) {
            proxyWrapper.setProxyType(2);

            String domain = null;

            // Without route info, the proxy is used only if it has a host name and, for HTTPS, is
            // enabled. Otherwise domain stays null and no domains are copied.
            if (unicomProxy.getProxyType() == null) {
                if (!unicomProxy.hasHostName()
                        || (isHttps && !unicomProxy.isEnabled())) {
                    // 到这里就结束了，什么都不做
                } else {
                    // An empty proxy URL together with a host and port means the connection goes
                    // through the proxy host rather than a rewritten URL.
                    proxyWrapper.setProxyUrl("");

                    if (!TextUtils.isEmpty(unicomProxy.getExtraInfo())) {
                        Header hostHeader = new BasicHeader("Host", unicomProxy.getExtraInfo());
                        unicomProxy.getHeaders().addHeader(hostHeader);
                    }

                    proxyWrapper.setHost(unicomProxy.getHttpHost().getHostName());
                    proxyWrapper.setPort(unicomProxy.getHttpHost().getPort());

                    proxyWrapper.setHeaders(DownloadEngine.formatHeaders(unicomProxy.getHeaders2()));
                    domain = proxyWrapper.getHost();
                }
            } else {
                ProxyRouteInfo unicomProxyInfo = unicomProxy.getProxyType();

                String host = unicomProxyInfo.host;

                domain = host;

                String proxyHost = unicomProxyInfo.buildUrlPath(isHttps);

                String modifiedUrl = UrlBuilder.buildProxyUrl(
                        url, proxyHost, unicomProxyInfo.host);

                proxyWrapper.setProxyUrl(modifiedUrl);

                // The merged headers keep their order: the proxy's headers, then the route's, then
                // X-Real-Host. HeaderGroup.addHeader appends, so duplicate names are all kept.
                HeaderGroup headers = new HeaderGroup();
                HeaderIterator iter = unicomProxy.getHeaders().iterator();
                while (iter.hasNext()) {
                    headers.addHeader(iter.nextHeader());
                }
                HeaderIterator iter2 = unicomProxyInfo.headerGroup.iterator();
                while (iter2.hasNext()) {
                    headers.addHeader(iter2.nextHeader());
                }

                String originalHost = Uri.parse(url).getHost();
                headers.addHeader(new BasicHeader("X-Real-Host", originalHost));

                proxyWrapper.setHeaders(DownloadEngine.formatHeaders(headers.getAllHeaders()));
            }

            // Domains are copied only when a domain was resolved and the wrapper had none, so
            // domains already on the wrapper are never overwritten.
            if (!TextUtils.isEmpty(domain) && TextUtils.isEmpty(proxyWrapper.getDomains()))
                proxyWrapper.setDomains(unicomProxy.getDomains());

        } else if (unicomProxy.getProxyType2() == 1
                && forRedirect) {
            proxyWrapper.setProxyType(1);

            // Credentials are optional; without them, only host and port are set.
            ProxyConfig.ProxyCredentials credentials = unicomProxy.getCredentials();
            if (credentials != null) {
                proxyWrapper.setUsername(credentials.getUsername());
                proxyWrapper.setPassword(credentials.getPassword());
            }

            proxyWrapper.setHost(unicomProxy.getHttpHost().getHostName());
            proxyWrapper.setPort(unicomProxy.getHttpHost().getPort());
        }

    }

    @Override
    public void setupProxy(String url, CustomProxy proxyWrapper) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(url, proxyWrapper, this, 512097542123055L).isSupported) {
            return;
        }
        // The first request uses forRedirect false, so a type-1 proxy is not applied here.
        configureProxy(url, proxyWrapper, false);
    }

    @Override
    public void setupRedirectProxy(String url, CustomProxy proxyWrapper) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(url, proxyWrapper, this, 512101837090856L).isSupported) {
            return;
        }
        // Only this path can apply a type-1 proxy with credentials.
        configureProxy(url, proxyWrapper, true);
    }

    @Override
    public void onStatusCode(final int statusCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(statusCode, this, 512093247155758L).isSupported) {
            return;
        }
        // Checking and setting the flag under one lock lets only one runnable be queued. Codes
        // that arrive while one is pending are dropped, not queued.
        synchronized (this.runningFlags) {
            if (this.runningFlags[0]) {
                return;
            }
            this.runningFlags[0] = true;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Codes 901 and 801 to 806 are passed to SimProxyManager with an empty
                        // string. Any other code does nothing, but it still holds the flag until
                        // the runnable finishes.
                        switch (statusCode) {
                            case 901:
                                SimProxyManager.handleProxyEvent(statusCode, "");
                                break;
                            case 801:
                            case 802:
                            case 803:
                            case 804:
                            case 805:
                            case 806:
                                SimProxyManager.handleProxyEvent(
                                        statusCode, "");
                                break;
                            case 984:
                            case 985:
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logErrorBoth("unicom", "DownloadEngine:statusCode" + statusCode);
                                }
                                // The proxy is invalidated before the engine refreshes it, so the
                                // refresh does not pick up the same proxy again.
                                UnicomProxyManager.invalidateUnicomProxyTemp(statusCode);
                                UnicomProxyHandler.this.downloadEngine.refreshProxy();
                                break;
                            default:
                        }
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    } finally {
                        // Clearing the flag in finally means an exception in a handler does not
                        // block later status codes for good.
                        synchronized (UnicomProxyHandler.this.runningFlags) {
                            UnicomProxyHandler.this.runningFlags[0] = false;
                        }
                    }
                }
            });
        }
    }

}
