/*
 * Builds retry modes for a request, one per configured host, from the per-host protocol config
 * held by AckManager. getRetryModes picks the entry keyed by urlProtocol.second and falls back to
 * the extra entry only for plain http. buildRetryModes turns each usable host into a
 * ProtocolRetryMode with its own RetryParam, headers and optional proxy. On failure an instance
 * records the error on its request config, passes it to CollectSpecialPlayUris and returns 0.
 * Every method defers to SwordProxy first while switches6 is set.
 */
package com.zaltatro.common.network.retry;

import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.network.AbsHttpVars;
import com.zaltatro.common.network.netgate.AckHostConfigEntity;
import com.zaltatro.common.network.netgate.AckManager;
import com.zaltatro.common.network.netgate.HostKeyProtocolEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import urlutil.UrlBuilder;
import netproxy.ProxyUtil;
import netretry.HttpRetryBase;
import netretry.RetryParam;
import hostutil.StringCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProtocolRetryMode extends HttpRetryBase {

    /**
     * Private, so instances come only from buildRetryModes; the parent receives the per-host
     * config and the caller's retry mode.
     */
    private ProtocolRetryMode(RetryParam requestConfig, final IHttpRetryMode retryMode) {
        super(requestConfig, retryMode);
    }

    /**
     * Returns null, an empty list or built modes. Example: with ("https", k) and no default entry,
     * null comes back. With a default entry whose hosts all have protocol 0, the empty list comes
     * back unchanged, since the fallback runs only for "http".
     */
    @Nullable
    static List<IHttpRetryMode> getRetryModes(final String requestUri, @NonNull Pair<String, String> urlProtocol, @Nullable final IHttpRetryMode retryMode, final boolean canProxyRetry, final AbsHttpVars vars, final int maxRetryAllCount) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult5 = SwordProxy.proxy6Arg(requestUri, urlProtocol, retryMode, canProxyRetry, vars, maxRetryAllCount, null, 567515504433206L);
            if (proxyResult5.isSupported) {
                return (List<IHttpRetryMode>) proxyResult5.result;
            }
        }
        HostKeyProtocolEntity defaultHostKeyProtocolEntity = AckManager.getInstance().getAckProtocolEntity(urlProtocol.second);
        List<IHttpRetryMode> result = null;
        if (defaultHostKeyProtocolEntity != null) {
            result = buildRetryModes(defaultHostKeyProtocolEntity, requestUri, retryMode, canProxyRetry, vars, maxRetryAllCount);
        }

        // For http, an empty or missing result triggers the extra entry; if that also yields
        // nothing, the caller gets null rather than an empty list.
        if ((result == null || result.isEmpty()) && "http".equals(urlProtocol.first)) {
            HostKeyProtocolEntity tkNode = AckManager.getInstance().getExtraAckProtocolEntity(urlProtocol.second);
            if (tkNode != null) {
                result = buildRetryModes(tkNode, requestUri, retryMode, canProxyRetry, vars, maxRetryAllCount);
            }
            if (result == null || result.isEmpty()) {
                return null;
            }
        }
        return result;
    }

    private static List<IHttpRetryMode> buildRetryModes(HostKeyProtocolEntity ackProtocolEntity, final String requestUri, final IHttpRetryMode retryMode, final boolean canProxyRetry, final AbsHttpVars vars, final int maxRetryAllCount) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult6 = SwordProxy.proxy6Arg(ackProtocolEntity, requestUri, retryMode, canProxyRetry, vars, maxRetryAllCount, null, 567519799400503L);
            if (proxyResult6.isSupported) {
                return (List<IHttpRetryMode>) proxyResult6.result;
            }
        }
        // A fresh list on each call; a null entity or host list returns it empty, never null.
        List<IHttpRetryMode> result = new ArrayList<>();
        if (ackProtocolEntity == null) {
            return result;
        }
        List<AckHostConfigEntity.UrlHostEntity> urls = ackProtocolEntity.urlHosts;
        if (urls == null) {
            return result;
        }
        byte[] ipToBytes;
        boolean useBytes;
        for (AckHostConfigEntity.UrlHostEntity url : urls) {
            // A protocol of 0 produces no mode, so a host list made only of such entries yields an
            // empty result.
            if (url.protocol == 0) {
                continue;
            }
            // When toIpBytes returns null, useBytes is false and url.host itself goes into the
            // rewritten URL.
            ipToBytes = StringCodec.toIpBytes(url.host);
            // gateway requests keep the gateway host name and carry the resolved IP bytes separately
            useBytes = ipToBytes != null && requestUri != null && requestUri.contains("gateway.music.example");
            String newUrl = UrlBuilder.buildUrl(url.protocol, useBytes ? "gateway.music.example" : url.host, requestUri);
            RetryParam requestConfig = new RetryParam();

            // elapsedRealtime is monotonic, so startTime is not moved by wall-clock changes.
            requestConfig.startTime = SystemClock.elapsedRealtime();
            requestConfig.url = newUrl;
            requestConfig.originalUrl = requestUri;
            // Each mode gets its own map, so the shared headerParams are copied separately for
            // each host.
            requestConfig.headers = new HashMap<>();

            if (useBytes) {
                requestConfig.hostIpBytes = ipToBytes;
            }
            List<AckHostConfigEntity.HeaderParam> headerParams = ackProtocolEntity.headerParams;
            if (headerParams != null) {
                for (AckHostConfigEntity.HeaderParam param : headerParams) {
                    // Null params, keys or values are skipped; a repeated key keeps its last
                    // value.
                    if (param != null && param.key != null && param.value != null) {
                        requestConfig.headers.put(param.key, param.value);
                    }
                }
            }
            HttpRetryBase subRetryMode = new ProtocolRetryMode(requestConfig, retryMode);
            // The retry count is seeded from url.protocol, which is non-zero here because zero
            // entries were skipped. Example: hosts with protocol 0 and 2 yield one mode with count
            // 2.
            subRetryMode.setRetryCount(url.protocol);
            // Every mode gets the same overall cap passed in by the caller.
            subRetryMode.setMaxRetryAllCount(maxRetryAllCount);
            // The proxy is built from the rewritten URL, so each host gets its own proxy.
            if (canProxyRetry) {
                subRetryMode.setProxy(ProxyUtil.createProxy(newUrl, vars));
            }
            result.add(subRetryMode);
        }


        return result;
    }

    @Override
    public int getRetryCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult7 = SwordProxy.proxy0Arg(this, 567532684302898L);
            if (proxyResult7.isSupported) {
                return ((Integer) proxyResult7.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public String getDescription() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult8 = SwordProxy.proxy0Arg(this, 567536979270195L);
            if (proxyResult8.isSupported) {
                return (String) proxyResult8.result;
            }
        }
        return "HTTP-协议重试";
    }

    @Override
    public int handleException(Exception exception, int errorType, int errorCode) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult9 = SwordProxy.proxy3Arg(exception, errorType, errorCode, this, 567541274237492L);
            if (proxyResult9.isSupported) {
                return ((Integer) proxyResult9.result).intValue();
            }
        }
        // The chained setters record the error type and code on this mode's RetryParam before it
        // is collected with the exception. The return is 0 for any input.
        CollectSpecialPlayUris.collect(getRequestConfig().setErrorType(errorType).setErrorCode(errorCode), exception);
        return 0;
    }

    @Override
    public int getMaxRetries() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult10 = SwordProxy.proxy0Arg(this, 567528389335601L);
            if (proxyResult10.isSupported) {
                return ((Integer) proxyResult10.result).intValue();
            }
        }
        // maxRetries comes from HttpRetryBase and is returned unchanged.
        return maxRetries;
    }

    @Override
    public int getType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult11 = SwordProxy.proxy0Arg(this, 567524094368304L);
            if (proxyResult11.isSupported) {
                return ((Integer) proxyResult11.result).intValue();
            }
        }
        // Fixed type code for this mode unless the proxy supplies one.
        return 114;
    }

    @Override
    public int handleResult(int errorType, int errorCode) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult12 = SwordProxy.proxy2Arg(errorType, errorCode, this, 567545569204789L);
            if (proxyResult12.isSupported) {
                return ((Integer) proxyResult12.result).intValue();
            }
        }
        // Records the error the same way as handleException, but with a null exception.
        CollectSpecialPlayUris.collect(getRequestConfig().setErrorType(errorType).setErrorCode(errorCode), null);
        return 0;
    }
}
