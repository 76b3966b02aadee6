/*
 * Picks the retry modes for an HTTP request. It looks only at the request's first URL. When that
 * URL's host passes `var.isTrustedUrl`, `DomainIpManager` is enabled, and, after an SSL error, no
 * proxy applies, it asks `DomainIpManager` for dispatch host records. Each record then becomes a
 * `SmartDispatchingRetryMode`; in every other case the `DefaultRetryStrategy` modes are used. The
 * `dispatchPaths` filter is shared state guarded by locking on the set itself, while `dnsConfig`
 * is volatile and only decides whether a speed test is requested. Each method first runs a
 * `SwordProxy` check that can replace its result.
 */
package app.network.retry;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.AbsHttpVars;
import com.zaltatro.common.network.AckProtocolProvider;
import com.zaltatro.common.network.netgate.AckManager;
import com.zaltatro.common.network.netgate.HostKeyProtocolEntity;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.network.retry.DefaultRetryStrategy;
import com.zaltatro.common.network.retry.IHttpRetryMode;
import app.network.stats.RequestUrlStatistics;
import com.zaltatro.fanxing.allinone.base.net.agent.httpdns.IDNSConfig;
import com.zaltatro.fanxing.allinone.base.net.service.domainIP.impl2.DomainIpManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.net.host.HostRecord;

import proxy.ProxyUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DispatchingRetryStrategy extends DefaultRetryStrategy {
    /**
     * Paths that may use dispatch lookup. An empty set lets every path through, and all access
     * synchronizes on this set.
     */
    private final Set<String> dispatchPaths = new HashSet<>();
    /**
     * Copied into a local before use, so the null check and the `isSpeedTestEnabled` call see the
     * same instance.
     */
    private volatile IDNSConfig dnsConfig;

    /**
     * Holder idiom: `INSTANCE` is built on the first `getInstance` call, and JVM class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        static final DispatchingRetryStrategy INSTANCE = new DispatchingRetryStrategy();
    }

    public static DispatchingRetryStrategy getInstance() {
        // When `switches6` is non-null and `SwordProxy` reports the call as supported, the proxied
        // result is returned instead of the singleton. Every method here opens with the same
        // guard, returning early or taking the proxied value.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 618097335031863L);
            if (result.isSupported) {
                return (DispatchingRetryStrategy) result.result;
            }
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns dispatch records for the URL's host. It returns null for an empty URL, an unparsable
     * or hostless URL, or a path the filter rejects. For example, with `dispatchPaths` {"/a/b"}, a
     * URL with path "/a/b" is looked up and one with path "/c" returns null.
     */
    private List<HostRecord> queryDomainProtocols(String url) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 618123104836149L);
            if (result.isSupported) {
                return (List<HostRecord>) result.result;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host;
        String path;
        try {
            Uri uri = Uri.parse(url);
            host = uri.getHost();
            // Separate try, so a failure reading the path still keeps the host. The lookup can
            // then go ahead when the path set is empty.
            try {
                path = uri.getPath();
            } catch (Throwable t) {
                path = null;
            }
        } catch (Throwable t) {
            host = null;
            path = null;
        }
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        AckProtocolProvider state = AckManager.getAckProtocolProvider();
        // With no provider or no entity for the host, null is passed as the extra host list.
        HostKeyProtocolEntity entity = state == null ? null : state.getAckProtocolEntity(host);
        boolean shouldDispatch;
        synchronized (dispatchPaths) {
            // With a non-empty set, an empty or null path never dispatches.
            shouldDispatch = dispatchPaths.isEmpty() || (!TextUtils.isEmpty(path) && dispatchPaths.contains(path));
        }
        if (!shouldDispatch) {
            return null;
        }
        IDNSConfig config = dnsConfig;
        boolean needSpeed = config != null && config.isSpeedTestEnabled();
        return DomainIpManager.getInstance()
                .getDomainProtocols(host, entity == null ? null : entity.urlHosts, needSpeed);
    }

    /**
     * Passes no base mode, so the built modes wrap nothing beyond their own retry parameters.
     */
    private List<IHttpRetryMode> resolveRetryModes(String url, List<HostRecord> records) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(url, records, this, 618127399803446L);
            if (result.isSupported) {
                return (List<IHttpRetryMode>) result.result;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return SmartDispatchingRetryMode.buildRetryModes(url, null, records);
    }

    /**
     * Returns null for an empty URL or any parse failure, so callers only need a single emptiness
     * check.
     */
    private String extractHost(String url) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 618131694770743L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        try {
            Uri uri = Uri.parse(url);
            return uri == null ? null : uri.getHost();
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public void onStreamRequest(RequestPackage requestPackage, AbsHttpClient.IStreamHandler handler,
                                AbsHttpClient client) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(requestPackage, handler, client, this, 618114514901555L).isSupported) {
            return;
        }
        // Plain delegation; this class changes only how retry modes are chosen.
        super.onStreamRequest(requestPackage, handler, client);
    }

    @Override
    public RequestUrlStatistics getRetryStatics(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 618105924966961L);
            if (result.isSupported) {
                return (RequestUrlStatistics) result.result;
            }
        }
        return super.getRetryStatics(context);
    }

    @Override
    public void onResponse(RequestPackage requestPackage, ResponsePackage<Object> responsePackage,
                           AbsHttpClient client) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(requestPackage, responsePackage, client, this, 618110219934258L).isSupported) {
            return;
        }
        super.onResponse(requestPackage, responsePackage, client);
    }

    @Override
    public List<IHttpRetryMode> getRetryModes(List<String> urls, boolean isSslModeError,
                                      AbsHttpVars var) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(urls, isSslModeError, var, this, 618118809868852L);
            if (result.isSupported) {
                return (List<IHttpRetryMode>) result.result;
            }
        }
        // Only the first URL drives dispatch. The full list still goes to the default strategy on
        // fallback.
        String url = (urls == null || urls.isEmpty()) ? null : urls.get(0);
        List<HostRecord> records = null;
        if (!TextUtils.isEmpty(url)) {
            String host = extractHost(url);
            // All four conditions must hold before any lookup happens; otherwise `records` stays
            // null and the default modes are used.
            if (var != null && !TextUtils.isEmpty(host) && var.isTrustedUrl(host) && DomainIpManager.getInstance().isEnabled()) {
                // SSL 错误时，只有未走代理才查询调度域名
                if (!isSslModeError || ProxyUtil.getProxy(url, var) == null) {
                    records = queryDomainProtocols(url);
                }
            }
        }
        // Non-empty records replace the default modes entirely; the two are not combined.
        if (records != null && !records.isEmpty()) {
            return resolveRetryModes(url, records);
        }
        return super.getRetryModes(urls, isSslModeError, var);
    }

}
